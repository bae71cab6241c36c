/*
 * Shows app dialogs. showNewAlertDialog maps each Alert subtype to a dialog. Both full-screen
 * kinds go through showFullScreenErrorDialog, and the plain kind becomes an AlertDialog built on
 * the spot; the dismiss callback is attached afterwards. showAlert builds a separate one-button
 * alert that can't be cancelled.
 */
package com.renrafen.vending.ui.widget.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renrafen.vending.R
import com.renrafen.vending.ui.utils.Alert

object AlertDialogManager {

    /**
     * Shows the dialog an Alert describes and returns it; null when the activity is finishing and
     * can show nothing. onDismiss runs when the dialog goes away.
     */
    fun showNewAlertDialog(activity: Activity, alert: Alert, onDismiss: (() -> Unit)? = null): Dialog? {
        // Checked first, so nothing is built for an activity that can no longer show windows.
        if (activity.isFinishing || activity.isDestroyed) return null
        // The when covers the sealed Alert type exhaustively, so a new subtype must be handled
        // here before this compiles.
        val dialog = when (alert) {
            is Alert.Fullscreen -> showFullScreenErrorDialog(
                activity, alert.dialogTitle, activity.getString(alert.dialogBody), alert.dialogPositiveButtonText,
                alert.onDialogPositiveButtonClicked, alert.dialogNegativeButtonText, alert.onDialogNegativeButtonClicked
            )
            is Alert.FullscreenWithMessage -> showFullScreenErrorDialog(
                activity, alert.dialogTitle, alert.dialogBody, alert.dialogPositiveButtonText,
                alert.onDialogPositiveButtonClicked, alert.dialogNegativeButtonText, alert.onDialogNegativeButtonClicked,
                alert.errorCode
            )
            is Alert.SimpleWithMessage -> AlertDialog.Builder(activity)
                .setTitle(alert.titleResId)
                .setMessage(alert.message)
                .setPositiveButton(alert.positiveButtonResId) { _, _ -> alert.positiveCallback() }
                .apply {
                    // The negative button is added only when it has a label; a null
                    // negativeCallback leaves it just closing the dialog.
                    alert.negativeButtonResId?.let { setNegativeButton(it) { _, _ -> alert.negativeCallback?.invoke() } }
                }
                .show()
        }
        // Attached after show. For the full-screen kinds it is the only dismiss listener, since no
        // onDismiss is passed on to showFullScreenErrorDialog.
        onDismiss?.let { dialog.setOnDismissListener { it() } }
        return dialog
    }

    /**
     * Shows a full-screen dialog with a title, a message, an optional error code and one or two
     * buttons; each button closes it and then runs its action; onDismiss runs when it goes away.
     */
    fun showFullScreenErrorDialog(
        activity: Activity,
        titleResId: Int,
        message: String,
        positiveButtonResId: Int,
        onPositiveClick: (() -> Unit)? = null,
        negativeButtonResId: Int? = null,
        onNegativeClick: (() -> Unit)? = null,
        errorCode: String? = null,
        onDismiss: (() -> Unit)? = null
    ): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_full_screen_error)
        // Back and outside taps can't close it; only the buttons dismiss it.
        dialog.setCancelable(false)
        // The double-bang lookups need dialog_full_screen_error to contain every one of these ids,
        // or they throw.
        dialog.findViewById<TextView>(R.id.full_screen_error_title)!!.setText(titleResId)
        dialog.findViewById<TextView>(R.id.full_screen_error_message)!!.text = message
        dialog.findViewById<TextView>(R.id.full_screen_error_code)!!.apply {
            // The code view is hidden when there is no errorCode, though its text is still
            // formatted.
            visibility = if (errorCode != null) View.VISIBLE else View.GONE
            text = activity.getString(R.string.full_screen_error_code, errorCode)
        }
        dialog.findViewById<Button>(R.id.full_screen_error_positive_button)!!.apply {
            setText(positiveButtonResId)
            // The dialog is dismissed before the action runs, so the action runs with this dialog
            // already closing.
            setOnClickListener { dialog.dismiss(); onPositiveClick?.invoke() }
        }
        dialog.findViewById<Button>(R.id.full_screen_error_negative_button)!!.apply {
            // Without a label the button is hidden, so its listener can't fire.
            visibility = if (negativeButtonResId != null) View.VISIBLE else View.GONE
            negativeButtonResId?.let { setText(it) }
            setOnClickListener { dialog.dismiss(); onNegativeClick?.invoke() }
        }
        // Set before show, so it is in place for any dismiss.
        onDismiss?.let { dialog.setOnDismissListener { it() } }
        dialog.show()
        return dialog
    }

    /** Shows a plain alert that only its one button closes; the button then runs the listener. */
    fun showAlert(context: Context, titleResId: Int, messageResId: Int, listener: DialogInterface.OnClickListener): Dialog =
        AlertDialog.Builder(context)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setCancelable(false)
            .setPositiveButton(R.string.generic_close, listener)
            .show()
}
