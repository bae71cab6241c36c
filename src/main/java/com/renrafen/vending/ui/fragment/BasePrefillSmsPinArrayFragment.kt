/*
 * Shared steps of a PIN login for subclasses to call. checkRecoveryTransactionsAndProceed runs
 * before the login goes on, and the two error methods report failures. The sync helpers send and
 * trim local data. Each goTo method starts the next screen and finishes the host activity, so back
 * never returns to the PIN. Every Realm use opens the default instance in a use block, which
 * closes it when the block ends. Subclasses supply the PIN boxes and how an error shows.
 */
package com.renrafen.vending.ui.fragment

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.EditText
import com.renrafen.vending.R
import com.renrafen.vending.manager.transactions.RecoveryTransactionManager
import com.renrafen.vending.model.dto.LoginWithOAuth2Response
import com.renrafen.vending.model.dto.UserPrivacy
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.realm.RealmManager
import com.renrafen.vending.ui.activity.ConfirmUserInfoActivity
import com.renrafen.vending.ui.activity.MainPageActivity
import com.renrafen.vending.ui.onboarding.OnboardingActivity
import com.renrafen.vending.ui.widget.custom.BaseLoadingListener
import com.renrafen.vending.ui.widget.dialogs.AlertDialogManager
import com.renrafen.vending.util.logger.EventsLog
import com.renrafen.vending.util.logger.LoggableEvents
import com.renrafen.vending.util.logger.logdatamodel.LoginData
import com.renrafen.vending.util.network.SmartVendingClient
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import retrofit2.HttpException

/**
 * Base of the screens where the PIN is typed in a row of one-digit boxes: their alerts, and what a
 * login does before and after the server accepted the PIN, up to the next screen.
 */
abstract class BasePrefillSmsPinArrayFragment : BaseFragment() {

    /**
     * Used only to turn loading off before the no-connection alert; null means there is nothing to
     * turn off.
     */
    private var loadingListener: BaseLoadingListener? = null

    /** The PIN boxes, one digit each. */
    abstract fun getPinPrefillEdit(): ArrayList<EditText>

    /** Shows [error] for the PIN, or clears it when null or empty. */
    protected abstract fun setError(error: String?)

    fun setLoadingListener(listener: BaseLoadingListener?) {
        loadingListener = listener
    }

    /** The no-connection alert of the login, with a retry button when [onRetry] is given. */
    fun showNoConnectionFullScreenForLogin(onRetry: (() -> Unit)?, errorCode: String) {
        loadingListener?.setLoading(false)
        // Without onRetry the retry label is null as well, so both retry arguments go to the
        // dialog as null; with onRetry, R.string.retry is paired with it.
        AlertDialogManager.showFullScreenErrorDialog(
            requireActivity(),
            R.string.no_connection_alert_title,
            getString(R.string.no_connection_alert_desc_for_login),
            R.string.generic_close,
            null,
            onRetry?.let { R.string.retry },
            onRetry,
            errorCode
        )
    }

    /**
     * When the user logging in is the one logged on this device, sends their pending offline
     * transactions first (RecoveryTransactionManager); then goes on with [proceed].
     */
    fun checkRecoveryTransactionsAndProceed(
        response: LoginWithOAuth2Response,
        pinCode: String,
        firstLogin: Boolean,
        proceed: (LoginWithOAuth2Response, String, Boolean) -> Unit
    ) {
        // Recovery applies only when the stored user id equals the response's, e.g. a stored "42"
        // and a userId of 42 printed as "42". Because && short-circuits, Realm is opened only when
        // the ids match. For another user, or when no id is stored, proceed runs at once.
        val hasPending = UserDAO.getUserId() == response.userProfile.userId.toString() &&
            Realm.getDefaultInstance().use { realm ->
                RecoveryTransactionManager().getTransactionArray(response.userProfile.userId, realm).isNotEmpty()
            }
        if (!hasPending) {
            proceed(response, pinCode, firstLogin)
            return
        }
        // Whichever of the three callbacks fires, the login goes on with the same arguments.
        RecoveryTransactionManager().makeRecoveryCall(false, requireActivity(), object : RecoveryTransactionManager.RecoveryTransactionCallback {
            override fun successWithNoNfcOrTransaction(activity: Activity) = proceed(response, pinCode, firstLogin)
            override fun onRecoverySuccess(activity: Activity) = proceed(response, pinCode, firstLogin)
            override fun onMoveToHome() = proceed(response, pinCode, firstLogin)
        })
    }

    /** A PIN the server refused shows under the boxes; any other failure shows the generic alert. */
    fun handleLoginException(e: Throwable) {
        // A failure that is not an HttpException gives a null code.
        val code = (e as? HttpException)?.code()
        // 400 and 401 show under the PIN boxes. Any other code, e.g. 500, goes to the generic
        // dialog as "500", and a non-HTTP failure passes null.
        if (code == 400 || code == 401) {
            setError(getString(R.string.login_pin_not_valid_error_description))
        } else {
            showFullScreenGenericError(code?.toString())
        }
    }

    /** Sends the user's stored transactions to the server, which asked for a copy of the local data. */
    fun sendDBBackUpToServer(userId: Int, hasNfc: Boolean) {
        // The query takes the user id as a string, so the Int is converted first.
        val transactions = Realm.getDefaultInstance().use { RealmManager.getAllLastTransactionsByUserId(it, userId.toString()) }
        SmartVendingClient.sendDBBackUp(requireContext(), userId.toString(), hasNfc, transactions)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Log.w(TAG, "local data not sent", it) })
            .let { disposables.add(it) }
    }

    /** Deletes the logged user's transactions that the server already has. */
    fun cleanOldTransaction() {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { r ->
                RealmManager.getAllLastTransactionsByUserId(r, UserDAO.getUserId())
                    .filter { it.creditSent == 1 }
                    .forEach { it.deleteFromRealm() }
            }
        }
    }

    fun sendEventLogOnLogin(hasNfc: Boolean) {
        EventsLog.logEvent(LoggableEvents.Events.LOGIN, LoginData(hasNfc))
        EventsLog.sendSessionLogToServer(requireContext())
    }

    fun goToConfirmEmailActivity(userId: String) {
        startActivity(ConfirmUserInfoActivity.getNavigationIntent(requireActivity(), userId))
        requireActivity().finish()
    }

    fun goToOnBoardingCreateWalletActivity() {
        startActivity(Intent(requireContext(), OnboardingActivity::class.java).putExtra("frgToLoad", 0))
        requireActivity().finish()
    }

    /** The onboarding at the privacy page of the user's current wallet, whose legal content is still to accept. */
    fun goToOnBoardingLegalContentActivity() {
        // Brand and name are copied into a Pair inside the use block, since the managed wallet
        // cannot be read once the Realm closes. With no current wallet, both extras are null.
        val wallet = Realm.getDefaultInstance().use { UserWalletDAO.getCurrentWallet(it)?.let { w -> w.walletBrand to w.walletName } }
        startActivity(
            Intent(requireContext(), OnboardingActivity::class.java)
                .putExtra("WALLET_ID", wallet?.first)
                .putExtra("WALLET_BRAND", wallet?.second)
                .putExtra("FROM_CALLFRIEND", false)
                .putExtra("NOT_FROM_ONBOARDING", false)
                .putExtra("ONBOARDING_SINGLE_WALLET", true)
        )
        requireActivity().finish()
    }

    fun goToMainPageActivity(
        userPrivacy: UserPrivacy,
        firstLogin: Boolean,
        newUser: Boolean,
        profileCompleteAction: String?,
        hasToInsertCustomPinCode: Boolean
    ) {
        // Each extra has a string key that MainPageActivity must read under the same name.
        startActivity(
            Intent(requireContext(), MainPageActivity::class.java)
                .putExtra("USER_PRIVACY", userPrivacy)
                .putExtra("FIRST_ACCESS", firstLogin)
                .putExtra("NEW_USER", newUser)
                .putExtra("PROFILE_COMPLETE_ACTION", profileCompleteAction)
                .putExtra("HAS_TO_INSERT_CUSTOM_PIN_CODE", hasToInsertCustomPinCode)
        )
        requireActivity().finish()
    }

    companion object {
        /**
         * Log tag for sendDBBackUpToServer's warning.
         */
        private const val TAG = "BasePrefillSmsPinArray"
    }
}
