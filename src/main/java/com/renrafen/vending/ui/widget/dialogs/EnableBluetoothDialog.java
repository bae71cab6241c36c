/*
 * A Bluetooth prompt built by a factory: getInstance stores forResult in the arguments and the
 * listener in a field. onCreateDialog reads forResult back and takes the host activity as listener
 * when the field was lost. Each button passes the dialog and the flag on.
 */
package com.renrafen.vending.ui.widget.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrafen.vending.R;

/**
 * Asks the user to turn Bluetooth on. Its buttons call the listener with the forResult flag given
 * to getInstance.
 */
public class EnableBluetoothDialog extends DialogFragment {

    public static final String TAG = EnableBluetoothDialog.class.getSimpleName();

    private static final String FOR_RESULT = "for_result";

    /**
     * Held only in memory, so a fragment recreated by Android starts with it null.
     */
    private EnableBluetoothDialogListener mListener;

    public interface EnableBluetoothDialogListener {
        void onEnableBluetooth(EnableBluetoothDialog dialog, boolean forResult);

        void onCancel(EnableBluetoothDialog dialog, boolean forResult);
    }

    public static EnableBluetoothDialog getInstance(boolean forResult, EnableBluetoothDialogListener listener) {
        EnableBluetoothDialog dialog = new EnableBluetoothDialog();
        Bundle args = new Bundle();
        // Kept in the arguments, so it survives recreation, unlike the listener.
        args.putBoolean(FOR_RESULT, forResult);
        dialog.setArguments(args);
        dialog.mListener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean forResult = requireArguments().getBoolean(FOR_RESULT);
        // re-created by Android (e.g. after a rotation) without the listener getInstance set
        if (mListener == null && getActivity() instanceof EnableBluetoothDialogListener)
            mListener = (EnableBluetoothDialogListener) getActivity();
        // The buttons call mListener directly, so it must be set by then, either by getInstance or
        // from the activity. Back or outside taps call neither method.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.enable_bluetooth_dialog_message)
                .setPositiveButton(R.string.enable_bluetooth_dialog_enable, (d, which) -> mListener.onEnableBluetooth(this, forResult))
                .setNegativeButton(R.string.enable_bluetooth_dialog_cancel, (d, which) -> mListener.onCancel(this, forResult))
                .create();
    }
}
