/*
 * Checks how ConnectionActivity picks its first screen from the extras set by its two
 * navigation-intent factories, and how it reads NFC tags while running. The before step turns on
 * the NFC feature and the shadow adapter, which the tag test depends on. The after step resets the
 * shadow adapter so reader-mode state does not carry into the next test. Each start runs the
 * activity through setup, so the first fragment is attached before shownScreen reads it. The last
 * test checks how the connection screen lays out its scroll view and status bar.
 */
package com.renrafen.vending.ui.connection

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.nfc.NfcAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renrafen.vending.R
import com.renrafen.vending.model.VendingMachine
import com.renrafen.vending.model.VmMode
import com.renrafen.vending.testutil.shownScreen
import com.renrafen.vending.testutil.tapTag
import com.renrafen.vending.ui.base.BaseConnectionFragment
import com.renrafen.vending.ui.connection.select_vm.SelectVmFragment
import com.renrafen.vending.ui.connection.vm_connection.model.ReceiptModel
import com.renrafen.vending.ui.permissions.PermissionsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter

@RunWith(RobolectricTestRunner::class)
class ConnectionActivityTest {

    private val caller = Robolectric.buildActivity(Activity::class.java).get()
    /**
     * The tag test taps this same address in lower case and expects a machine equal to this one.
     */
    private val vm = VendingMachine("AA:BB:CC:DD:EE:0F")

    @Before
    fun nfcOn() {
        shadowOf(caller.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(caller)).setEnabled(true)
    }

    @After
    fun reset() = ShadowNfcAdapter.reset()

    /**
     * Returns the controller rather than the activity, so the tag test can drive pause and stop
     * itself.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(ConnectionActivity::class.java, intent).setup()

    @Test
    fun permissionExtraOpensPermissionsFirstWithTheTapFlagWhenGiven() {
        val tapped = start(ConnectionActivity.getConnectionNavigationIntent(caller, vm, VmMode.DEFAULT, true, true)).get()
        val (destination, fragment) = tapped.shownScreen()
        assertEquals(R.id.permissions_fragment, destination)
        assertTrue(fragment is PermissionsFragment)
        assertTrue(fragment.requireArguments().getBoolean("isFromTagNfc"))

        val plain = start(ConnectionActivity.getConnectionNavigationIntent(caller, permission = true)).get()
        // The lookup defaults to true, so this passes only if the argument is present and false:
        // leaving out the tap flag still sends false.
        assertFalse(plain.shownScreen().second.requireArguments().getBoolean("isFromTagNfc", true))
    }

    @Test
    fun vmAndModeOpenTheConnectionScreenWithThem() {
        val (destination, fragment) =
            start(ConnectionActivity.getConnectionNavigationIntent(caller, vm, VmMode.DEFAULT)).get().shownScreen()
        assertEquals(R.id.vm_connection_destination, destination)
        assertTrue(fragment is BaseConnectionFragment)
        assertEquals(vm, fragment.requireArguments().getSerializable("vmSelected"))
        assertEquals(VmMode.DEFAULT, fragment.requireArguments().getSerializable("modeSelected"))
    }

    @Test
    fun receiptOpensTheReceiptScreenWithIt() {
        val receipt = ReceiptModel()
        val (destination, fragment) = start(ConnectionActivity.getReceiptNavigationIntent(caller, receipt)).get().shownScreen()
        assertEquals(R.id.receipt_destination, destination)
        assertTrue(fragment is BaseConnectionFragment)
        // assertSame rather than assertEquals: the fragment must receive this very receipt
        // instance.
        assertSame(receipt, fragment.requireArguments().getSerializable("receipt"))
    }

    @Test
    fun noExtrasOrAVmWithoutModeOpenVmSelection() {
        // A machine given without a mode is treated like no machine at all, and both fall back to
        // machine selection.
        for (intent in listOf(
            ConnectionActivity.getConnectionNavigationIntent(caller),
            ConnectionActivity.getConnectionNavigationIntent(caller, vm = vm)
        )) {
            val (destination, fragment) = start(intent).get().shownScreen()
            assertEquals(R.id.select_vm_destination, destination)
            assertTrue(fragment is SelectVmFragment)
        }
    }

    @Test
    fun tagsReadFromResumeToStopConnectOnlyFromVmSelection() {
        val controller = start(ConnectionActivity.getConnectionNavigationIntent(caller))
        val activity = controller.get()
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        // Reader mode is already on right after setup, because setup drives the activity through
        // resume.
        assertTrue(adapter.isInReaderMode)

        // A tag whose address matches vm opens the connection screen with the default mode,
        // although the tag supplies no mode.
        activity.tapTag("aa:bb:cc:dd:ee:0f")
        val (destination, fragment) = activity.shownScreen()
        assertEquals(R.id.vm_connection_destination, destination)
        assertEquals(vm, fragment.requireArguments().getSerializable("vmSelected"))
        assertEquals(VmMode.DEFAULT, fragment.requireArguments().getSerializable("modeSelected"))

        // A second tap while the connection screen is shown leaves the same fragment instance in
        // place, so tags connect only from the selection screen.
        activity.tapTag("11:22:33:44:55:66")
        assertSame(fragment, activity.shownScreen().second)

        // Reader mode survives pause and ends at stop, so reading spans resume to stop rather than
        // resume to pause.
        controller.pause()
        assertTrue(adapter.isInReaderMode)
        controller.stop()
        assertFalse(adapter.isInReaderMode)
    }

    @Test
    fun connectionScreenTakesSystemBarInsetsAsScrollViewMarginsUnderATransparentStatusBar() {
        val activity = start(ConnectionActivity.getConnectionNavigationIntent(caller, vm, VmMode.DEFAULT)).get()
        val scrollView = activity.shownScreen().second.requireView().findViewById<ScrollView>(R.id.scroll_view)!!
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build()

        // The screen's listener consumes the insets, so they are not passed on to the scroll
        // view's children.
        assertTrue(ViewCompat.dispatchApplyWindowInsets(scrollView, insets).isConsumed)
        val margins = scrollView.layoutParams as ViewGroup.MarginLayoutParams
        // Insets.of takes left, top, right, bottom, so each margin equals the matching system-bar
        // inset: 1, 2, 3 and 4.
        assertEquals(listOf(1, 2, 3, 4), listOf(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin))
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        // The light-status-bar flag asks for dark icons, which stay readable over the transparent
        // bar.
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }
}
