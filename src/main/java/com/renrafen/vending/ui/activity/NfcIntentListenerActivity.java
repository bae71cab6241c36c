/*
 * Abstract base for screens that receive NFC foreground dispatch and may need Bluetooth or
 * location turned on. onCreate builds the NFC manager and caches the Bluetooth adapter. onResume
 * and onPause then switch dispatch on and off for the activity that the subclass names. A
 * Bluetooth check shows a single enable dialog. Accepting it turns the adapter on and opens the
 * system request, optionally for a result that calls doCustomActions; declining clears the
 * scanning flag. Location-dialog callbacks are routed by origin tag, either to settings screens
 * under separate request codes or to finishing or clearing the flag.
 */
package com.renrafen.vending.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.gartenix.nfcreader.NfcReaderManager;
import com.renrafen.vending.R;
import com.renrafen.vending.manager.NfcManager;
import com.renrafen.vending.manager.transactions.RecoveryTransactionManager;
import com.renrafen.vending.persistence.dao.LogDAO;
import com.renrafen.vending.ui.widget.dialogs.EnableBluetoothDialog;
import com.renrafen.vending.ui.widget.dialogs.LocationSettingsDisabledDialog;
import com.renrafen.vending.util.os.SettingsHelper;

public abstract class NfcIntentListenerActivity extends BaseActivity implements EnableBluetoothDialog.EnableBluetoothDialogListener, LocationSettingsDisabledDialog.LocalizationSettingsDisabledDialogListener {

    /**
     * Also passed as the origin of the location dialog, so onIgnore and onSettingsClicked can
     * recognise prompts raised by this class.
     */
    private static final String   TAG                            = "NfcIntentListenerActivity";
    /**
     * Links the Bluetooth request started in onEnableBluetooth to the check in onActivityResult.
     */
    private static final int      ENABLE_BLUETOOTH_SETTINGS_RC   = 254;

    protected NfcReaderManager mNfcReaderManager;

    /**
     * Set to false when request 3's permission is denied, when the Bluetooth dialog is cancelled,
     * or when this class's location dialog is ignored.
     */
    protected boolean mInitScanning;
    public int     mNumDevicesFound;

    protected NfcManager   mNfcManager;

    /**
     * Created with the instance, so it already exists before onCreate runs.
     */
    public RecoveryTransactionManager mRecoveryTransactionManager = new RecoveryTransactionManager();

    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNfcManager = new NfcManager(this);

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on devices without Bluetooth, which is why every use of the
        // adapter checks for null.
        this.bluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dispatch is enabled on every resume and disabled in onPause, both times for the same
        // activity returned by getActivityForDispatch.
        if (mNfcManager != null)
            mNfcManager.enableForegroundDispatch(getActivityForDispatch());
    }

    @Override
    protected void onPause() {
        // Dispatch is disabled before super.onPause, the reverse of the order used in onResume.
        if (mNfcManager != null)
            mNfcManager.disableForegroundDispatch(getActivityForDispatch());
        super.onPause();
    }

    /**
     * Returns true straight away when the adapter exists and is enabled. Otherwise it shows the
     * enable dialog, passing internalToLoop, unless a dialog with that tag is already attached. It
     * then returns false. An IllegalStateException from show() is only printed, and the result is
     * still false.
     */
    protected boolean checkBluetoothStatus(boolean internalToLoop) {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            Fragment enableBluetoothDialogFragment = getSupportFragmentManager().findFragmentByTag(EnableBluetoothDialog.TAG);
            if (enableBluetoothDialogFragment == null) {
                try {
                    EnableBluetoothDialog.getInstance(internalToLoop, this).show(getSupportFragmentManager(), EnableBluetoothDialog.TAG);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Checks the same condition without showing any dialog, for callers that only need the current
     * state.
     */
    protected boolean checkBluetoothStatus() {
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }

    private void requestGpsSignalUpper23Sdk() {

        // The dialog appears only when location mode is off and no copy is already attached, so
        // repeated calls cannot stack dialogs.
        if (SettingsHelper.getLocationMode(this) == Settings.Secure.LOCATION_MODE_OFF) {
            Fragment locationSettingsDisabledFragment = getSupportFragmentManager().findFragmentByTag(LocationSettingsDisabledDialog.TAG);
            if (locationSettingsDisabledFragment == null) {
                LocationSettingsDisabledDialog.newInstance(R.string.location_settings_disabled_message, this, TAG).show(getSupportFragmentManager(), LocationSettingsDisabledDialog.TAG);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the Bluetooth request runs doCustomActions. Request codes 10, 11 and
        // 12 from the settings launches are not handled in this method.
        if (requestCode == ENABLE_BLUETOOTH_SETTINGS_RC) {
            if (resultCode == RESULT_OK)
                doCustomActions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 3: {
                // An empty grant array, which Android returns when the request is interrupted,
                // counts as denied, the same as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGpsSignalUpper23Sdk();
                } else {
                    mInitScanning = false;
                }
            }
        }
    }

    /**
     * Empty hook that subclasses override to continue once Bluetooth has been enabled through the
     * for-result request.
     */
    protected void doCustomActions() {
    }

    protected abstract Activity getActivityForDispatch();

    /**
     * Empties the whole log table through LogDAO.
     */
    protected void deleteLogTable() {
        LogDAO.clearTable();
    }

    @Override
    public void onEnableBluetooth(EnableBluetoothDialog dialog, boolean forResult) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBtIntent.putExtra("android.intent.extra.PACKAGE_NAME", getPackageName());
        // The adapter is enabled directly and the system request is launched as well. forResult
        // decides whether the outcome comes back to onActivityResult under
        // ENABLE_BLUETOOTH_SETTINGS_RC.
        if (bluetoothAdapter != null)
            bluetoothAdapter.enable();
        if (forResult) {
            startActivityForResult(enableBtIntent, ENABLE_BLUETOOTH_SETTINGS_RC);
        } else {
            startActivity(enableBtIntent);
        }
    }

    @Override
    public void onCancel(EnableBluetoothDialog dialog, boolean forResult) {
        mInitScanning = false;
    }

    @Override
    public void onIgnore(String origin) {
        // The report selection screen's origin finishes with result code 7. This class's origin
        // clears the scanning flag, and any other origin does nothing.
        if (ReportSelectVMActivity.TAG.equals(origin)) {
            setResult(7);
            finish();
        } else if (TAG.equals(origin)) {
            mInitScanning = false;
        }
    }

    @Override
    public void onSettingsClicked(String origin) {
        // Each origin opens location settings under its own request code: 11 for this class, 10
        // for the main page and 12 for the report selection screen. Unknown origins open nothing.
        if (TAG.equals(origin)) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11);
        } else if (MainPageActivity.TAG.equals(origin)) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10);
        } else if (ReportSelectVMActivity.TAG.equals(origin)) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 12);
        }
    }

}
