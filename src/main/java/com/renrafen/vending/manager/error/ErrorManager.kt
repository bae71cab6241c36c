/*
 * Logs the failure and opens one full-screen error dialog with close and retry buttons. Nothing is
 * retried unless the user presses retry.
 */
package com.renrafen.vending.manager.error

import android.app.Activity
import android.util.Log
import com.renrafen.vending.R
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import retrofit2.HttpException

/** Tells the user that a request failed, and lets them try it again. */
object ErrorManager {

    private const val TAG = "ErrorManager"

    /**
     * Shows the temporary-error alert for the failed [action] with a retry button that runs
     * [retry]; its error code is [errorCode], or else the HTTP status of [t] when there is one.
     */
    fun checkErrorMessage(t: Throwable, activity: Activity, action: String, errorCode: String?, retry: () -> Unit) {
        Log.e(TAG, "$action failed", t)
        // The close button gets null rather than an action of its own. The shown code falls back
        // from errorCode to the HTTP status: a 500 HttpException with null errorCode shows "500",
        // and a non-HTTP throwable with null errorCode passes null.
        AlertDialogManager.showFullScreenErrorDialog(
            activity,
            R.string.server_generic_error_title,
            activity.getString(R.string.generic_temporary_error_retry),
            R.string.generic_close,
            null,
            R.string.retry,
            retry,
            errorCode ?: (t as? HttpException)?.code()?.toString()
        )
    }
}
