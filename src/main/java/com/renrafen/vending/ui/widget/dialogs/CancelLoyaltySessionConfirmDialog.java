/*
 * A confirmation dialog that finds its listener through the host activity at click time, so after
 * recreation the current activity gets the call. Back or an outside tap cancels it without calling
 * either listener method.
 */
package com.renrafen.vending.ui.widget.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrafen.vending.R;

/**
 * Asks whether to end the loyalty session. Its buttons call the host activity when it implements
 * CancelLoyaltySessionConfirmListener.
 */
public class CancelLoyaltySessionConfirmDialog extends DialogFragment {

    /**
     * onCancel here is the listener's own method, separate from DialogFragment's onCancel.
     */
    public interface CancelLoyaltySessionConfirmListener {
        void onCancel();

        void onConfirm();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.cancel_loyalty_session_message)
                .setPositiveButton(R.string.cancel_loyalty_session_confirm, (d, which) -> {
                    // When the host is not a listener, the button only closes the dialog.
                    if (getActivity() instanceof CancelLoyaltySessionConfirmListener)
                        ((CancelLoyaltySessionConfirmListener) getActivity()).onConfirm();
                })
                .setNegativeButton(R.string.cancel_loyalty_session_cancel, (d, which) -> {
                    if (getActivity() instanceof CancelLoyaltySessionConfirmListener)
                        ((CancelLoyaltySessionConfirmListener) getActivity()).onCancel();
                })
                .create();
    }
}
