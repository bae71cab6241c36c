/*
 * Runs the email-confirmation step of registration or profile editing, swapping fragments in one
 * container. An explicit intent with a user id, or a deep link with userId and email query
 * parameters, picks the first fragment in handleIntentNavigation. Later deep links arrive through
 * onNewIntent and are passed to the courtesy or waiting fragment when they carry a code. The
 * fragments call back through the listener methods to reach the waiting page, the courtesy page or
 * onboarding. The fromDeepLink and fromEditProfile flags, set while routing, steer what
 * backPressed does.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import com.renrafen.vending.R
import com.renrafen.vending.SmartVendingApplication
import com.renrafen.vending.databinding.ActivityUserInfoConfirmBinding
import com.renrafen.vending.manager.analytics.AnalyticsManager
import com.renrafen.vending.manager.lifecycle.LifecycleManager
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.entity.UserRealmEntity
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.ui.fragment.BaseFragment
import com.renrafen.vending.ui.fragment.ChangeEmailEditProfileFragment
import com.renrafen.vending.ui.fragment.ConfirmUserInfoFragment
import com.renrafen.vending.ui.fragment.WaitingEmailConfirmFragment
import com.renrafen.vending.ui.onboarding.OnboardingActivity
import com.renrafen.vending.util.Screens
import com.renrafen.vending.util.hideKeyboard
import io.realm.Realm
import login_activity.LoginActivity

/**
 * Implements the four listener interfaces so each hosted fragment hands navigation back to this
 * activity instead of moving on by itself.
 */
class ConfirmUserInfoActivity : BaseFragmentActivity(),
    ConfirmUserInfoFragment.EmailConfirmListener,
    ChangeEmailEditProfileFragment.EmailConfirmListener,
    WaitingEmailConfirmFragment.WaitingEmailConfirmListener,
    CourtesyEmailFragment.CourtesyEmailListener
{

    private lateinit var binding: ActivityUserInfoConfirmBinding
    // Set to true by handleIntentNavigation when a deep link with both userId and email is
    // handled, and never set back to false; backPressed reads it.
    private var fromDeepLink: Boolean = false
    // True for the edit-profile variant, taken from the intent extra or from the editProfile query
    // parameter; backPressed uses it to finish instead of going to login.
    private var fromEditProfile: Boolean = false


    companion object {
        /**
         * Keys for extras on explicit launches; the deep-link keys below name URI query parameters
         * instead.
         */
        private const val USER_ID_KEY: String = "USER_ID_KEY"
        const val FROM_EDIT_PROFILE_KEY: String = "FROM_EDIT_PROFILE_KEY"
        const val SHOULD_SHOW_OPERATION_INCOMPLETE_KEY: String = "SHOULD_SHOW_OPERATION_INCOMPLETE_KEY"
        private const val TAG = "ConfirmEmailActivity"

        //params from deep links
        private const val USER_ID_DEEP_LINK_KEY: String = "userId"
        private const val EMAIL_DEEP_LINK_KEY: String = "email"
        private const val EDIT_PROFILE_DEEP_LINK_KEY: String = "editProfile"
        private const val CODE_DEEP_LINK_KEY: String = "code"

        @JvmStatic
        fun getNavigationIntent(act: Activity, userId: String, fromEditProfile: Boolean = false): Intent {
            val i = Intent(act, ConfirmUserInfoActivity::class.java)
            i.putExtra(USER_ID_KEY, userId)
            i.putExtra(FROM_EDIT_PROFILE_KEY, fromEditProfile)
            return i
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // enableEdgeToEdge runs before super.onCreate, and the window flags below keep the layout
        // drawn behind a transparent status bar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        binding = ActivityUserInfoConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Routing runs after setContentView, so the container that receives the fragments is
        // already in place.
        handleIntentNavigation()
    }

    override fun onResume() {
        super.onResume()
    }

    // Chooses the first fragment. Explicit launches get the edit-profile or the confirm form,
    // according to FROM_EDIT_PROFILE_KEY. A deep link needs both userId and email; without them no
    // fragment is shown.
    private fun handleIntentNavigation() {
        if(intent?.getStringExtra(USER_ID_KEY) != null){
            fromEditProfile = intent?.getBooleanExtra(FROM_EDIT_PROFILE_KEY, false) ?: false

            // Cannot be null, because of the check above.
            val userId = intent?.getStringExtra(USER_ID_KEY)!!
            if(fromEditProfile) {
                showFragment(
                    fragment = ChangeEmailEditProfileFragment.newInstance(userId, fromEditProfile),
                    fragmentTag = "ConfirmUserInfoFragment",
                    animated = true
                )
            } else {
                showFragment(
                    fragment = ConfirmUserInfoFragment.newInstance(userId, fromEditProfile),
                    fragmentTag = "ConfirmUserInfoFragment",
                    animated = true
                )
            }
        }
        else {
            // coming from deep link
            if(intent?.data?.getQueryParameter(USER_ID_DEEP_LINK_KEY) != null){
                if(intent?.data?.getQueryParameter(EMAIL_DEEP_LINK_KEY) != null){
                    //user come from deep link

                    fromDeepLink = true

                    if(intent?.data?.getQueryParameter(EDIT_PROFILE_DEEP_LINK_KEY) != null){
                        // toBoolean is true only for "true", ignoring case, so editProfile=yes
                        // leaves fromEditProfile false.
                        fromEditProfile = intent?.data?.getQueryParameter(EDIT_PROFILE_DEEP_LINK_KEY)?.toBoolean() ?: false
                    }

                    val userId = intent?.data?.getQueryParameter(USER_ID_DEEP_LINK_KEY)!!
                    val email = intent?.data?.getQueryParameter(EMAIL_DEEP_LINK_KEY)!!

                    // The Realm instance is closed by use once a branch is chosen. The user is
                    // read only when the link's userId equals the logged-in id, so a link for
                    // another account gives null and leads to the main page.
                    Realm.getDefaultInstance().use { realm ->
                        val loggedUser: UserRealmEntity? = if (RealmManager.getLoggedUserId() == userId) {
                            RealmManager.getUserById(userId, realm)
                        } else {
                            null
                        }

                        // Example: a logged-in user whose status is USER_INFO_NOT_CONFIRMED, with
                        // no editProfile flag, gets the confirm form. The same user past that
                        // status goes to the main page unless the link is for edit profile.
                        if(loggedUser == null || (loggedUser.registrationStatus != "USER_INFO_NOT_CONFIRMED" && !fromEditProfile)){
                            goToMainPageActivity(this)
                        } else if(fromEditProfile) {
                            showFragment(
                                fragment = ChangeEmailEditProfileFragment.newInstance(userId, fromEditProfile),
                                fragmentTag = "ConfirmUserInfoFragment",
                                animated = true
                            )
                        } else {
                            // The email from the link is passed on to the form, and the form
                            // appears without animation.
                            showFragment(
                                fragment = ConfirmUserInfoFragment.newInstance(userId, fromEditProfile, email),
                                fragmentTag = "ConfirmUserInfoFragment",
                                animated = false
                            )
                        }
                    }
                }
            }
        }
    }


    // Handles a new link reaching the running activity. setIntent comes first, so
    // handleIntentNavigation and backPressed read the new link's parameters.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if(intent.data != null){
            // Links handled here are expected to carry email and userId. The optional code decides
            // whether the top fragment confirms the address.
            val email = intent.data?.getQueryParameter(EMAIL_DEEP_LINK_KEY)!!
            val userId = intent.data?.getQueryParameter(USER_ID_DEEP_LINK_KEY)!!
            val code = intent.data?.getQueryParameter(CODE_DEEP_LINK_KEY)

            // The fragment now in the container decides how the link is handled; with any other
            // fragment on top the link is stored but not acted on.
            val topFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

            if(topFragment is CourtesyEmailFragment){
                if(!code.isNullOrBlank()){
                    Realm.getDefaultInstance().use { realm ->
                        val loggedUser: UserRealmEntity? = if (RealmManager.getLoggedUserId() == userId) {
                            RealmManager.getUserById(userId, realm)
                        } else {
                            null
                        }
                        if(loggedUser != null){
                            // The fragment does the confirmation itself, and only for a link whose
                            // userId is the locally stored logged-in user.
                            topFragment.confirmMailFromDeepLink()
                        }else {
                            goToMainPageActivity(this)
                        }
                    }
                }else {
                    // With no code in the link, routing starts again from the intent just
                    // received.
                    handleIntentNavigation()
                }
            } else if(topFragment is WaitingEmailConfirmFragment) {
                // Unlike the courtesy page, a link without a code is ignored here rather than
                // rerouted.
                if(!code.isNullOrBlank()) {
                    Realm.getDefaultInstance().use { realm ->
                        val loggedUser: UserRealmEntity? = if (RealmManager.getLoggedUserId() == userId) {
                            RealmManager.getUserById(userId, realm)
                        } else {
                            null
                        }
                        if(loggedUser != null){
                            topFragment.confirmMailFromDeepLink()
                        }else {
                            goToMainPageActivity(this)
                        }
                    }
                }
            }
        }
    }


    // Counts back presses on the two verify screens. Then, unless load is set, it lets the top
    // BaseFragment take the press; if that fragment does not, it decides where back leads and pops
    // one entry.
    fun backPressed(){
        // Controllo se il primo fragment esiste

        val fromFragments = supportFragmentManager.fragments

        if (fromFragments.isNotEmpty() && fromFragments[0] != null) {
            val topFragment = fromFragments[0]

            // Eseguo azioni diverse in base al tipo di fragment
            when (topFragment) {
                is CourtesyEmailFragment-> {
                    // Counters kept in Screens, raised by one for each back press while that page
                    // is first in the fragment list.
                    Screens.VerifyEmail.verifyEmailBackCount++
                }

                is WaitingEmailConfirmFragment -> {
                    Screens.VerifyConfirmEmail.verifyEmailConfirmPinBackCount++
                }
            }
        }


        // While load is set no navigation happens; only the counters above change.
        if(!load){
            val topFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            // When handleBackPress returns true, the fragment keeps the press and nothing below
            // runs.
            if (topFragment == null || (topFragment !is BaseFragment || !topFragment.handleBackPress())) {
                // At the root of the back stack, or in the edit-profile flow, back leaves or
                // reroutes. The pop below still runs afterwards, unless the form was just shown.
                if (supportFragmentManager.backStackEntryCount <= 1 || fromEditProfile) {
                    if(fromDeepLink){

                        if(fromEditProfile) {
                            // In the edit-profile deep-link flow the activity finishes, and the
                            // main page is started only when no MainPageActivity is already open.
                            finish()
                            if(!isMainPageInStack()){
                                startActivity(Intent(this, MainPageActivity::class.java))
                            }
                        } else if(topFragment is WaitingEmailConfirmFragment){
                            // The form is rebuilt from the current link's userId and email and
                            // added to the back stack over the waiting page.
                            val userId = intent?.data?.getQueryParameter(USER_ID_DEEP_LINK_KEY)!!
                            val email = intent?.data?.getQueryParameter(EMAIL_DEEP_LINK_KEY)
                            showFragment(
                                fragment = ConfirmUserInfoFragment.newInstance(userId, fromEditProfile, email),
                                fragmentTag = "ConfirmUserInfoFragment",
                                addToBackStack = true,
                                animated = true,
                                finishAfterPop = true
                            )
                            // The pop below would take the form straight off again.
                            this.hideKeyboard()
                            return
                        } else {
                            // goToWelcome logs out and finishes; the pop below still runs
                            // afterwards.
                            goToWelcome()
                        }
                    } else if (fromEditProfile){
                        finish()
                    }else {
                        goToWelcome()
                    }
                }
                supportFragmentManager.popBackStack()
                this.hideKeyboard()
            }
        }
    }


    // Shown on the back stack so that back returns to the form. firstName and surname are not
    // passed on, and the third argument is null.
    override fun onGoToWaitEmailConfirm(
        userId: String,
        email: String, firstName: String, surname: String,
        fromEditProfile: Boolean
    ){
        showFragment(
            fragment = WaitingEmailConfirmFragment.newInstance(userId, email, null, fromEditProfile),
            fragmentTag = "WaitingEmailConfirmFragment",
            addToBackStack = true,
            animated = true
        )
    }

    override fun onGoToCourtesyEmailPage(
        userId: String,
        email: String, firstName: String?, surname: String?, fromEditProfile: Boolean
    ) {
      // Added the same way as the waiting page, with the tag and two flags given by position.
      showFragment(
            CourtesyEmailFragment.newInstance(userId, email, firstName, surname, fromEditProfile),
            "CourtesyEmailFragment", true, true
        )
    }





    override fun getFragmentContainerId(): Int {
        return R.id.fragment_container
    }

    // Logs out every stored user and finishes before opening login. The flag adds
    // SHOULD_SHOW_OPERATION_INCOMPLETE_KEY to the login intent.
    fun goToWelcome(showOperationIncompleteAlert: Boolean = false)
    {
        UserDAO.logoutAllUser()
        finish()

        val intent = Intent(this, LoginActivity::class.java)
        if (showOperationIncompleteAlert)
            intent.putExtra(SHOULD_SHOW_OPERATION_INCOMPLETE_KEY, true)
        startActivity(intent)
    }

    // Starts the main page in a new task with fixed extras; this activity is not finished here,
    // and callers decide that.
    private fun goToMainPageActivity(context: Context)
    {
        val i = Intent(context, MainPageActivity::class.java)
        i.putExtra("doAutomaticLogin", false)
        i.putExtra("LEGAL_CONTENT_ACCEPTED", true)
        i.putExtra("EXTRA_DO_NOT_CONNECT", true)
        i.putExtra("FIRST_ACCESS", false)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(i)
    }

    // Scans the activities tracked by LifecycleManager and stops at the first MainPageActivity.
    // The tracked list is expected to be non-null.
    private fun isMainPageInStack(): Boolean{
        val applicationContext = applicationContext as SmartVendingApplication

        val lifecycleManager = LifecycleManager.get(applicationContext)

        var activityInstanceOpened = lifecycleManager.activityInstanceOpened!!

        var isPresent = false

        for (activity: Activity in activityInstanceOpened) {
            if(activity is MainPageActivity){
                isPresent = true
                break
            }
        }
        return isPresent
    }

    // Records the onboarding status in analytics and in Realm, opens onboarding, then finishes.
    // Without singleWallet, onboarding opens on fragment index 0. Otherwise it gets a fixed wallet
    // id and the name found for that brand.
    override fun onGoToOnboarding(userId: String, email: String, singleWallet: Boolean){
        val context = this
        AnalyticsManager.getInstance(context).logFirebaseOnBoardingStatus("ONBOARDING_CREATE_WALLET")
        RealmManager.setUserRegistration(
            userId,
            "ONBOARDING_CREATE_WALLET"
        )

        val i = Intent(context, OnboardingActivity::class.java)
        if (!singleWallet) {
            i.putExtra("frgToLoad", 0)
        } else {
            var walletId = "300"
            i.putExtra("WALLET_ID", walletId)

            var walletBrand = getWalletNameForBrand(walletId)
            i.putExtra("WALLET_BRAND", walletBrand)

            i.putExtra("FROM_CALLFRIEND", false)
            i.putExtra("NOT_FROM_ONBOARDING", false)
            i.putExtra("ONBOARDING_SINGLE_WALLET", true)
        }
        startActivity(i, null)
        finish()
    }

    // Walks the logged-in user's wallets and keeps the name of the last one whose brand equals
    // brandId, because the loop does not stop on a match. It returns null when none match.
    private fun getWalletNameForBrand(brandId: String?): String? {
        var walletBrand: String? = null
        Realm.getDefaultInstance().use { realm ->
            val userId: String = UserDAO.getLoggedUserId()!!
            val wallets: List<WalletRealmEntity> = RealmManager.getWalletListByUser(realm, userId)
            for (wallet in wallets) {
                if (wallet.getWalletBrand() == brandId) walletBrand = wallet.getWalletName()

            }
        }
        return walletBrand
    }

    // Shows or hides the spinner overlay on top of what the base class does for the loading state.
    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        if(loading)
            binding.spinnerContainer.visibility = View.VISIBLE
        else
            binding.spinnerContainer.visibility = View.GONE
    }

}
