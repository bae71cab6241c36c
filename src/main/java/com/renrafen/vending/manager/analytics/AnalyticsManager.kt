/*
 * Sends the app's events and screen views to one FirebaseAnalytics instance. Each named helper
 * calls trackScreen() or logEvent() with a fixed name, and logEvent() packs the pairs into a
 * Bundle. The companion creates the manager on first use and reuses it afterwards.
 */
package com.renrafen.vending.manager.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics events and screen views, logged to Firebase Analytics. */
class AnalyticsManager private constructor(private val firebaseAnalytics: FirebaseAnalytics) {

    companion object {
        private var instance: AnalyticsManager? = null

        /**
         * Only the first call's context is used; later calls return the cached instance whatever
         * context they pass.
         */
        @JvmStatic
        fun getInstance(context: Context?): AnalyticsManager =
            instance ?: AnalyticsManager(FirebaseAnalytics.getInstance(context)).also { instance = it }
    }

    fun logEvent(name: String, vararg params: Pair<String, Any>) {
        val bundle = Bundle()
        // Every value goes in as a string via toString(), e.g. "count" to 3 is sent as "3". A
        // repeated key keeps the last value.
        params.forEach { (key, value) -> bundle.putString(key, value.toString()) }
        firebaseAnalytics.logEvent(name, bundle)
    }

    fun trackScreen(activity: Activity?, screenName: String) {
        // A null activity gives an empty screen_class, while screen_name is still sent.
        logEvent("screen_view", "screen_name" to screenName, "screen_class" to (activity?.javaClass?.simpleName ?: ""))
    }

    fun trackSignUpEmailVerificationWall(activity: Activity?) = trackScreen(activity, "SignUpEmailVerificationWall")

    fun trackSignUpPhonePrefix(activity: Activity?) = trackScreen(activity, "SignUpPhonePrefix")

    fun logFirebaseOnBoardingStatus(status: String) = logEvent("onboarding_status", "status" to status)

    fun logFirebaseNewVerificationCodeRequested(channel: String) =
        logEvent("new_verification_code_requested", "channel" to channel)

    fun logFirebaseOnBoardingEmailVerified() = logEvent("onboarding_email_verified")

    fun logFirebaseOnBoardingLogin(method: String) = logEvent("onboarding_login", "method" to method)

    /** The user properties of the current wallet's segment, set once the login's tokens are in. */
    fun logFirebaseSetPropertiesAfterToken(mainOfficeCode: String?, personalDataElaboration: String, promotionalCommunication: String, hasStars: String) {
        // mainOfficeCode may be null, and Firebase treats a null user property value as clearing
        // that property.
        firebaseAnalytics.setUserProperty("main_office_code", mainOfficeCode)
        firebaseAnalytics.setUserProperty("personal_data_elaboration", personalDataElaboration)
        firebaseAnalytics.setUserProperty("promotional_communication", promotionalCommunication)
        firebaseAnalytics.setUserProperty("has_stars", hasStars)
    }

    fun logFirebaseNewUnlockCodeRequested(channel: String) = logEvent("new_unlock_code_requested", "channel" to channel)

    fun trackOnBoardingIntro(activity: Activity?) = trackScreen(activity, "OnBoardingIntro")

    fun trackOnBoardingWalletSelection(activity: Activity?) = trackScreen(activity, "OnBoardingWalletSelection")
}
