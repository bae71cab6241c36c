/*
 * Tests BreakBookingActivity against a local app server and a logged user, both set up fresh for
 * each test. The activity is started with two break areas in its extras and first shows
 * BreakAreaFragment. Tapping an area pushes SelectBreakTimeFragment, which fetches that area's
 * time slots from the server and shows them grouped under hour headers. Tapping a slot finishes
 * the activity with a PendingBreakReservation. Back, switch office, offline and server errors each
 * have their own test. The helpers read the rendered RecyclerView children, and awaitMain polls
 * because the slot request completes off the main thread.
 */
package com.renrafen.vending.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import appserver.ServerState
import appserver.SmartVendingServer
import com.renrafen.vending.R
import com.renrafen.vending.model.PendingBreakReservation
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.idleMain
import com.renrafen.vending.testutil.setOnline
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.testutil.storeLoggedUser
import com.renrafen.vending.ui.fragment.BreakAreaFragment
import com.renrafen.vending.ui.fragment.SelectBreakTimeFragment
import com.renrafen.vending.util.network.models.BreakStatusResponse.BreakAreasData
import com.renrafen.vending.util.network.models.BreakStatusResponse.BreakAreasData.BreakArea
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class BreakBookingActivityTest {

    /**
     * Started in the field initializer, so each test has its own server, which stop() closes.
     */
    private val server = startAppServer()
    private val hall = BreakArea("A1", "Hall", "Ground floor")
    /**
     * The server stores no slots for A2. Opening it is expected to bring up the generic error
     * alert.
     */
    private val terrace = BreakArea("A2", "Terrace", "")

    init {
        clearRealm()
        storeLoggedUser()
        // The slots are deliberately unsorted. Day 10 10:15 and 10:45 share the group "From 10:00"
        // even though the day 11 11:00 slot arrives between them. Day 11 10:30 gets its own "From
        // 10:00" group after "From 11:00" because it falls on another day.
        server.state.breakAreaSlots["A1"] = listOf(
            slot(10, 10, 15, capacity = 3), slot(11, 11, 0, capacity = 1),
            slot(10, 10, 45, capacity = 2), slot(11, 10, 30, capacity = 5)
        )
    }

    @After
    fun stop() = server.close()

    /** A slot of 15 minutes on June [day], 2030, local time. */
    private fun slot(day: Int, hour: Int, minute: Int, capacity: Int) = Calendar.getInstance().run {
        // clear() zeroes every field first, so seconds and milliseconds are 0 and start times fall
        // on exact minutes.
        clear(); set(2030, Calendar.JUNE, day, hour, minute)
        // The end time is the start plus 15 * 60,000 ms, which is 15 minutes.
        ServerState.BreakTimeSlot(timeInMillis, timeInMillis + 15 * 60_000, true, capacity, false)
    }

    /**
     * The extra carries both areas. idleMain after setup lets the first fragment transaction run
     * before any test looks at the screen.
     */
    private fun start(): BreakBookingActivity = Robolectric.buildActivity(
        BreakBookingActivity::class.java,
        Intent(Intent.ACTION_MAIN).setClassName("com.renrafen.vending", BreakBookingActivity::class.java.name)
            .putExtra(BreakBookingActivity.BREAK_AREAS_DATA_KEY, BreakAreasData(arrayListOf(hall, terrace)))
    ).setup().get().also { idleMain() }

    private fun BreakBookingActivity.top() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * The !! makes a missing view fail right at the lookup with an exception, not later on a null.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

    private fun Activity.recycler(id: Int) = find<RecyclerView>(id)

    /**
     * Only children the RecyclerView has laid out are returned, so the rows are the items on
     * screen in adapter order.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    private fun Activity.text(id: Int) = find<TextView>(id).text.toString()

    private fun Activity.openArea(position: Int) {
        recycler(R.id.areas_recycler).rows()[position].performClick()
        idleMain()
    }

    /** Each header's text followed by its slots' "time capacity" texts. */
    private fun Activity.slotRows() = recycler(R.id.time_slots_recycler).rows().map { header ->
        listOf(header.find<TextView>(R.id.header_txt).text.toString()) +
            header.find<RecyclerView>(R.id.slots_recycler).rows().map {
                "${it.find<TextView>(R.id.slot_time_txt).text} ${it.find<TextView>(R.id.slot_capacity_txt).text}"
            }
    }

    /**
     * The title is read from the support action bar, which the fragments retitle as they change.
     */
    private fun BreakBookingActivity.toolbarTitle() = supportActionBar!!.title.toString()

    private fun Activity.spinnerShown() = find<View>(R.id.spinner_container).visibility == View.VISIBLE

    /**
     * Null when no dialog has been shown yet, which the server error test polls for.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun listsTheAreasItWasStartedWithUnderTheBreakTitleWithInsetsAsMargins() {
        val activity = start()
        val list = activity.recycler(R.id.areas_recycler)

        assertTrue(activity.top() is BreakAreaFragment)
        assertEquals("Break", activity.toolbarTitle())
        assertEquals(listOf("Hall", "Terrace"), list.rows().map { (it as TextView).text.toString() })

        // With system bar insets of 10, 20, 30, 40 the margins become left 10, top gap, right 30
        // and bottom 40 + gap, where gap is 15 dp in pixels. At density 1 that gives 10, 15, 30,
        // 55; the top inset of 20 does not reach the top margin.
        ViewCompat.dispatchApplyWindowInsets(list, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build())
        val gap = (15 * activity.resources.displayMetrics.density).toInt()
        val margins = list.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(10, gap, 30, 40 + gap), margins.run { listOf(leftMargin, topMargin, rightMargin, bottomMargin) })
    }

    @Test
    fun tappedAreaShowsItsDetailsAndLoadsItsSlotsForTheCurrentWalletBrand() {
        val activity = start()
        val release = CountDownLatch(1)
        var brand: String? = null
        // This route replaces the server's slot handler: it records the brand path parameter and
        // holds the reply until release opens, so the loading state can be watched.
        server.route("GET", SmartVendingServer.APP_SERVICE + "wallets/{walletBrand}/break-areas/{breakAreaId}/time-slots") {
            brand = it.pathParam("walletBrand")
            release.await()
            SmartVendingServer.Reply.json(mapOf("breakAreaTimeSlotList" to server.state.breakAreaSlots[it.pathParam("breakAreaId")]))
        }

        activity.openArea(0)

        assertTrue(activity.top() is SelectBreakTimeFragment)
        assertEquals("Choose your break time", activity.toolbarTitle())
        assertEquals("Hall", activity.text(R.id.area_name_txt))
        assertEquals("Ground floor", activity.text(R.id.area_description_txt))
        assertTrue(activity.spinnerShown())
        // A back press while the slots are loading must leave the slot screen in place.
        activity.onBackPressedDispatcher.onBackPressed()
        idleMain()
        assertTrue("back waits while loading", activity.top() is SelectBreakTimeFragment)
        release.countDown()
        // Three rows means the reply has been grouped into its three hour headers.
        awaitMain { activity.recycler(R.id.time_slots_recycler).childCount == 3 }
        assertFalse(activity.spinnerShown())
        assertEquals("BRAND", brand)
    }

    @Test
    fun slotsAreGroupedPerHourOfTheSameDayInArrivalOrder() {
        val activity = start()

        activity.openArea(0)
        awaitMain { activity.recycler(R.id.time_slots_recycler).childCount > 0 }

        assertEquals(
            listOf(
                listOf("From 10:00", "10:15 3 places", "10:45 2 places"),
                listOf("From 11:00", "11:00 1 place"),
                listOf("From 10:00", "10:30 5 places")
            ),
            activity.slotRows()
        )
    }

    @Test
    fun tappedSlotFinishesWithItsReservation() {
        val activity = start()
        activity.openArea(0)
        awaitMain { activity.recycler(R.id.time_slots_recycler).childCount > 0 }

        // Row 1 is the "From 11:00" header, and its first slot is index 1 of A1's list, which is
        // why the reservation is compared to that entry.
        activity.recycler(R.id.time_slots_recycler).rows()[1].find<RecyclerView>(R.id.slots_recycler).rows()[0].performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val reservation = shadowOf(activity).resultIntent
            .getSerializableExtra(BreakBookingActivity.PENDING_BREAK_RESERVATION_KEY) as PendingBreakReservation
        assertEquals("A1", reservation.breakArea.breakAreaId)
        // The reservation carries the chosen area's id and the tapped slot's start time as the
        // server sent it.
        assertEquals(server.state.breakAreaSlots["A1"]!![1].slotStartTime, reservation.breakTimeSlot.slotStartTime)
    }

    @Test
    fun switchOfficeFinishesAskingForAnotherOffice() {
        val activity = start()

        activity.find<View>(R.id.switch_office_txt).performClick()

        assertTrue(activity.isFinishing)
        // The result code tells the caller to offer another office; no extra is checked.
        assertEquals(BreakBookingActivity.RESULT_CHANGE_OFFICE, shadowOf(activity).resultCode)
    }

    @Test
    fun backLeavesTheSlotsForTheAreasThenFinishes() {
        val activity = start()
        activity.openArea(0)
        awaitMain { activity.recycler(R.id.time_slots_recycler).childCount > 0 }

        activity.onBackPressedDispatcher.onBackPressed()
        idleMain()
        assertTrue(activity.top() is BreakAreaFragment)
        assertEquals("Break", activity.toolbarTitle())
        assertFalse(activity.isFinishing)

        // At the root, back finishes at once, without waiting for the looper.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineShowsTheNoConnectionAlertWithoutLoadingAndItsButtonGoesBack() {
        val activity = start()
        // The device goes offline after start, so the area list still loads but the slot request
        // is never made.
        setOnline(false)

        activity.openArea(1)

        assertEquals("Terrace", activity.text(R.id.area_name_txt))
        // Terrace's description is empty, so its text view is hidden rather than shown blank.
        assertEquals(View.GONE, activity.find<View>(R.id.area_description_txt).visibility)
        assertFalse(activity.spinnerShown())
        assertEquals(activity.getString(R.string.error_no_internet_connection),
            latestAlert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The alert's positive button pops back to the area list.
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        assertTrue(activity.top() is BreakAreaFragment)
    }

    @Test
    fun serverErrorShowsTheGenericAlertAndItsButtonGoesBack() {
        val activity = start()

        activity.openArea(1)
        // The alert appears only once the failed request comes back, hence the polling.
        awaitMain { latestAlert() != null }

        assertFalse(activity.spinnerShown())
        assertEquals(activity.getString(R.string.generic_temporary_error_retry),
            latestAlert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        assertTrue(activity.top() is BreakAreaFragment)
    }
}
