// Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha), which is not
// served on Maven Central. reCAPTCHA is a Google service that cannot run here: fetching a client
// always fails with a RecaptchaException, so no token is ever produced. Called members only.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    @Suppress("UNUSED_PARAMETER")
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient =
        throw RecaptchaException(RecaptchaErrorCode.INTERNAL_ERROR, "reCAPTCHA is not available on this device")
}

interface RecaptchaClient {
    suspend fun execute(recaptchaAction: RecaptchaAction): Result<String>
}

class RecaptchaAction private constructor(val action: String) {
    companion object {
        fun custom(customAction: String) = RecaptchaAction(customAction)
    }
}

enum class RecaptchaErrorCode { INTERNAL_ERROR }

class RecaptchaException(val errorCode: RecaptchaErrorCode, val errorMessage: String) : Exception(errorMessage)
