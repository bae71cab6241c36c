/*
 * Runs RecoveryTransactionManager against a local HTTP test server and an in-memory Realm. Pending
 * LastTransactionRealm rows are those not yet credited, not rolled back and with a badRequest
 * counter, for the logged user. A recovery call posts them, marks them sent and refreshes wallets
 * on success, and otherwise shows an alert or logs out. Replies arrive on the main looper, so
 * tests poll with awaitMain. Each test instance starts its own server with user "42" holding a
 * 5.00 EUR BRAND wallet and closes it afterwards.
 */
package com.renrafen.vending.manager.transactions

import android.app.Activity
import android.content.Intent
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import appserver.SmartVendingServer
import com.renrafen.vending.R
import com.renrafen.vending.model.type.TypeTransaction
import com.renrafen.vending.persistence.dao.UserDAO
import com.renrafen.vending.persistence.entity.LastTransactionRealm
import com.renrafen.vending.persistence.entity.WalletRealmEntity
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.realmWrite
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.testutil.storeLoggedUser
import io.realm.Realm
import login_activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class RecoveryTransactionManagerTest {

    /** Its window fails once when armed, as a finishing screen's may while a reply comes back. */
    class ScreenActivity : AppCompatActivity() {
        /**
         * A one-shot switch: it is cleared before the throw, so only the first getWindow call
         * after arming fails.
         */
        var failWindowOnce = false
        override fun getWindow(): Window {
            if (failWindowOnce) { failWindowOnce = false; throw IllegalStateException("window gone") }
            return super.getWindow()
        }
    }

    /**
     * Counts the two outcome callbacks; onMoveToHome is not tracked.
     */
    private class Callback : RecoveryTransactionManager.RecoveryTransactionCallback {
        var noNfcOrTransaction = 0
        var success = 0
        override fun successWithNoNfcOrTransaction(activity: Activity) { noNfcOrTransaction++ }
        override fun onRecoverySuccess(activity: Activity) { success++ }
        override fun onMoveToHome() {}
    }

    private val server = startAppServer()
    /**
     * "42" matches storeLoggedUser's default id, so the local user and the server user line up.
     */
    private val serverUser = server.state.addUser("42")
    private val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
    private val callback = Callback()
    private val manager = RecoveryTransactionManager()

    init {
        clearRealm()
        serverUser.addWallet("BRAND", "5.00", "EUR", false)
    }

    @After
    fun stop() = server.close()

    /**
     * walletHasCardNfc decides whether a call with nothing pending still reaches the server.
     */
    private fun storeUser(hasCardNfc: Boolean) =
        storeLoggedUser { walletCredit = 5.0; walletCurrencyCode = "EUR"; walletHasCardNfc = hasCardNfc }

    /**
     * Rows start pending (creditSent 0, badRequest 0) with date 1 and user "42"; init runs last,
     * so it can undo any of these defaults.
     */
    private fun storeRow(id: String, type: String, previous: String, current: String, date: Long = 1,
                         userId: String = "42", init: LastTransactionRealm.() -> Unit = {}) = realmWrite { r ->
        r.copyToRealm(LastTransactionRealm().apply {
            this.id = id; this.userId = userId; this.type = type; timestamp = date; walletBrand = "BRAND"
            previousCredit = BigDecimal(previous); currentCredit = BigDecimal(current)
            creditSent = 0; badRequest = 0
            init()
        })
    }

    private fun row(id: String) = Realm.getDefaultInstance().use {
        // findFirst()!! fails the test at once when the row id was never stored.
        it.where(LastTransactionRealm::class.java).equalTo("id", id).findFirst()!!
    }

    private fun storedWallet(brand: String) = Realm.getDefaultInstance().use {
        it.where(WalletRealmEntity::class.java).equalTo("walletBrand", brand).findFirst()
    }

    /**
     * Null when no dialog has been shown or it lacks the view with that id.
     */
    private fun shownDialogText(id: Int) = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Replaces the server's recovery endpoint for any user with handler, to force a given status.
     */
    private fun routeRecovery(handler: SmartVendingServer.Handler) =
        server.route("POST", SmartVendingServer.APP_SERVICE + "users/{userId}/transactions/recovery", handler)

    @Test
    fun sendsPendingTransactionsThenMarksThemSentAndRefreshesWallets() {
        storeUser(hasCardNfc = false)
        // Only p1 is pending: "sent" already has creditSent 1 and "rolled" is rolled back, so the
        // server must get exactly one transaction.
        storeRow("p1", TypeTransaction.PURCHASE, "5.00", "3.50") { rackPosition = 4 }
        storeRow("sent", TypeTransaction.PURCHASE, "9.00", "1.00") { creditSent = 1 }
        storeRow("rolled", TypeTransaction.PURCHASE, "9.00", "1.00") { rollbacked = true }

        manager.makeRecoveryCall(false, activity, callback)
        awaitMain { callback.success == 1 }

        assertEquals(1, serverUser.transactions.size)
        assertEquals("PURCHASE", serverUser.transactions[0].get("transactionType").asString)
        // The server applied the 1.50 purchase to its 5.00 wallet, and the reply's 3.50 replaced
        // the local 5.0.
        assertEquals(BigDecimal("3.50"), serverUser.wallet("BRAND").walletCredit)
        assertEquals(3.5, storedWallet("BRAND")!!.walletCredit!!, 0.0)
        assertEquals(1, row("p1").creditSent)
        assertEquals(0, callback.noNfcOrTransaction)
    }

    @Test
    fun aReplyMarksOnlyTheRowsItsOwnCallSentWhenACallFollowsBeforeIt() {
        storeUser(hasCardNfc = false)
        storeRow("p1", TypeTransaction.PURCHASE, "5.00", "3.50")
        manager.makeRecoveryCall(false, activity, callback)
        // Polls the server state from the test thread; the main looper is not idled here, so the
        // first call's reply is held back.
        while (serverUser.transactions.isEmpty()) Thread.sleep(5) // the reply waits on the main looper

        // Removing the server's users makes the second call fail, and it then shows the error
        // dialog.
        server.state.users.clear()
        storeRow("p2", TypeTransaction.PURCHASE, "3.50", "2.00")
        manager.makeRecoveryCall(false, activity, callback)
        awaitMain { callback.success == 1 && shownDialogText(R.id.full_screen_error_message) != null }

        // p1 is marked by the first call's reply and p2 stays pending, even though the second call
        // started before that reply was handled.
        assertEquals(listOf(1, 0), listOf("p1", "p2").map { row(it).creditSent })
    }

    @Test
    fun nfcWalletCallsTheServerEvenWithNothingPendingAndAutologinStoresTheServerWallets() {
        storeUser(hasCardNfc = true)
        // Server credits differ from the local 5.0 (7.00 and a new OTHER wallet), so the stored
        // values can only come from the reply.
        serverUser.wallet("BRAND").walletCredit = BigDecimal("7.00")
        serverUser.addWallet("OTHER", "2.00", "EUR", false)

        manager.makeRecoveryCall(true, activity, callback)
        awaitMain { callback.success == 1 }

        // No rows were stored, so the call carries no transactions but still returns wallets.
        assertEquals(0, serverUser.transactions.size)
        assertEquals(7.0, storedWallet("BRAND")!!.walletCredit!!, 0.0)
        assertEquals(2.0, storedWallet("OTHER")!!.walletCredit!!, 0.0)
    }

    @Test
    fun nonNfcWalletWithNothingPendingCallsNoServer() {
        storeUser(hasCardNfc = false)
        storeRow("sent", TypeTransaction.PURCHASE, "9.00", "1.00") { creditSent = 1 }
        serverUser.wallet("BRAND").walletCredit = BigDecimal("7.00")

        manager.makeRecoveryCall(false, activity, callback)

        // This outcome is reported synchronously, without awaitMain, and the local wallet keeps
        // 5.0 although the server holds 7.00.
        assertEquals(1, callback.noNfcOrTransaction)
        assertEquals(5.0, storedWallet("BRAND")!!.walletCredit!!, 0.0)
    }

    @Test
    fun withoutLoggedUserShowsTheGenericAlertOnly() {
        manager.makeRecoveryCall(false, activity, callback)

        // Without a logged user the generic retry alert shows at once, and neither callback runs.
        assertEquals(activity.getString(R.string.generic_temporary_error_retry), shownDialogText(R.id.full_screen_error_message))
        assertEquals(0, callback.success + callback.noNfcOrTransaction)
    }

    @Test
    fun serverErrorThatIsNotHandledShowsTheAlertAndKeepsRowsPending() {
        // User "7" does not exist on the test server, so the call gets an error reply.
        storeLoggedUser("7")
        storeRow("p1", TypeTransaction.PURCHASE, "5.00", "3.50", userId = "7")

        manager.makeRecoveryCall(false, activity, callback)
        awaitMain { shownDialogText(R.id.full_screen_error_message) != null }

        assertEquals(activity.getString(R.string.generic_temporary_error_retry), shownDialogText(R.id.full_screen_error_message))
        // After that error, p1 stays pending and success is never reported.
        assertEquals(0, row("p1").creditSent)
        assertEquals(0, callback.success)
    }

    @Test
    fun expiredSessionLogsOutToTheLoginScreenWithoutAlert() {
        storeUser(hasCardNfc = true)
        routeRecovery { SmartVendingServer.Reply.status(401) }

        manager.makeRecoveryCall(false, activity, callback)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // Polls until an activity start is recorded, keeping the intent for the checks below.
        awaitMain { app.nextStartedActivity?.also { started = it } != null }

        assertEquals(LoginActivity::class.java.name, started!!.component!!.className)
        // The login screen opens as a new task that clears the old one, the logged user is
        // removed, and no dialog appears.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started!!.flags)
        assertNull(UserDAO.getLoggedUserId())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun http507InsideACompositeErrorCountsAsSuccessButKeepsRowsPending() {
        storeUser(hasCardNfc = false)
        storeRow("p1", TypeTransaction.PURCHASE, "5.00", "3.50")
        routeRecovery { SmartVendingServer.Reply.status(507) }

        manager.makeRecoveryCall(false, activity, callback)
        // Arming after the call lets the first window access while the 507 reply is handled throw;
        // the run must still end in one success.
        activity.failWindowOnce = true
        awaitMain { callback.success == 1 }

        // A 507 leaves p1 pending and shows no dialog.
        assertEquals(0, row("p1").creditSent)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun pendingRowsBecomeSortedEntitiesByTypeRulesAndSaveTransactionMarksExactlyThem() {
        // With no rows at all there is nothing to save, so false is returned.
        assertFalse(manager.saveTransaction())
        storeRow("credit", TypeTransaction.CREDIT, "5.00", "3.50", date = 3) { notificationId = "n"; transactionId = "t" }
        storeRow("purchase", TypeTransaction.PURCHASE, "5.00", "4.00", date = 1) {
            rackPosition = 12; discountSurcharge = 20; transactionBleAddress = "aa:bb"; welfareAmount = -0.5
        }
        storeRow("reversal", TypeTransaction.CREDIT_REVERSAL, "3.00", "4.00", date = 2) { note = "refund" }
        // badRequest null excludes this row although it is otherwise pending; "rolled" and
        // "otherUser" are excluded too, which leaves three entities.
        storeRow("noCounter", TypeTransaction.PURCHASE, "5.00", "4.00") { badRequest = null }
        storeRow("rolled", TypeTransaction.PURCHASE, "5.00", "4.00") { rollbacked = true }
        storeRow("otherUser", TypeTransaction.PURCHASE, "5.00", "4.00", userId = "9")

        // The user id is passed as the number 42, and the entities come back ordered by date:
        // purchase 1, reversal 2, credit 3.
        val entities = Realm.getDefaultInstance().use { manager.getTransactionArray(42, it) }

        assertEquals(listOf(1L, 2L, 3L), entities.map { it.date })
        val (purchase, reversal, credit) = entities
        // Worked values for the purchase: amount 5.00 - 4.00 = "1.00", surcharge 20 becomes
        // discount 80, rackPosition 12 becomes "12", "aa:bb" becomes "AABB", and welfare -0.5
        // becomes 0.5.
        assertEquals(listOf("PURCHASE", "1.00", "N", 80, "12", "AABB", 0.5),
            listOf(purchase.transactionType, purchase.transactionAmount, purchase.status, purchase.discount,
                purchase.selection, purchase.bleAddress, purchase.welfareAmount))
        // CREDIT_REVERSAL maps to type "WALLET" with status "D", retry true and the note kept.
        assertEquals(listOf("WALLET", "D", true, "refund"), listOf(reversal.transactionType, reversal.status, reversal.retry, reversal.note))
        // The credit row's "-1.50" has the opposite sign to previous minus current (5.00 - 3.50),
        // unlike the purchase's "1.00"; notificationId and transactionId pass through.
        assertEquals(listOf("CREDIT", "-1.50", "n", "t"),
            listOf(credit.transactionType, credit.transactionAmount, credit.notificationId, credit.transactionId))

        assertEquals(true, manager.saveTransaction())
        // Exactly the three listed entities are marked sent; the excluded rows keep creditSent 0.
        assertEquals(listOf(1, 1, 1, 0, 0, 0),
            listOf("credit", "purchase", "reversal", "noCounter", "rolled", "otherUser").map { row(it).creditSent })
    }
}
