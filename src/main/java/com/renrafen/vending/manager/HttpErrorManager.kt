/*
 * Each handled case ends in HttpManager's doLogout(false); the 503 and TLS cases go through
 * helpers that show their own toast first. A true result tells the caller the error was consumed.
 */
package com.renrafen.vending.manager

import android.content.Context
import android.widget.Toast
import com.renrafen.vending.R
import com.renrafen.vending.manager.network.http.HttpManager
import retrofit2.HttpException
import javax.net.ssl.SSLException

object HttpErrorManager {

    /**
     * Handles the errors that end the session: 401 (session expired), 503 (service unavailable)
     * and a failed TLS handshake (certificate). Returns false for every other error, which the
     * caller reports itself.
     */
    fun handleHttpError(throwable: Throwable, context: Context): Boolean {
        // Each call builds a new HttpManager on the application context to run the logout.
        val request = HttpManager.getInstance(context).doRequest()
        when {
            throwable is HttpException && throwable.code() == 401 -> {
                Toast.makeText(context, R.string.refresh_expired, Toast.LENGTH_LONG).show()
                // Passing false opens the login screen without the operation-incomplete alert.
                request.doLogout(false)
            }
            throwable is HttpException && throwable.code() == 503 -> request.doLogoutForServiceUnavailable()
            throwable is SSLException -> request.doLogoutForCertificateError()
            else -> return false
        }
        return true
    }
}
