/*
 * Runs the reCAPTCHA fetch and execute in the caller's scope and folds a thrown exception into a
 * failed Result. It then delivers either outcome on the main thread.
 */
package com.renrafen.vending.util

import android.app.Application
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RecaptchaHelper {

    enum class Actions { GET_PINCODE }

    /**
     * Gets a reCAPTCHA token for [action] with the site key [apiKey] in [scope], then hands it to
     * [onSuccess], or the failure to [onError], on the main thread.
     */
    fun validateRecaptchaAndProceed(
        scope: CoroutineScope,
        apiKey: String,
        action: Actions,
        application: Application,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        scope.launch {
            val result = try {
                // The action's enum name becomes the custom reCAPTCHA action, e.g. "GET_PINCODE".
                Recaptcha.fetchClient(application, apiKey).execute(RecaptchaAction.custom(action.name))
            } catch (e: Exception) {
                Result.failure(e)
            }
            withContext(Dispatchers.Main) {
                // A failure that isn't an Exception is wrapped in one, so onError always gets an
                // Exception.
                result.fold(onSuccess) { onError(it as? Exception ?: Exception(it)) }
            }
        }
    }
}
