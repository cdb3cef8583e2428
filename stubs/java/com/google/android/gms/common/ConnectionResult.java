/*
 * Stand-in for Google Play services' ConnectionResult (Play Games sign-in is a sign-in service,
 * not served here): a failed connection.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
