/*
 * Hosts LoginStep2Fragment and serves its listener calls: the loading state goes through
 * BaseActivity's spinner, and the reCAPTCHA challenge runs in a full-screen WebView dialog. The
 * fragment is added only on a fresh start that has a phone number; after recreation, the fragment
 * manager restores it.
 */
package login_activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.renrafen.vending.R
import com.renrafen.vending.ui.activity.BaseActivity
import com.renrafen.vending.ui.activity.ConfirmUserInfoActivity
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import loginStep2.LoginStep2Fragment

/**
 * The login. Started with a phone number (PHONE_NUMBER_WITH_PREFIX) it asks for its PIN
 * (LoginStep2Fragment); with the PIN of an e-mail link (PIN_CODE, with COUNTRY_ISO_CODE) it logs in
 * with it at once. Started with SHOULD_SHOW_OPERATION_INCOMPLETE_KEY it first tells the user that
 * the operation was not completed.
 */
class LoginActivity : BaseActivity(), LoginStep2Fragment.NewLoginListener {

    /**
     * The intent extra keys that callers use to start this activity; without
     * PHONE_NUMBER_WITH_PREFIX, no fragment is shown.
     */
    companion object {
        const val PHONE_NUMBER_WITH_PREFIX = "PHONE_NUMBER_WITH_PREFIX"
        const val PREFIX = "PREFIX"
        const val HAS_NFC = "HAS_NFC"
        const val SHOW_PINCODE = "SHOW_PINCODE"
        const val COUNTRY_ISO_CODE = "COUNTRY_ISO_CODE"
        const val PIN_CODE = "PIN_CODE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Checking savedInstanceState keeps the notice from showing again after rotation or other
        // recreation. Its button handler does nothing beyond letting the dialog close.
        if (savedInstanceState == null && intent.getBooleanExtra(ConfirmUserInfoActivity.SHOULD_SHOW_OPERATION_INCOMPLETE_KEY, false)) {
            AlertDialogManager.showAlert(this, R.string.notice_dialog_title, R.string.operation_incomplete_message) { _, _ -> }
        }
        val phoneNumber = intent.getStringExtra(PHONE_NUMBER_WITH_PREFIX)
        // Without a phone number nothing is added, and fragment_container stays empty.
        if (savedInstanceState == null && phoneNumber != null) {
            val hasNfc = intent.getBooleanExtra(HAS_NFC, false)
            val pinCode = intent.getStringExtra(PIN_CODE)
            // A PIN_CODE extra takes the e-mail path, which ignores PREFIX and SHOW_PINCODE. A
            // missing COUNTRY_ISO_CODE or PREFIX becomes "".
            val fragment = if (pinCode != null) {
                LoginStep2Fragment.newInstanceFromEmail(hasNfc, phoneNumber, intent.getStringExtra(COUNTRY_ISO_CODE).orEmpty(), pinCode)
            } else {
                LoginStep2Fragment.newInstance(hasNfc, intent.getStringExtra(PREFIX).orEmpty(), phoneNumber, intent.getBooleanExtra(SHOW_PINCODE, false))
            }
            // Adding the fragment under its TAG lets it be found again by that tag.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, LoginStep2Fragment.TAG)
                .commit()
        }
    }

    override fun getLoadingView(): View? = findViewById(R.id.loading_spinner)

    override fun setLoading(loading: Boolean) = showLoadingView(loading)

    /** No code in these sources calls it. */
    override fun onGoToFaq() {
    }

    /**
     * Shows the challenge page at [url] full screen. The page reads the action from
     * Android.getAction() and answers with Android.onSuccess(token) or Android.onError();
     * closing the page cancels the challenge.
     */
    override fun onGoToRecaptchaChallenge(
        url: String,
        action: String,
        onSuccess: (token: String) -> Unit,
        onError: () -> Unit,
        onCancel: () -> Unit
    ) {
        val dialog = Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        val webView = WebView(this)
        // JavaScript must be enabled for the page to call the bridge at all.
        webView.settings.javaScriptEnabled = true
        // Script in the page reaches this object as window.Android. Bridge methods run on a
        // WebView thread, not the main one, so each hops to the UI thread before dismissing the
        // dialog and calling back.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun getAction() = action

            @JavascriptInterface
            fun onSuccess(token: String) = runOnUiThread { dialog.dismiss(); onSuccess(token) }

            @JavascriptInterface
            fun onError() = runOnUiThread { dialog.dismiss(); onError() }
        }, "Android")
        dialog.setContentView(webView)
        // Cancel fires on the back press. dismiss() from onSuccess or onError does not trigger
        // this listener, so a result from the page is never also reported as cancelled.
        dialog.setOnCancelListener { onCancel() }
        webView.loadUrl(url)
        dialog.show()
    }
}
