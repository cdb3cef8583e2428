/*
 * Stand-in for Google Play services' ConnectionResult (Play Games sign-in is a sign-in service,
 * not served here): why a connection failed.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
