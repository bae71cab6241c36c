/*
 * Drives NfcIntentListenerActivity through Probe, a minimal subclass, under Robolectric. It checks
 * NFC dispatch between resume and pause, clearing of the log table, and the bluetooth-off and
 * location-off dialogs. For each dialog it checks which buttons start an activity with which
 * request code, and which clear mInitScanning. It also checks that both dialogs still work after
 * the activity is recreated, and how onSettingsClicked and onIgnore route by the caller's tag. The
 * helpers idle the main looper so fragment transactions and click effects have run before the
 * assertions.
 */
package com.renrafen.vending.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrafen.vending.persistence.dao.LogDAO;
import com.renrafen.vending.testutil.ActivityResultsKt;
import com.renrafen.vending.testutil.MainLooperKt;
import com.renrafen.vending.ui.widget.dialogs.EnableBluetoothDialog;
import com.renrafen.vending.ui.widget.dialogs.LocationSettingsDisabledDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class NfcIntentListenerActivityTest {

    /** The smallest concrete screen on the base; counts doCustomActions. */
    public static class Probe extends NfcIntentListenerActivity {
        /**
         * Counts doCustomActions calls, so the tests can see when the base class runs its
         * follow-up work.
         */
        int customActions;

        @Override
        protected void doCustomActions() {
            customActions++;
        }

        @Override
        protected Activity getActivityForDispatch() {
            // Returning this makes the NFC enable and disable calls target the probe itself, which
            // nfcDispatchIsOnBetweenResumeAndPause checks by identity.
            return this;
        }
    }

    private Probe start() {
        return Robolectric.buildActivity(Probe.class).setup().get();
    }

    private static void setBluetooth(boolean on) {
        // Bluetooth state lives on the shadow of the default adapter, so each test sets it before
        // starting an activity that reads it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    private static int count(Activity a, Class<?> type) {
        // Dialog fragments are added through a posted transaction, so the main looper is idled
        // first or a just-shown dialog would not be counted yet.
        MainLooperKt.idleMain();
        return (int) ((Probe) a).getSupportFragmentManager().getFragments().stream().filter(type::isInstance).count();
    }

    private static void click(Probe a, String tag, int button) {
        // Looks the dialog up by tag, presses the given AlertDialog button, then idles the main
        // looper so work posted by the click has run.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        MainLooperKt.idleMain();
    }

    @Test
    public void nfcDispatchIsOnBetweenResumeAndPause() {
        // NfcAdapter.getDefaultAdapter returns an adapter only when the NFC system feature is
        // present, so the feature is set first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        try {
            ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class).setup();
            ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(controller.get()));
            assertSame(controller.get(), nfc.getEnabledActivity());
            assertNull(nfc.getDisabledActivity());
            controller.pause();
            assertSame(controller.get(), nfc.getDisabledActivity());
        } finally {
            // ShadowNfcAdapter keeps static state, so it is reset even on failure.
            ShadowNfcAdapter.reset();
        }
    }

    @Test
    public void deleteLogTableClearsTheLogs() {
        LogDAO.saveLog("APP_START", "{}");
        LogDAO.saveLog("VM_CONNECTED", "{}");
        start().deleteLogTable();
        assertTrue(LogDAO.getLogs().isEmpty());
    }

    @Test
    public void bluetoothCheckShowsTheDialogOnceWhenOff() {
        setBluetooth(true);
        Probe a = start();
        // With bluetooth on, the check passes and shows nothing.
        assertTrue(a.checkBluetoothStatus(true));
        assertEquals(0, count(a, EnableBluetoothDialog.class));

        setBluetooth(false);
        // The no-argument overload reports bluetooth off but never shows the dialog.
        assertFalse(a.checkBluetoothStatus());
        assertEquals(0, count(a, EnableBluetoothDialog.class));
        assertFalse(a.checkBluetoothStatus(true));
        assertEquals(1, count(a, EnableBluetoothDialog.class));
        // A second check while the dialog is up does not add another one, so the count stays 1.
        assertFalse(a.checkBluetoothStatus(true));
        assertEquals(1, count(a, EnableBluetoothDialog.class));
    }

    @Test
    public void enableButtonStartsTheRequestAndOnlyItsOkRunsCustomActions() {
        setBluetooth(false);
        Probe a = start();
        a.checkBluetoothStatus(true);
        count(a, EnableBluetoothDialog.class);
        click(a, EnableBluetoothDialog.TAG, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // A check with true launches ACTION_REQUEST_ENABLE with request code 254.
        assertEquals(254, request.requestCode);
        ActivityResultsKt.deliverResult(a, 254, Activity.RESULT_CANCELED, null);
        // A cancelled 254 result does not run doCustomActions.
        assertEquals(0, a.customActions);
        // receiveResult matches the recorded intent back to its request code 254, and RESULT_OK
        // runs doCustomActions once.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, a.customActions);

        // not for result: a plain start; the other button stops scanning
        setBluetooth(false);
        Probe b = start();
        b.checkBluetoothStatus(false);
        count(b, EnableBluetoothDialog.class);
        click(b, EnableBluetoothDialog.TAG, DialogInterface.BUTTON_POSITIVE);
        request = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Robolectric records a plain startActivity with request code -1.
        assertEquals(-1, request.requestCode);

        setBluetooth(false);
        Probe c = start();
        c.mInitScanning = true;
        c.checkBluetoothStatus(false);
        count(c, EnableBluetoothDialog.class);
        click(c, EnableBluetoothDialog.TAG, DialogInterface.BUTTON_NEGATIVE);
        // The negative button of the bluetooth dialog clears mInitScanning.
        assertFalse(c.mInitScanning);
    }

    @Test
    public void locationPermissionResultShowsTheDialogOnceWhenLocationIsOffOrStopsScanning() {
        Probe a = start();
        String[] perms = {android.Manifest.permission.ACCESS_FINE_LOCATION};
        int[] granted = {PackageManager.PERMISSION_GRANTED};

        Settings.Secure.putInt(a.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Request code 3 with the fine location permission granted and location mode on shows no
        // dialog.
        a.onRequestPermissionsResult(3, perms, granted);
        assertEquals(0, count(a, LocationSettingsDisabledDialog.class));

        Settings.Secure.putInt(a.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        a.onRequestPermissionsResult(3, perms, granted);
        assertEquals(1, count(a, LocationSettingsDisabledDialog.class));
        a.onRequestPermissionsResult(3, perms, granted);
        // With location off, the dialog appears once, and a repeated result does not stack a
        // second one.
        assertEquals(1, count(a, LocationSettingsDisabledDialog.class));

        // the dialog routes back to this class: settings with code 11, ignore stops scanning
        click(a, LocationSettingsDisabledDialog.TAG, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        // The positive button opens the location source settings with request code 11.
        assertEquals(11, request.requestCode);
        a.mInitScanning = true;
        // A new result shows the dialog again, and count idles the looper so it is attached before
        // the click.
        a.onRequestPermissionsResult(3, perms, granted);
        count(a, LocationSettingsDisabledDialog.class);
        click(a, LocationSettingsDisabledDialog.TAG, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.mInitScanning);

        a.mInitScanning = true;
        a.onRequestPermissionsResult(3, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission clears mInitScanning directly, without a dialog.
        assertFalse(a.mInitScanning);
        a.mInitScanning = true;
        a.onRequestPermissionsResult(3, new String[0], new int[0]);
        // Empty permission and grant arrays, as for an interrupted request, also clear
        // mInitScanning.
        assertFalse(a.mInitScanning);
    }

    @Test
    public void dialogsRecreatedWithTheActivityAnswerBothButtons() {
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            setBluetooth(false);
            ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class).setup();
            Probe a = controller.get();
            a.checkBluetoothStatus(true);
            Settings.Secure.putInt(a.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            a.onRequestPermissionsResult(3, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            // Counting idles the looper so both dialogs are attached, and therefore saved, before
            // recreate.
            count(a, DialogFragment.class);

            // After recreate, the fragment manager restores both dialogs into the new Probe b, and
            // their buttons must act on b rather than on the old instance.
            Probe b = controller.recreate().get();
            String[] tags = {EnableBluetoothDialog.TAG, LocationSettingsDisabledDialog.TAG};
            // The request codes pair with tags by index: 254 for the bluetooth dialog, 11 for the
            // location dialog.
            int[] requestCodes = {254, 11};
            for (int i = 0; i < tags.length; i++) {
                // Setting the flag before each click lets the negative button's clearing of it be
                // observed.
                b.mInitScanning = true;
                click(b, tags[i], button);
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    assertEquals(requestCodes[i], shadowOf(b).getNextStartedActivityForResult().requestCode);
                } else {
                    assertFalse(b.mInitScanning);
                }
            }
        }
    }

    @Test
    public void settingsAndIgnoreRouteByOrigin() {
        Probe a = start();
        a.onSettingsClicked(MainPageActivity.TAG);
        // A MainPageActivity origin opens settings with code 10, a ReportSelectVMActivity origin
        // with code 12, and any other tag starts nothing.
        assertEquals(10, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onSettingsClicked(ReportSelectVMActivity.TAG);
        assertEquals(12, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.onSettingsClicked("elsewhere");
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        a.mInitScanning = true;
        a.onIgnore(MainPageActivity.TAG);
        // Ignoring from MainPageActivity keeps scanning on and the screen open.
        assertTrue(a.mInitScanning);
        assertFalse(a.isFinishing());
        a.onIgnore(ReportSelectVMActivity.TAG);
        assertTrue(a.mInitScanning);
        assertTrue(a.isFinishing());
        // Ignoring from ReportSelectVMActivity keeps mInitScanning set but finishes with result
        // code 7.
        assertEquals(7, shadowOf(a).getResultCode());
    }
}
