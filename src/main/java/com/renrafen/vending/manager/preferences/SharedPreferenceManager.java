/*
 * Every instance opens the same private preferences file, smart_vending_preferences, on the
 * application context, so a value saved through one instance is visible through any other. with()
 * and get() differ only in where that context comes from.
 */
package com.renrafen.vending.manager.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.vending.SmartVendingApplication;

/** The app's key-value settings, kept in one SharedPreferences file. */
public class SharedPreferenceManager {

    private static final String PREFERENCES_NAME = "smart_vending_preferences";

    private final SharedPreferences preferences;

    private SharedPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** With a null context the application's is used. */
    public static SharedPreferenceManager with(Context context) {
        return new SharedPreferenceManager(context != null ? context.getApplicationContext() : SmartVendingApplication.appContext);
    }

    public static SharedPreferenceManager get() {
        return with(null);
    }

    public void save(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure to the caller.
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A key that is not present returns defaultValue; a key holding a String or boolean throws
     * ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
