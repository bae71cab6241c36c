/*
 * Tests how ConfirmUserInfoActivity picks its first screen from intent extras or from a
 * confirm-email link. It also covers how later links are handled on the courtesy and waiting
 * screens, how back behaves, and how the activity leaves to login, the main page or onboarding.
 * Each test starts with a fresh server and user store in which user u1 is logged in with status
 * USER_INFO_NOT_CONFIRMED; setStatus rewrites that status. caller is a plain activity that serves
 * as the context for navigation intents and as the source of the package manager. Outcomes are
 * read from nextStartedActivity, isFinishing, the logged user id, and log lines tagged
 * FirebaseAnalytics.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.renrafen.vending.R
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.idleMain
import com.renrafen.vending.testutil.realmWrite
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.ui.fragment.BaseFragment
import com.renrafen.vending.ui.fragment.ChangeEmailEditProfileFragment
import com.renrafen.vending.ui.fragment.ConfirmUserInfoFragment
import com.renrafen.vending.ui.fragment.WaitingEmailConfirmFragment
import com.renrafen.vending.ui.onboarding.OnboardingActivity
import io.realm.Realm
import login_activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConfirmUserInfoActivityTest {

    /** A screen that takes the back press itself. */
    class KeepsBack : BaseFragment() {
        /**
         * Returning true claims the back press, so the activity must neither pop nor finish.
         */
        override fun handleBackPress() = true
    }

    private val server = startAppServer()
    /**
     * Built but never set up; it serves only as a Context and a package manager.
     */
    private val caller = Robolectric.buildActivity(Activity::class.java).get()

    init {
        clearRealm()
        server.state.addUser("u1")
        setStatus("USER_INFO_NOT_CONFIRMED")
    }

    @After
    fun stop() = server.close()

    /**
     * copyToRealmOrUpdate replaces the stored u1 by its primary key, so the login flag stays true
     * and only the status changes.
     */
    private fun setStatus(status: String) = realmWrite { it.copyToRealmOrUpdate(UserRealmEntity("u1", true, status)) }

    /**
     * Only the query string varies between tests: userId, email, and optionally code and
     * editProfile.
     */
    private fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://appserver.example/confirm-email?$query"))

    private fun start(intent: Intent): ActivityController<ConfirmUserInfoActivity> =
        Robolectric.buildActivity(ConfirmUserInfoActivity::class.java, intent).setup().also { idleMain() }

    private fun extras(fromEditProfile: Boolean = false) = start(ConfirmUserInfoActivity.getNavigationIntent(caller, "u1", fromEditProfile)).get()

    private val ConfirmUserInfoActivity.top get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * backPressed followed by idleMain, so any pop or replace has been committed before the
     * assertions.
     */
    private fun ConfirmUserInfoActivity.back() = backPressed().also { idleMain() }

    private fun ConfirmUserInfoActivity.spinner() = findViewById<View>(R.id.spinner_container)!!

    /**
     * Takes the next started intent off the queue, so a second call returns the one after it, or
     * null.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    private fun assertMainPage(activity: Activity) {
        val started = next(activity)!!
        assertEquals(MainPageActivity::class.java.name, started.component!!.className)
        // Each default is !startsWith("L"), so it is false only for LEGAL_CONTENT_ACCEPTED. The
        // expected false values of doAutomaticLogin and FIRST_ACCESS and the true value of
        // LEGAL_CONTENT_ACCEPTED can only come from extras that were actually put.
        assertEquals(listOf(false, true, true, false),
            listOf("doAutomaticLogin", "LEGAL_CONTENT_ACCEPTED", "EXTRA_DO_NOT_CONNECT", "FIRST_ACCESS").map { started.getBooleanExtra(it, !it.startsWith("L")) })
    }

    private fun assertWelcome(activity: ConfirmUserInfoActivity) {
        assertEquals(LoginActivity::class.java.name, next(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
        // Welcome means the login screen was started, this activity is finishing and no user is
        // logged in.
        assertNull(UserDAO.getLoggedUserId())
    }

    /**
     * Analytics events appear here as log messages under that tag, with counted events written as
     * "name count=N".
     */
    private fun analyticsLogged(event: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == event }

    @Test
    fun extrasOpenTheFormOrTheEditProfileForm() {
        assertEquals(ConfirmUserInfoFragment::class.java, extras().top!!.javaClass)
        assertEquals(ChangeEmailEditProfileFragment::class.java, extras(fromEditProfile = true).top!!.javaClass)
    }

    @Test
    fun linkRoutesByTheLoggedUserAndItsEditProfileParameter() {
        // The package manager resolves the link to this activity, which shows it is declared to
        // handle such URLs.
        val resolved = caller.packageManager.resolveActivity(link("userId=u1&email=a@b.c"), 0)!!
        assertEquals(ConfirmUserInfoActivity::class.java.name, resolved.activityInfo.name)

        val form = start(link("userId=u1&email=a@b.c")).get().top!!
        assertEquals(ConfirmUserInfoFragment::class.java, form.javaClass)
        // The form is prefilled with the email from the link.
        assertEquals("a@b.c", form.requireView().findViewById<EditText>(R.id.email_edit)!!.text.toString())

        setStatus("REGISTRATION_COMPLETED")
        // Once registration is completed, a link with editProfile=true opens the edit form.
        // Without it, the main page starts and no fragment is shown. A link for any other user id
        // also leads to the main page.
        assertEquals(ChangeEmailEditProfileFragment::class.java, start(link("userId=u1&email=a@b.c&editProfile=true")).get().top!!.javaClass)
        start(link("userId=u1&email=a@b.c")).get().let { assertMainPage(it); assertNull(it.top) }
        assertMainPage(start(link("userId=u2&email=a@b.c")).get())
    }

    @Test
    fun laterLinkConfirmsOnTheCourtesyAndWaitingScreensForTheLoggedUserOnly() {
        val controller = start(link("userId=u1&email=a@b.c"))
        val activity = controller.get()
        activity.onGoToCourtesyEmailPage("u1", "a@b.c", "Ann", "Lee", false)
        idleMain()
        assertTrue(activity.top is CourtesyEmailFragment)
        // A link with a code for the logged user, arriving while the courtesy screen shows, logs
        // the verification and starts nothing.
        controller.newIntent(link("userId=u1&email=a@b.c&code=123456"))
        assertTrue(analyticsLogged("onboarding_email_verified"))
        assertNull(next(activity))
        controller.newIntent(link("userId=u2&email=a@b.c&code=123456"))
        assertMainPage(activity)
        // A link without a code replaces the courtesy screen with the form.
        controller.newIntent(link("userId=u1&email=a@b.c"))
        idleMain()
        assertEquals(ConfirmUserInfoFragment::class.java, activity.top!!.javaClass)

        activity.onGoToWaitEmailConfirm("u1", "a@b.c", "Ann", "Lee", false)
        idleMain()
        // Clearing the log ensures the next verification check cannot be met by the line logged
        // earlier.
        ShadowLog.clear()
        controller.newIntent(link("userId=u1&email=a@b.c"))
        controller.newIntent(link("userId=u1&email=a@b.c&code=123456"))
        assertTrue(analyticsLogged("onboarding_email_verified"))
        // The waiting screen stays on top after a link without a code and a link with one.
        assertTrue(activity.top is WaitingEmailConfirmFragment)
        controller.newIntent(link("userId=u2&email=a@b.c&code=123456"))
        assertMainPage(activity)
    }

    @Test
    fun backPopsAndCountsUnlessLoadingOrTakenByTheScreen() {
        val activity = extras()
        activity.onGoToCourtesyEmailPage("u1", "a@b.c", "Ann", "Lee", false)
        idleMain()
        awaitMain { activity.spinner().visibility == View.GONE } // the courtesy screen asks the server on resume
        activity.back()
        assertEquals(ConfirmUserInfoFragment::class.java, activity.top!!.javaClass)
        // Leaving the courtesy screen by back pops it and logs the first back with count 1.
        assertTrue(analyticsLogged("verify_email_back count=1"))

        activity.setLoading(true)
        assertEquals(View.VISIBLE, activity.spinner().visibility)
        // Back while loading is expected to do nothing; after loading is turned off, only the
        // spinner's visibility is checked.
        activity.back()
        activity.setLoading(false)
        assertEquals(View.GONE, activity.spinner().visibility)
        // commitNow replaces the screen at once, without a back stack entry, so the next back
        // reaches KeepsBack.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, KeepsBack()).commitNow()
        activity.back()
        assertTrue(activity.top is KeepsBack)
        assertFalse(activity.isFinishing)
        assertNull(next(activity))
    }

    @Test
    fun backAtTheRootLeavesByTheWayTheScreenWasOpened() {
        assertWelcome(extras().apply { back() })
        // Opened from edit profile, back at the root just finishes, with no login and no other
        // activity started.
        extras(fromEditProfile = true).apply { back() }.let { assertTrue(it.isFinishing); assertNull(next(it)) }

        setStatus("REGISTRATION_COMPLETED")
        val editLink = link("userId=u1&email=a@b.c&editProfile=true")
        // A completed user arriving by an edit link gets the main page started on back.
        start(editLink).get().apply { back() }.let {
            assertTrue(it.isFinishing)
            assertEquals(MainPageActivity::class.java.name, next(it)!!.component!!.className)
        }
        // Once a MainPageActivity has been created, the same back only finishes and starts
        // nothing.
        Robolectric.buildActivity(MainPageActivity::class.java).create()
        start(editLink).get().apply { back() }.let { assertTrue(it.isFinishing); assertNull(next(it)) }

        setStatus("USER_INFO_NOT_CONFIRMED")
        val waiting = start(link("userId=u1&email=a@b.c")).get()
        // After this pop, back from the waiting screen still returns to the form, and a second
        // back finishes without starting anything.
        waiting.supportFragmentManager.popBackStackImmediate()
        waiting.onGoToWaitEmailConfirm("u1", "a@b.c", "Ann", "Lee", false)
        idleMain()
        waiting.back()
        assertEquals(ConfirmUserInfoFragment::class.java, waiting.top!!.javaClass)
        assertFalse(waiting.isFinishing)
        waiting.back()
        assertTrue(waiting.isFinishing)
        assertNull(next(waiting))

        setStatus("USER_INFO_NOT_CONFIRMED")
        // With an unconfirmed status, a fresh link start followed by back leads to welcome.
        assertWelcome(start(link("userId=u1&email=a@b.c")).get().apply { back() })
    }

    @Test
    fun goToWelcomeLogsEveryoneOutAndCanAskForTheIncompleteAlert() {
        // A second logged user, u3, lets the test show that goToWelcome leaves no user logged in
        // at all.
        realmWrite { it.copyToRealm(UserRealmEntity("u3", true)) }
        val activity = extras()
        activity.goToWelcome(showOperationIncompleteAlert = true)
        val started = next(activity)!!
        // The extra is read with default false, so it must have been put as true.
        assertTrue(started.getBooleanExtra(ConfirmUserInfoActivity.SHOULD_SHOW_OPERATION_INCOMPLETE_KEY, false))
        assertNull(UserDAO.getLoggedUserId())
    }

    @Test
    fun onGoToOnboardingStoresTheStatusAndOpensOnboardingForOneOrManyWallets() {
        // u1 has wallets 200 "Gym" and 300 "Office". The u9 wallet belongs to another user and
        // must not be picked.
        realmWrite { r ->
            r.copyToRealm(WalletRealmEntity("u1", "200").apply { walletName = "Gym" })
            r.copyToRealm(WalletRealmEntity("u1", "300").apply { walletName = "Office" })
            r.copyToRealm(WalletRealmEntity("u9", "300").apply { walletName = "Other" })
        }
        val single = extras()
        single.onGoToOnboarding("u1", "a@b.c", singleWallet = true)
        val started = next(single)!!
        assertEquals(OnboardingActivity::class.java.name, started.component!!.className)
        // For a single wallet, the intent carries u1's wallet 300 with the name "Office" in
        // WALLET_BRAND.
        assertEquals("300" to "Office", started.getStringExtra("WALLET_ID") to started.getStringExtra("WALLET_BRAND"))
        // Defaults are !startsWith("O"). FROM_CALLFRIEND and NOT_FROM_ONBOARDING default to true,
        // so false means they were put; ONBOARDING_SINGLE_WALLET defaults to false, so true means
        // it was put.
        assertEquals(listOf(false, false, true), listOf("FROM_CALLFRIEND", "NOT_FROM_ONBOARDING", "ONBOARDING_SINGLE_WALLET")
            .map { started.getBooleanExtra(it, !it.startsWith("O")) })
        assertTrue(single.isFinishing)
        // The user's stored status moves to ONBOARDING_CREATE_WALLET before onboarding opens.
        assertEquals("ONBOARDING_CREATE_WALLET", Realm.getDefaultInstance().use { RealmManager.getUserById("u1", it)!!.registrationStatus })

        val many = extras()
        many.onGoToOnboarding("u1", "a@b.c", singleWallet = false)
        // With several wallets, onboarding is told to load fragment 0, and no wallet id is passed.
        next(many)!!.let { assertEquals(0, it.getIntExtra("frgToLoad", -1)); assertFalse(it.hasExtra("WALLET_ID")) }
    }
}
