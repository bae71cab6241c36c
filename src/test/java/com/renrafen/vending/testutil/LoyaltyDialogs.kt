/*
 * Tests the cancel-loyalty-session dialog through the Otto bus: a subscriber object gathers every
 * ConfirmCancelLoyaltyEvent posted. The press helper shows the dialog, idles the main looper so it
 * is built, clicks a button, and idles again.
 */
package com.renrafen.vending.testutil

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.renrafen.vending.manager.eventbus.event.ConfirmCancelLoyaltyEvent
import com.renrafen.vending.ui.widget.dialogs.CancelLoyaltySessionConfirmDialog
import com.squareup.otto.Subscribe

/** Collects the ConfirmCancelLoyaltyEvents posted on the bus. */
class ConfirmCancelLoyaltyEvents {
    val received = mutableListOf<ConfirmCancelLoyaltyEvent>()
    @Subscribe fun on(event: ConfirmCancelLoyaltyEvent) { received += event }
}

/** Shows the cancel-session dialog over [activity] and presses one of its buttons. */
fun pressCancelLoyaltySessionDialog(activity: FragmentActivity, button: Int) {
    val dialog = CancelLoyaltySessionConfirmDialog()
    dialog.show(activity.supportFragmentManager, "cancel")
    // The AlertDialog and its buttons exist only after the show transaction runs on the main
    // looper.
    idleMain()
    (dialog.dialog as AlertDialog).getButton(button).performClick()
    // Runs whatever the button click queued on the main looper before the caller checks the
    // results.
    idleMain()
}
