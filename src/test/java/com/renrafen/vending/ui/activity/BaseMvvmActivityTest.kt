/*
 * Tests BaseMvvmActivity through a subclass whose loading view is a plain View. They cover
 * edge-to-edge window setup, showLoading switching that view between VISIBLE and GONE, hasNfc
 * following the adapter's enabled state, and foreground NFC dispatch being turned off on pause.
 * They also check that each of three logout paths toasts its own reason, clears the logged user
 * and starts LoginActivity as a new, cleared task. NFC shadow state is static, so it is reset
 * after every test.
 */
package com.renrafen.vending.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.nfc.NfcAdapter
import android.view.View
import com.renrafen.vending.R
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.realmWrite
import login_activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseMvvmActivityTest {

    class ScreenActivity : BaseMvvmActivity() {
        /**
         * lazy creates the View with the activity as context only when it is first read, which
         * happens after the activity exists.
         */
        val spinner by lazy { View(this) }
        override fun getLoadingView(): View = spinner
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * JUnit builds a new instance for each test, so the NFC feature is declared before every test,
     * ahead of any NfcAdapter.getDefaultAdapter call.
     */
    init {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @After
    fun reset() = ShadowNfcAdapter.reset()

    @Test
    fun drawsEdgeToEdgeTogglesLoadingAndReadsNfcStatus() {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()

        // A transparent status bar is what lets the content draw behind the system bars.
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        activity.showLoading(true)
        assertEquals(View.VISIBLE, activity.spinner.visibility)
        activity.showLoading(false)
        assertEquals(View.GONE, activity.spinner.visibility)
        assertTrue(activity.hasNfc())
        // The adapter is switched off after setup and hasNfc then returns false, so the status is
        // read on each call and not held from creation.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false)
        assertFalse(activity.hasNfc())
    }

    @Test
    fun pausingTurnsForegroundNfcDispatchOff() {
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        controller.pause()
        // Pausing must call disableForegroundDispatch with this very activity instance.
        assertSame(controller.get(), shadowOf(NfcAdapter.getDefaultAdapter(app)).disabledActivity)
    }

    @Test
    fun eachLogoutTellsWhyLogsTheUserOutAndOpensLoginAsANewTask() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        // The map key is the toast text each logout must show, and the value is the logout method
        // to call.
        val logouts = mapOf<Int, () -> Unit>(
            R.string.refresh_expired to activity::doLogoutWithSessionExpired,
            R.string.logout_service_unavailable to activity::doLogoutForServiceUnavailable,
            R.string.logout_certificate_error to activity::doLogoutForSSLException
        )
        for ((message, logout) in logouts) {
            // The user store is cleared and "42" is stored as logged in on every pass. Without
            // this, the second logout would start already logged out and could not show that it
            // logs the user out.
            clearRealm()
            realmWrite { it.copyToRealm(UserRealmEntity("42", logged = true)) }
            logout()
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
            assertNull(UserDAO.getLoggedUserId())
            // nextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent its own logout started.
            val started = shadowOf(app).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, started.component!!.className)
            // The flags must equal exactly NEW_TASK or CLEAR_TASK, with no other flag set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        }
    }
}
