package com.renrafen.vending.ui.onboarding

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.renrafen.vending.R
import com.renrafen.vending.manager.network.http.HttpManager
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.persistence.dao.LogDAO
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.idleMain
import com.renrafen.vending.testutil.realmWrite
import com.renrafen.vending.testutil.setOnline
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.ui.activity.ConfirmUserInfoActivity
import com.renrafen.vending.ui.onboarding.multiwalletDestination.model.WalletData
import com.renrafen.vending.ui.onboarding.wallet_creation.NewWalletCreationViewModel
import com.renrafen.vending.ui.utils.Alert
import com.renrafen.vending.ui.utils.Event
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    private val server = startAppServer()
    private val preferences = SharedPreferenceManager.get()
    private lateinit var controller: ActivityController<OnboardingActivity>

    init {
        clearRealm()
        server.state.addUser("42")
        realmWrite { r ->
            r.copyToRealm(UserRealmEntity("42", logged = true, registrationStatus = "USER_INFO_NOT_CONFIRMED", mobile = "+393331234567"))
            r.copyToRealm(WalletRealmEntity("42", "300").apply { walletName = "Office" })
        }
        // the session log is sent before the click returns
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        server.close()
    }

    /** Opens the onboarding as the e-mail confirmation does once the e-mail is confirmed. */
    private fun start(singleWallet: Boolean): OnboardingActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).get()
        val confirm = Robolectric.buildActivity(ConfirmUserInfoActivity::class.java,
            ConfirmUserInfoActivity.getNavigationIntent(caller, "42")).setup().get()
        confirm.onGoToOnboarding("42", "a@b.c", singleWallet)
        controller = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(confirm).nextStartedActivity).setup()
        return controller.get()
    }

    private fun startWalletCreation() = start(singleWallet = false)

    private fun OnboardingActivity.navController() =
        (supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment).navController

    private fun OnboardingActivity.destination(): Int? {
        idleMain()
        return navController().currentDestination?.id
    }

    private fun OnboardingActivity.screen(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.onboarding_nav_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun OnboardingActivity.view(id: Int): View = screen().requireView().findViewById<View>(id)!!

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun startsAtWalletCreationOrAtThePrivacyPageOfTheSingleWallet() {
        val creation = startWalletCreation()
        assertEquals(R.id.newWalletCreationDestination, creation.destination())
        assertEquals("Your account +393331234567 is ready. Now create your first wallet.",
            (creation.view(R.id.firstTimeOnboardingMessage) as TextView).text.toString())
        assertEquals(View.VISIBLE, creation.view(R.id.skipStepButton).visibility)

        val single = start(singleWallet = true)
        assertEquals(R.id.salePointPrivacyDestination, single.destination())
        val args = single.screen().requireArguments()
        assertEquals("300", args.getString("walletId"))
        assertEquals("Privacy policy of Office", (single.screen().requireView() as TextView).text.toString())
    }

    @Test
    fun backIsSwallowedAndTheOnboardingButtonOpensTheSalePointSearch() {
        val activity = startWalletCreation()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.newWalletCreationDestination, activity.destination())
        assertFalse(activity.isFinishing)

        activity.view(R.id.onboardingButton).performClick()
        assertEquals(R.id.searchSalePointDestination, activity.destination())
    }

    @Test
    fun aTapOnTheLayoutLogsCallFriendSendsTheSessionLogClearsTheBleNameAndOpensRedeem() {
        preferences.save("BLE_NAME_FOR_PP", "OF_1")
        val activity = startWalletCreation()
        activity.view(R.id.constraintLayout).performClick()

        assertEquals(R.id.redeemDestination, activity.destination())
        assertEquals("", preferences.getString("BLE_NAME_FOR_PP", null))
        assertEquals("CREATION_WALLET_CALLFRIEND", server.state.sessionLogs.single()["event"].asString)
        assertTrue(LogDAO.getLogs().isEmpty())
    }

    @Test
    fun skipAlertContinueClosesItAndItsConfirmLogsOutKeepingTheEventOffline() {
        setOnline(false)
        val activity = startWalletCreation()
        activity.view(R.id.skipStepButton).performClick()
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleMain()
        assertFalse(latestAlert().isShowing)
        assertEquals("42", UserDAO.getLoggedUserId())
        assertEquals(R.id.newWalletCreationDestination, activity.destination())

        activity.view(R.id.skipStepButton).performClick()
        val alert = latestAlert()
        assertEquals("Leave the wallet setup?", alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()

        assertEquals(listOf("CREATION_WALLET_LOG_OUT"), LogDAO.getLogs().map { it.event })
        assertTrue(server.state.sessionLogs.isEmpty())
        assertNull(UserDAO.getLoggedUserId())
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHttpRegistrationFollowsResumeAndPause() {
        val activity = startWalletCreation()
        controller.pause()
        HttpManager.getInstance().doRequest().doLogout(false)
        assertFalse(activity.isFinishing)

        controller.resume()
        HttpManager.getInstance().doRequest().doLogout(false)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAlertPostedByTheViewModelIsShownOnce() {
        val activity = startWalletCreation()
        val viewModel = ViewModelProvider(activity.screen())[NewWalletCreationViewModel::class.java]
        viewModel.alertDialog.value = Event(Alert.SimpleWithMessage(R.string.exit_alert_dialog_title, "posted", R.string.continue_btn, {}, null, null))
        idleMain()
        assertTrue(latestAlert().isShowing)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    private fun startWalletSelection(vararg wallets: WalletData): OnboardingActivity {
        val activity = startWalletCreation()
        activity.navController().navigate(R.id.multiWalletDestination, bundleOf("walletData" to arrayOf(*wallets)))
        idleMain()
        return activity
    }

    private fun OnboardingActivity.walletRows(): List<TextView> {
        val list = view(R.id.walletRv) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun theWalletListOpensThePrivacyPageSavingTheBleNameOnlyWhenTheWalletHasOne() {
        preferences.save("BLE_NAME_FOR_PP", "OLD")
        val activity = startWalletSelection(WalletData("Gym", "400", null), WalletData("Office", "300", "OF_1"))
        assertEquals(listOf("Gym", "Office"), activity.walletRows().map { it.text.toString() })

        activity.walletRows()[0].performClick()
        assertEquals(R.id.salePointPrivacyDestination, activity.destination())
        assertEquals("OLD", preferences.getString("BLE_NAME_FOR_PP", null))
        val args = activity.screen().requireArguments()
        assertEquals(listOf("Gym", "400", false, false, null),
            listOf(args.getString("walletBrand"), args.getString("walletId"), args.getBoolean("fromCallfriend"),
                args.getBoolean("notFromOnboarding"), args.getString("qrCode")))

        activity.navController().popBackStack()
        idleMain()
        activity.walletRows()[1].performClick()
        assertEquals(R.id.salePointPrivacyDestination, activity.destination())
        assertEquals("OF_1", preferences.getString("BLE_NAME_FOR_PP", null))
        assertEquals("Office", activity.screen().requireArguments().getString("walletBrand"))
    }

    @Test
    fun theToolbarAndBackPopToTheWalletCreation() {
        val activity = startWalletSelection(WalletData("Gym", "400", null))
        val toolbar = activity.view(R.id.toolbarPointSale) as Toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertEquals(R.id.newWalletCreationDestination, activity.destination())

        activity.navController().navigate(R.id.multiWalletDestination, bundleOf("walletData" to arrayOf(WalletData("Gym", "400", null))))
        idleMain()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(R.id.newWalletCreationDestination, activity.destination())
    }
}
