/*
 * Tests a country-code picker built from the phone-number library's supported regions. A bus
 * collector is registered when the test object is built and removed after each test. The fragment
 * is also paused afterwards if it is still resumed, because it stays subscribed to the shared bus
 * while resumed. Rows are read by binding every adapter position into a fresh view holder, so the
 * whole list is seen whatever fits on screen. A selection is checked through the code text color,
 * the temporary preference keys and the events posted on the bus.
 */
package com.renrafen.vending.ui.fragment

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.renrafen.vending.R
import com.renrafen.vending.manager.eventbus.BusManager
import com.renrafen.vending.manager.eventbus.event.ClearSelectedElementInList
import com.renrafen.vending.manager.eventbus.event.CloseSelectCountryUI
import com.renrafen.vending.manager.eventbus.event.EnableDisableTouchInView
import com.renrafen.vending.manager.eventbus.event.OnProductSearchQueryChange
import com.renrafen.vending.manager.eventbus.event.RefreshListAndNotify
import com.renrafen.vending.manager.preferences.SharedPreferenceManager
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.idleMain
import com.renrafen.vending.ui.utils.CountryCodeModel
import com.squareup.otto.Subscribe
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SelectCountryCodeFragmentTest {

    /** Collects what the screen posts on the bus. */
    class Posted {
        val events = mutableListOf<String>()
        @Subscribe fun onClose(event: CloseSelectCountryUI) { events += "close" }
        @Subscribe fun onTouch(event: EnableDisableTouchInView) { events += "touch" }
    }

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()
    private val fragment = SelectCountryCodeFragment.newInstance()
    /**
     * Registered here, before any screen opens, so posts made during open are recorded too.
     */
    private val posted = Posted().also { BusManager.getInstance().register(it) }

    @After
    fun end() {
        BusManager.getInstance().unregister(posted)
        if (fragment.isResumed) controller.pause() // the bus outlives the test
    }

    private fun open() {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById<T>(id)!!

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Each row of the list bound as the list binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun boundRows(): List<View> {
        val list = view<RecyclerView>(R.id.country_code_recyclerview)
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creates each holder with view type 0 and binds it position by position, so every item is
        // reached, even beyond the screen's height.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).also { h -> adapter.bindViewHolder(h, it) }.itemView }
    }

    private fun rows() = boundRows().map { it.text(R.id.country) + " " + it.text(R.id.code) }

    private fun row(country: String) = boundRows().first { it.text(R.id.country) == country }

    /**
     * A selected row shows its code in this color, and unselected rows use another one.
     */
    private fun primary() = activity.getColor(R.color.colorPrimary)

    private fun codeColor(country: String) = row(country).findViewById<TextView>(R.id.code)!!.currentTextColor

    @Test
    fun listsEverySupportedRegionByNameAndSuggestsTheDeviceCountry() {
        val accessibility = activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Enabled so the shadow records the accessibility events the screen sends.
        shadowOf(accessibility).setEnabled(true)
        open()
        val rows = rows()
        // One row per region supported by the phone-number library, no more and no fewer.
        assertEquals(PhoneNumberUtil.createInstance(activity).supportedRegions.size, rows.size)
        assertEquals("Afghanistan +93", rows.first())
        // A plain character comparison would put Albania first, because Å comes after every ASCII
        // letter, so this checks a locale-aware order by name.
        assertTrue(rows.indexOf("Åland Islands +358") < rows.indexOf("Albania +355"))
        assertTrue(rows.indexOf("Italy +39") < rows.indexOf("Japan +81"))

        assertEquals("\uD83C\uDDFA\uD83C\uDDF8", view<TextView>(R.id.countryIcon).text.toString())
        assertEquals("United States", view<TextView>(R.id.country).text.toString())
        // The suggested row follows the device locale, here the runner's default of United States,
        // showing its flag, name and dial code.
        assertEquals("+1", view<TextView>(R.id.code).text.toString())
        // Advances the clock by half a second so any delayed announcement has run before the
        // check.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(activity.getString(R.string.accessibility_country_code),
            shadowOf(accessibility).sentAccessibilityEvents.last().text.single().toString())

        // Detach and attach destroy and re-create the view while keeping the same fragment
        // instance and its fields.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(rows.size, rows().size) // the re-created view lists each region once
    }

    @Test
    fun aRegionThatIsNotTwoLettersGetsABlankFlag() {
        val deviceLocale = Locale.getDefault()
        try {
            Locale.setDefault(Locale("es", "419"))
            open()
            // A numeric region such as 419 has no letters to form a flag from, so the suggested
            // row shows a single space.
            assertEquals(" ", view<TextView>(R.id.countryIcon).text.toString())
        } finally {
            Locale.setDefault(deviceLocale)
        }
    }

    @Test
    fun searchFiltersByTheTypedTextAndAnEmptyTextRestoresTheList() {
        open()
        val all = rows()
        view<SearchView>(R.id.search_view_edt).setQuery("ITAL", false)
        // Matching ignores case: ITAL finds Italy and nothing else.
        assertEquals(listOf("Italy +39"), rows())
        view<SearchView>(R.id.search_view_edt).setQuery("", false)
        // An empty query brings back the full list in its original order.
        assertEquals(all, rows())
    }

    @Test
    fun suggestedRowTapSavesTheDeviceCountryAndClosesAndCancelCloses() {
        open()
        view<View>(R.id.suggested_country_code_recyclerview).performClick()
        assertEquals(primary(), view<TextView>(R.id.code).currentTextColor)
        assertEquals("+1", SharedPreferenceManager.get().getString("TMP_COUNTRY_CODE_SELECTED", null))
        assertEquals("United States", SharedPreferenceManager.get().getString("TMP_COUNTRY_NAME_SELECTED", null))
        assertEquals("US", CountryCodeModel.code)
        // The suggested row highlights its code, saves the code and name under the temporary keys,
        // and sets CountryCodeModel.code to the region code. It then posts touch and close, in
        // that order.
        assertEquals(listOf("touch", "close"), posted.events)

        view<View>(R.id.cancel_title).performClick()
        // Cancel posts close alone.
        assertEquals(listOf("touch", "close", "close"), posted.events)
    }

    @Test
    fun listRowTapSelectsItAndBusEventsFilterRefreshAndClearWhileResumed() {
        open()
        val all = rows()
        row("Italy").performClick()
        assertEquals(primary(), codeColor("Italy"))
        assertEquals("+39", SharedPreferenceManager.get().getString("TMP_COUNTRY_CODE_SELECTED", null))
        assertEquals("Italy", SharedPreferenceManager.get().getString("TMP_COUNTRY_NAME_SELECTED", null))
        // A list-row tap posts only close, without the touch event the suggested row sends.
        assertEquals(listOf("close"), posted.events)

        BusManager.getInstance().post(ClearSelectedElementInList())
        // ClearSelectedElementInList drops the highlight, so the Italy code no longer uses the
        // primary color.
        assertTrue(codeColor("Italy") != primary())

        BusManager.getInstance().post(OnProductSearchQueryChange("ital"))
        // The filtered list is awaited rather than read at once. RefreshListAndNotify then
        // restores the full list.
        awaitMain { rows() == listOf("Italy +39") }
        BusManager.getInstance().post(RefreshListAndNotify())
        assertEquals(all, rows())

        controller.pause()
        BusManager.getInstance().post(OnProductSearchQueryChange("ital"))
        idleMain()
        // After pause the fragment no longer handles bus events, so the same query leaves the list
        // whole.
        assertEquals(all, rows())
    }
}
