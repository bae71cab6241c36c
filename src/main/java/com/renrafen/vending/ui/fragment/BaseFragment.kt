/*
 * Subclasses add their Rx subscriptions to disposables, which onDestroy clears. Errors go to
 * handleHttpError first and then to one of three dialog helpers: a full-screen error, a retry
 * alert or a simple alert. Every helper calls requireActivity or requireContext, so calling one
 * after the fragment has detached throws.
 */
package com.renrafen.vending.ui.fragment

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.renrafen.vending.R
import com.renrafen.vending.manager.HttpErrorManager
import com.renrafen.vending.ui.utils.Alert
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import io.reactivex.disposables.CompositeDisposable

/** Base of the app's fragments: the subscriptions they hold, the back press they may take, their error dialogs. */
open class BaseFragment : Fragment() {

    /**
     * One container for the fragment's whole life; clear, unlike dispose, leaves it able to take
     * new subscriptions.
     */
    protected val disposables = CompositeDisposable()

    /** True when the fragment handled the back press itself, so the host does nothing more. */
    open fun handleBackPress(): Boolean = false

    override fun onDestroy() {
        // Drops running subscriptions so their callbacks never reach a destroyed fragment.
        disposables.clear()
        super.onDestroy()
    }

    /** Handles the errors that end the session (see HttpErrorManager); false for the others. */
    fun handleHttpError(e: Throwable): Boolean = HttpErrorManager.handleHttpError(e, requireActivity())

    /**
     * errorCode is handed to the dialog as is; the default is null.
     */
    fun showFullScreenGenericError(errorCode: String? = null) {
        AlertDialogManager.showFullScreenErrorDialog(
            requireActivity(),
            R.string.generic_something_went_wrong_error,
            getString(R.string.generic_temporary_error_retry),
            R.string.generic_close,
            errorCode = errorCode
        )
    }

    /** Tells the user there is no connection; retry runs again what needed it. */
    fun showNoConnectionAlert(retry: () -> Unit) {
        // The close button's action is null, so only retry runs code.
        AlertDialogManager.showNewAlertDialog(
            requireActivity(),
            Alert.SimpleWithMessage(
                R.string.notice_dialog_title, getString(R.string.error_no_internet_connection),
                R.string.retry, retry, R.string.generic_close, null
            )
        )
    }

    /** The generic "try again later" alert; its one button runs the listener. */
    fun showGenericErrorAlert(listener: DialogInterface.OnClickListener) {
        // Unlike the other two helpers, this one needs only a Context.
        AlertDialogManager.showAlert(requireContext(), R.string.notice_dialog_title, R.string.generic_temporary_error_retry, listener)
    }
}
