/*
 * Checks SmartVendingAccessibilityManager against a shadow AccessibilityManager with TalkBack
 * switched on, reading each sent accessibility event's text as one announcement. The manager is a
 * process-wide instance whose connection-message counters survive between tests, so every test
 * instance resets them and empties Realm first. Delayed announcements are released by idling the
 * main looper for 500 ms.
 */
package com.renrafen.vending.manager.accessibility

import android.content.Context
import android.os.Looper
import android.view.accessibility.AccessibilityManager
import com.renrafen.vending.R
import com.renrafen.vending.model.type.TypeTransaction
import com.renrafen.vending.persistence.entity.LastTransactionRealm
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.storeLoggedUser
import com.renrafen.vending.util.WidgetUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmartVendingAccessibilityManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The shadow's enabled flag decides whether the manager announces anything, and it records the
     * events that are sent.
     */
    private val talkBack = shadowOf(context.getSystemService(AccessibilityManager::class.java))
    /**
     * getInstance returns the shared instance, so counters set by one test would carry into the
     * next without the reset below.
     */
    private val manager = SmartVendingAccessibilityManager.getInstance()

    init {
        talkBack.setEnabled(true)
        manager.cleanConnectionMessageCounter()
        clearRealm()
    }

    /**
     * Each event's text parts are joined into one string, so a list holds one entry per
     * announcement.
     */
    private fun announced() = talkBack.sentAccessibilityEvents.map { it.text.joinToString() }

    private fun storeCurrentWallet() = storeLoggedUser { walletCredit = 3.5; walletCurrencyCode = "EUR" }

    @Test
    fun connectedIsAnnouncedThreeTimesConnectingOnceOthersAlwaysUntilTheCountersReset() {
        val connected = context.getString(R.string.vending_machine_connected)
        val connecting = context.getString(R.string.vending_machine_connecting)
        // Counts traced: five "connected" give three announcements, three "connecting" give one,
        // two other messages give two, and after the counter reset "connecting" is announced
        // again.
        repeat(5) { manager.tellConnectingMessageTalkBack(connected, context) }
        repeat(3) { manager.tellConnectingMessageTalkBack(connecting, context) }
        repeat(2) { manager.tellConnectingMessageTalkBack("Disconnected", context) }
        manager.cleanConnectionMessageCounter()
        manager.tellConnectingMessageTalkBack(connecting, context)

        assertEquals(List(3) { connected } + connecting + List(2) { "Disconnected" } + connecting, announced())
    }

    @Test
    fun textIsAnnouncedAfterTheDelayAndNothingWhenTalkBackIsOff() {
        // The text is posted with a delay, so nothing is sent until the main looper has run for
        // 500 ms.
        manager.tellAccessibilityText("Country code", context)
        assertEquals(emptyList<String>(), announced())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("Country code"), announced())

        talkBack.setEnabled(false)
        manager.tellAccessibilityText("Country code", context)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The size stays at the one earlier event, so the announcement made with TalkBack off is
        // never sent.
        assertEquals(1, talkBack.sentAccessibilityEvents.size)
    }

    @Test
    fun creditIsAnnouncedForChargeAndPurchaseOnly() {
        storeCurrentWallet()
        val credit = WidgetUtil.getCurrentCreditString(3.5, "EUR")
        for (type in listOf(TypeTransaction.CHARGE, TypeTransaction.CREDIT, TypeTransaction.PURCHASE)) {
            manager.tellAccessibilityCurrentCredit(context, LastTransactionRealm().apply { this.type = type })
        }
        // Of CHARGE, CREDIT and PURCHASE, only CHARGE and PURCHASE announce the credit, which
        // gives two identical entries.
        assertEquals(List(2) { "Operation done. Your credit is $credit" }, announced())
    }

    @Test
    fun homeAnnouncesTheCurrentCreditThenTheDescription() {
        storeCurrentWallet()
        manager.tellAccessibilityHomeCurrentCredit(context, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // The expected single announcement concatenates the home label, the credit label, the
        // formatted 3.5 EUR, a newline and the home page description.
        assertEquals(listOf(context.getString(R.string.accessibility_home) + context.getString(R.string.accessibility_current_credit) +
                WidgetUtil.getCurrentCreditString(3.5, "EUR") + "\n" + context.getString(R.string.homepage_description)), announced())
    }
}
