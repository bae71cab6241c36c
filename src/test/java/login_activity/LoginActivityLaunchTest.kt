/*
 * Launches LoginActivity under Robolectric and checks three things it owns. The package's launcher
 * intent resolves to it and shows its fragment container and loading spinner. A logout flagged as
 * interrupting an operation reopens it with a notice dialog. The reCAPTCHA challenge dialog routes
 * the page's JavaScript calls back to the success, error and cancel callbacks in the order they
 * happen.
 */
package login_activity

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.renrafen.vending.R
import com.renrafen.vending.manager.network.http.HttpManager
import com.renrafen.vending.testutil.idleMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityLaunchTest {

    @Test
    fun launcherIntentStartsLoginActivity() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity for the
        // package.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent(launch)).setup().get()
        assertNotNull(activity.findViewById(R.id.fragment_container))
        val spinner = activity.findViewById<android.view.View>(R.id.loading_spinner)!!
        activity.setLoading(true)
        assertEquals(android.view.View.VISIBLE, spinner.visibility)
        // Afterwards the spinner only has to be not VISIBLE, so both GONE and INVISIBLE pass.
        activity.setLoading(false)
        assertFalse(spinner.visibility == android.view.View.VISIBLE)
    }

    @Test
    fun logoutOfAnIncompleteOperationOpensLoginWithTheNotice() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // A plain launch shows no dialog, so the notice found later can only come from the logout.
        assertNull(ShadowDialog.getLatestDialog())

        // doLogout(true) is expected to start a new LoginActivity; that recorded intent is then
        // launched for real so its extras reach the new instance.
        HttpManager.getInstance(context).doRequest().doLogout(true)
        Robolectric.buildActivity(LoginActivity::class.java, shadowOf(context).nextStartedActivity).setup()
        val notice = ShadowDialog.getLatestDialog()
        assertTrue(notice.isShowing)
        assertEquals(context.getString(R.string.operation_incomplete_message), notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun challengePageHandsItsTokenErrorOrCancelToTheCaller() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        // Opens one challenge and returns the object registered as the page's Android JavaScript
        // interface, typed Any so its methods are called by reflection; each call opens a new
        // dialog, so every lookup uses the latest one.
        fun challenge(): Any {
            activity.onGoToRecaptchaChallenge("https://appserver.example/captcha", "GET_PIN_CODE",
                { answers += "token:$it" }, { answers += "error" }, { answers += "cancel" })
            // Depth-first search of the dialog's view tree, returning the first WebView found or
            // null.
            fun find(v: android.view.View): WebView? = v as? WebView
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            val webView = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
            assertEquals("https://appserver.example/captcha", shadowOf(webView).lastLoadedUrl)
            return shadowOf(webView).getJavascriptInterface("Android")
        }

        val page = challenge()
        assertEquals("GET_PIN_CODE", page.javaClass.getMethod("getAction").invoke(page))
        page.javaClass.getMethod("onSuccess", String::class.java).invoke(page, "t1")
        challenge().let { it.javaClass.getMethod("onError").invoke(it) }
        // The error is handled through the main looper, so queued work must run before the
        // dialog's state is checked.
        idleMain()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        challenge()
        // Cancelling the dialog itself, not a page call, must produce the cancel callback.
        ShadowDialog.getLatestDialog().cancel()
        idleMain()

        // One entry per challenge in call order: the token reaches the success callback unchanged,
        // and neither error nor cancel fires twice.
        assertEquals(listOf("token:t1", "error", "cancel"), answers)
    }
}
