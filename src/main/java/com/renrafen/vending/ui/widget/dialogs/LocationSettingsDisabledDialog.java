/*
 * A location-off prompt created by newInstance, which puts the message resource id and the origin
 * in the arguments and the listener in a field. onCreateDialog reads both back and falls back to
 * the host activity when the field is null. Each button passes the origin to the listener.
 */
package com.renrafen.vending.ui.widget.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrafen.vending.R;

/**
 * Tells the user that location is off. Its buttons call the listener with the origin given to
 * newInstance, so the listener can tell which screen showed it.
 */
public class LocationSettingsDisabledDialog extends DialogFragment {

    public static final String TAG = LocationSettingsDisabledDialog.class.getSimpleName();

    private static final String MESSAGE = "message";
    private static final String ORIGIN = "origin";

    /**
     * Held only in memory, so it is null after Android recreates the fragment.
     */
    private LocalizationSettingsDisabledDialogListener mListener;

    public interface LocalizationSettingsDisabledDialogListener {
        void onIgnore(String origin);

        void onSettingsClicked(String origin);
    }

    /**
     * origin may be any string, including null, and is handed back unchanged.
     */
    public static LocationSettingsDisabledDialog newInstance(@StringRes int message, LocalizationSettingsDisabledDialogListener listener, String origin) {
        LocationSettingsDisabledDialog dialog = new LocationSettingsDisabledDialog();
        Bundle args = new Bundle();
        args.putInt(MESSAGE, message);
        args.putString(ORIGIN, origin);
        dialog.setArguments(args);
        dialog.mListener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String origin = requireArguments().getString(ORIGIN);
        // re-created by Android (e.g. after a rotation) without the listener getInstance set
        if (mListener == null && getActivity() instanceof LocalizationSettingsDisabledDialogListener)
            mListener = (LocalizationSettingsDisabledDialogListener) getActivity();
        // The message is a string resource id taken from the arguments. Back or outside taps call
        // neither listener method, and a button click needs mListener to be set.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt(MESSAGE))
                .setPositiveButton(R.string.location_settings_disabled_settings, (d, which) -> mListener.onSettingsClicked(origin))
                .setNegativeButton(R.string.location_settings_disabled_ignore, (d, which) -> mListener.onIgnore(origin))
                .create();
    }
}
