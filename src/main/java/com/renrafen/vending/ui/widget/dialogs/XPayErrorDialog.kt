/*
 * A DialogFragment that overrides nothing; it only declares the listener interface for onCancel.
 */
package com.renrafen.vending.ui.widget.dialogs

import androidx.fragment.app.DialogFragment

/** The dialog of a failed XPay payment; its host hears of the cancel through the listener. */
class XPayErrorDialog : DialogFragment() {

    interface XPayErrorDialogListener {
        fun onCancel()
    }
}
