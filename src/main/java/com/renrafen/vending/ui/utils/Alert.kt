package com.renrafen.vending.ui.utils

/** A dialog to show, described by its texts and button actions (shown by AlertDialogManager.showNewAlertDialog). */
sealed class Alert {

    /** A full-screen dialog whose body is a string resource. */
    class Fullscreen(
        val dialogTitle: Int,
        val dialogBody: Int,
        val dialogPositiveButtonText: Int,
        val onDialogPositiveButtonClicked: (() -> Unit)? = null,
        val dialogNegativeButtonText: Int? = null,
        val onDialogNegativeButtonClicked: (() -> Unit)? = null
    ) : Alert()

    /** A full-screen dialog with a message text and an optional error code. */
    class FullscreenWithMessage(
        val dialogTitle: Int,
        val dialogBody: String,
        val dialogPositiveButtonText: Int,
        val onDialogPositiveButtonClicked: (() -> Unit)?,
        val dialogNegativeButtonText: Int?,
        val onDialogNegativeButtonClicked: (() -> Unit)?,
        val errorCode: String?
    ) : Alert()

    /** A plain alert dialog with a message. */
    class SimpleWithMessage(
        val titleResId: Int,
        val message: String,
        val positiveButtonResId: Int,
        val positiveCallback: () -> Unit,
        val negativeButtonResId: Int?,
        val negativeCallback: (() -> Unit)?
    ) : Alert()
}
