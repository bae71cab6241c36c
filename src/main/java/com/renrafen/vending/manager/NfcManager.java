/*
 * Reports the device's NFC state and routes tag discoveries to the foreground activity. Every
 * method first checks whether the device has an NFC adapter at all. The platform requires
 * foreground dispatch to be enabled while the activity is resumed and disabled before it pauses,
 * so the two dispatch methods are used as a pair for the same activity.
 */
package com.renrafen.vending.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

public class NfcManager {

    public static final int NFC_NOT_AVAILABLE = 0;
    public static final int NFC_ENABLED = 1;
    public static final int NFC_DISABLED = 2;

    /**
     * Null on devices without NFC; fixed at construction.
     */
    private final NfcAdapter nfcAdapter;

    public NfcManager(Context context) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
    }

    /** NFC_NOT_AVAILABLE (0) without an adapter, NFC_ENABLED (1) when on, NFC_DISABLED (2) when off. */
    public int getNfcStatus() {
        if (nfcAdapter == null) {
            return NFC_NOT_AVAILABLE;
        }
        return nfcAdapter.isEnabled() ? NFC_ENABLED : NFC_DISABLED;
    }

    /** Sends every tag discovered while the activity is in front to that activity (onNewIntent). */
    public void enableForegroundDispatch(Activity activity) {
        if (nfcAdapter == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the system add the tag's extras to this intent when it fires.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Null filters and null tech lists dispatch every tag, of any type.
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    public void disableForegroundDispatch(Activity activity) {
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }
}
