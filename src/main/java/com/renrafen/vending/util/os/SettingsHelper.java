/*
 * Reads the system location mode from secure settings through the context's ContentResolver; the
 * private constructor means the class is used only through its static method.
 */
package com.renrafen.vending.util.os;

import android.content.Context;
import android.provider.Settings;

public final class SettingsHelper {

    private SettingsHelper() {
    }

    /**
     * The device's location mode (Settings.Secure.LOCATION_MODE_*); LOCATION_MODE_OFF when unset.
     */
    public static int getLocationMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
    }
}
