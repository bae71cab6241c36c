/*
 * Each Screens object is a singleton, so its shownAt and counters are process-wide. track records
 * the show time and logs the screen, and trackTimeElapsedOnPage later logs whole seconds since
 * then. Each counter's track method sends that counter and zeroes it; only that method resets it.
 */
package com.renrafen.vending.util

import android.os.SystemClock
import com.renrafen.vending.SmartVendingApplication
import com.renrafen.vending.manager.analytics.AnalyticsManager

/**
 * Screens whose use is measured: track() when shown, then the time spent and the counters of the
 * visit are sent (each counter starts again from zero once sent).
 */
sealed class Screens(private val screenName: String) {

    /**
     * This is 0 until track runs, so trackTimeElapsedOnPage needs track first; otherwise it
     * measures from device boot.
     */
    private var shownAt = 0L

    fun track() {
        // elapsedRealtime is monotonic, so wall-clock changes don't skew the duration.
        shownAt = SystemClock.elapsedRealtime()
        analytics().trackScreen(null, screenName)
    }

    fun trackTimeElapsedOnPage() {
        // Integer division drops the remainder: 12,900 ms logs 12 seconds, and anything under a
        // second logs 0.
        analytics().logEvent("${screenName}_time_on_page", "seconds" to (SystemClock.elapsedRealtime() - shownAt) / 1000)
    }

    protected fun sendCount(counter: String, count: Int) {
        // The event name is the screen name plus the counter, e.g. "verify_email_back".
        analytics().logEvent("${screenName}_$counter", "count" to count)
    }

    /**
     * Looked up on every call, with the application context.
     */
    private fun analytics() = AnalyticsManager.getInstance(SmartVendingApplication.appContext)

    object VerifyEmail : Screens("verify_email") {
        var verifyEmailBackCount = 0
        var verifyEmailSendAgaintCount = 0
        var verifyEmailOpenEmailCount = 0
        var verifyEmailManualInserCount = 0

        // sendCount reads the counter before also zeroes it, so the value sent is the one from
        // before the reset.
        fun trackVerifyEmailBackCount() = sendCount("back", verifyEmailBackCount).also { verifyEmailBackCount = 0 }
        fun trackVerifyEmailSendAgainCount() = sendCount("send_again", verifyEmailSendAgaintCount).also { verifyEmailSendAgaintCount = 0 }
        fun trackVerifyEmailOpenEmailCount() = sendCount("open_email", verifyEmailOpenEmailCount).also { verifyEmailOpenEmailCount = 0 }
        fun trackVerifyEmailManualInserCount() = sendCount("manual_insert", verifyEmailManualInserCount).also { verifyEmailManualInserCount = 0 }
    }

    /**
     * Event names carry each object's own screen name, so the back counters of different screens
     * don't collide.
     */
    object VerifyConfirmEmail : Screens("verify_confirm_email") {
        var verifyEmailConfirmPinBackCount = 0

        fun trackVerifyEmailConfirmPinBackCount() =
            sendCount("back", verifyEmailConfirmPinBackCount).also { verifyEmailConfirmPinBackCount = 0 }
    }

    object LoginSafetyCodeInsert : Screens("login_safety_code_insert") {
        var loginSafetyCodeBackCount = 0
        var loginSafetyCodeContinueCount = 0
        var loginSafetyCodePressHereCount = 0
        var loginSafetyCodeEmptyContinueCount = 0
        var loginSafetyCodeWrongTypeCount = 0

        fun trackLoginSafetyCodeBackCount() = sendCount("back", loginSafetyCodeBackCount).also { loginSafetyCodeBackCount = 0 }
        fun trackLoginSafetyCodeContinueCount() = sendCount("continue", loginSafetyCodeContinueCount).also { loginSafetyCodeContinueCount = 0 }
        fun trackLoginSafetyCodePressHereCount() = sendCount("press_here", loginSafetyCodePressHereCount).also { loginSafetyCodePressHereCount = 0 }
        fun trackLoginSafetyCodeEmptyContinueCount() =
            sendCount("empty_continue", loginSafetyCodeEmptyContinueCount).also { loginSafetyCodeEmptyContinueCount = 0 }
        fun trackLoginSafetyCodeWrongTypeCount() = sendCount("wrong_type", loginSafetyCodeWrongTypeCount).also { loginSafetyCodeWrongTypeCount = 0 }
    }
}
