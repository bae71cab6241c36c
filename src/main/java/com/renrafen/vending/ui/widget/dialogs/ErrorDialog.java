/*
 * Shows a fixed error message. The close button looks up the host activity when clicked and calls
 * it only if it is an ErrorDialogListener.
 */
package com.renrafen.vending.ui.widget.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrafen.vending.R;

/**
 * A generic error message. Its button calls the host activity when it implements
 * ErrorDialogListener.
 */
public class ErrorDialog extends DialogFragment {

    public interface ErrorDialogListener {
        /**
         * Runs only from the button, not when back or an outside tap closes the dialog.
         */
        void onDismiss(ErrorDialog dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.error_dialog_message)
                .setPositiveButton(R.string.generic_close, (d, which) -> {
                    if (getActivity() instanceof ErrorDialogListener)
                        ((ErrorDialogListener) getActivity()).onDismiss(this);
                })
                .create();
    }
}
