/*
 * Stores one boolean in a private preferences file of its own, apart from the default shared
 * preferences.
 */
package com.app.taxshadow.taxexperd.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the intro of WelcomeActivity is still to be shown.
 */
public class TaxPrefManager {
    private static final String PREF_NAME = "taxshadow-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private SharedPreferences pref;

    public TaxPrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // commit writes synchronously, so the value is saved before the caller starts the next
        // activity.
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit();
    }

    public boolean isFirstTimeLaunch() {
        // An absent key reads as true, so a fresh install shows the intro until
        // setFirstTimeLaunch(false) is stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
