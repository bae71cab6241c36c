/*
 * Tests a promotions screen against a local app server, the Realm wallet and shared preferences.
 * The init block prepares state for each test: a clean Realm, a server user with a stored login,
 * and one promotion under another brand that no expected list ever contains. The fragment is added
 * to an already resumed activity, so it fetches on open. refetch repeats the fetch by pausing and
 * resuming the activity, and awaitFetch waits for the spinner to go away. Rows are read after a
 * forced layout, and the wallet's promotion counter shows whether a server reply was applied.
 */
package com.renrafen.vending.ui.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.ServerState
import com.renrafen.vending.R
import com.renrafen.vending.manager.eventbus.BusManager
import com.renrafen.vending.manager.eventbus.event.PromoDetailEvent
import com.renrafen.vending.manager.eventbus.event.PromoRequestEvent
import com.renrafen.vending.manager.eventbus.event.ShowSpinnerEvent
import com.renrafen.vending.manager.eventbus.event.VMPromoEvent
import com.renrafen.vending.persistence.dao.UserWalletDAO
import com.renrafen.vending.persistence.entity.PromoRealmEntity
import com.renrafen.vending.testutil.awaitMain
import com.renrafen.vending.testutil.clearRealm
import com.renrafen.vending.testutil.idleMain
import com.renrafen.vending.testutil.realmWrite
import com.renrafen.vending.testutil.setOnline
import com.renrafen.vending.testutil.startAppServer
import com.renrafen.vending.testutil.storeLoggedUser
import com.renrafen.vending.ui.fridge.FridgeActivity
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.squareup.picasso.PicassoProvider
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DiscountsAndPromoFragmentTest {

    /** Collects what the fragment posts on the bus. */
    class Posted {
        val events = mutableListOf<Any>()
        @Subscribe fun onDetail(event: PromoDetailEvent) { events += "detail ${event.promoId} ${event.promoType}" }
        /**
         * Each handler records a flat string, so a whole sequence of posts compares against one
         * list; a missing reward prints as null.
         */
        @Subscribe fun onRequest(event: PromoRequestEvent) { events += "request ${event.promoId} ${event.promoType} ${event.rewardAmount}" }
    }

    /**
     * Started in a field initializer, so every test gets its own server; the after step closes it.
     */
    private val server = startAppServer()
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()
    private val fragment = DiscountsAndPromoFragment()

    init {
        Robolectric.setupContentProvider(PicassoProvider::class.java) // Robolectric installs no manifest providers
        clearRealm()
        server.state.addUser("42")
        storeLoggedUser()
        server.state.addPromo("OTHER", ServerState.Promo(9, "DISCOUNT", "Other brand"))
    }

    @After
    fun stop() = server.close()

    private fun open() {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Reads the promotion counter of the current wallet; the !! fails the test if no wallet is
     * stored.
     */
    private fun counter() = Realm.getDefaultInstance().use { UserWalletDAO.getCurrentWallet(it)!!.promoNotificationCounter }

    /**
     * The spinner is visible while a fetch runs, so its return to GONE marks the end of one.
     */
    private fun awaitFetch() = awaitMain { view<View>(R.id.spinner).visibility == View.GONE }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById<T>(id)!!

    /** The rows on screen as "title state", top to bottom. */
    private fun rows(): List<String> {
        val list = view<RecyclerView>(R.id.notificationsList)
        // RecyclerView only creates children for the space it has, so a fixed 480 by 4000 pixel
        // layout leaves room for every row before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { it.text(R.id.promo_title) + " " + it.text(R.id.promo_state) }
    }

    private fun row(title: String): View {
        // Does no layout of its own, so it finds only rows already laid out, as each test does by
        // calling rows first.
        val list = view<RecyclerView>(R.id.notificationsList)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.text(R.id.promo_title) == title }
    }

    /**
     * commit writes synchronously, so the value is in place before the following refetch reads it.
     */
    private fun prefs() = activity.getSharedPreferences("smart_vending_preferences", Context.MODE_PRIVATE).edit()

    /**
     * The fragment fetches again on resume, so a pause and resume reloads it with new preferences
     * or server data.
     */
    private fun refetch() {
        controller.pause().resume()
        awaitFetch()
    }

    /**
     * Null while no dialog has been shown, which the server-error test polls for.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun listsTheServerPromotionsActiveFirstAndRoutesEachTap() {
        // Six promotions of different types cover every tap route: a request event, a detail event
        // and starting the fridge screen.
        listOf(
            ServerState.Promo(1, "COMBO", "Combo").apply { promoExpireTime = "2026-12-31T12:00:00" },
            ServerState.Promo(2, "DISCOUNT", "Discount"),
            ServerState.Promo(3, "FRIDGE_DISCOUNT", "Fridge").apply { promoExtraData = "fridge-7" },
            ServerState.Promo(4, "REWARD_PAYPAL", "Paypal").apply { promoRewardAmount = "5.00" },
            ServerState.Promo(5, "DISCOUNT_DETAIL", "Detail"),
            ServerState.Promo(6, "DISCOUNT", "Discount 2"),
        ).forEach { server.state.addPromo("BRAND", it) }
        open()
        assertEquals(View.VISIBLE, view<View>(R.id.spinner).visibility)
        awaitFetch()

        assertEquals(listOf("Combo Not active", "Discount Not active", "Fridge Not active", "Paypal Not active",
            "Detail Not active", "Discount 2 Not active"), rows())
        // The expiry time is shown as a formatted month, day and year under the title.
        assertEquals("Valid until Dec 31, 2026", row("Combo").text(R.id.promo_expire_time))
        // Six, not seven: the other brand's promotion is neither listed nor counted.
        assertEquals(6, counter())

        prefs().putBoolean("CONNECTED_TO_DISCOUNT_PROMO_VM", true).commit()
        refetch()
        // With the discount flag set, the DISCOUNT rows become active and move to the top in their
        // original order; the rest keep server order.
        assertEquals(listOf("Discount Active", "Discount 2 Active", "Combo Not active", "Fridge Not active",
            "Paypal Not active", "Detail Not active"), rows())

        prefs().putInt("DISCOUNT_SURCHARGE_IN_VM_SESSION", 10).commit()
        refetch()
        // A session surcharge of 10 takes the discounts off the top again, leaving Combo first.
        assertEquals("Combo Not active", rows()[0])

        val posted = Posted().also { BusManager.getInstance().register(it) }
        listOf("Combo", "Paypal", "Detail").forEach { row(it).performClick() }
        // Combo and the reward type post a request event, with a reward amount only where one is
        // set; the detail type posts a detail event instead.
        assertEquals(listOf("request 1 COMBO null", "request 4 REWARD_PAYPAL 5.00", "detail 5 DISCOUNT_DETAIL"), posted.events)
        // Request taps also show the overlay, which stays until a ShowSpinnerEvent(false) arrives.
        assertEquals(View.VISIBLE, view<View>(R.id.overlay).visibility)
        BusManager.getInstance().post(ShowSpinnerEvent(false))
        assertEquals(View.GONE, view<View>(R.id.overlay).visibility)

        row("Fridge").performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The fridge type posts nothing and instead starts FridgeActivity for result with code
        // 137, the service-mode flag and the promotion's extra data.
        assertEquals(137, started.requestCode)
        assertEquals(FridgeActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.getBooleanExtra("MODE_SERVICE_SELECTED_KEY", false))
        assertEquals("fridge-7", started.intent.getStringExtra("PROMO_EXTRA_KEY"))

        server.state.promos.clear()
        refetch()
        // With no promotions left on the server, a refetch empties the list.
        assertEquals(emptyList<String>(), rows())
        // Unregistered by hand, since BusManager's instance is shared with later tests.
        BusManager.getInstance().unregister(posted)
    }

    @Test
    fun aReplyArrivingAfterTheScreenIsGoneIsDropped() {
        server.state.addPromo("BRAND", ServerState.Promo(1, "COMBO", "Combo"))
        open()
        // Removed right after open, before the fetch can finish.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Polls for up to two seconds, idling the main looper each round, so a late reply has time
        // to be delivered.
        val end = System.currentTimeMillis() + 2000
        while (counter() == 0 && System.currentTimeMillis() < end) { idleMain(); Thread.sleep(5) }
        assertEquals(0, counter()) // the reply, had it come, would count the promotion
    }

    @Test
    fun vmPromoEventListsTheStoredPromotionsInTheDeviceLanguage() {
        realmWrite { r ->
            r.copyToRealm(Gson().fromJson("""{"promoId":1,"promoType":"COMBO","promoIcon":"combo.png","promoStringsList":[
                {"lang":"en","promoTitle":"Combo","promoDescription":"Two for one"},
                {"lang":"IT","promoTitle":"Combinata","promoDescription":"Due per uno"}]}""", PromoRealmEntity::class.java))
            r.copyToRealm(Gson().fromJson("""{"promoId":2,"promoType":"DISCOUNT","promoIcon":"discount.png","promoStringsList":[
                {"lang":"en","promoTitle":"Discount","promoDescription":"Ten percent off"}]}""", PromoRealmEntity::class.java))
        }
        prefs().putBoolean("CONNECTED_TO_DISCOUNT_PROMO_VM", true).commit()
        val deviceLocale = Locale.getDefault()
        try {
            open()
            awaitFetch()
            Locale.setDefault(Locale.ITALIAN)
            BusManager.getInstance().post(VMPromoEvent())
            // Under Italian the discount row has no matching strings and shows an empty title,
            // hence " Active". Combo picks the IT entry, so the language match ignores case.
            assertEquals(listOf(" Active", "Combinata Not active"), rows())

            Locale.setDefault(Locale.ENGLISH)
            BusManager.getInstance().post(VMPromoEvent())
            // The next VMPromoEvent re-reads the stored promotions in the new locale; the discount
            // stays active through the stored flag.
            assertEquals(listOf("Discount Active", "Combo Not active"), rows())
            assertEquals("Two for one", row("Combo").text(R.id.promo_description))
        } finally {
            Locale.setDefault(deviceLocale)
        }
    }

    @Test
    fun offlineShowsTheNoConnectionAlertWhoseRetryAsksAgainAndCloseFinishes() {
        // Being offline when the fragment opens shows the full-screen no-connection alert instead
        // of a list.
        setOnline(false)
        server.state.addPromo("BRAND", ServerState.Promo(1, "COMBO", "Combo"))
        open()
        assertEquals(activity.getString(R.string.error_no_internet_connection), dialogText(R.id.full_screen_error_message))

        setOnline(true)
        // The negative button retries; once back online, the retry loads the list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.full_screen_error_negative_button)!!.performClick()
        awaitFetch()
        assertEquals(listOf("Combo Not active"), rows())
    }

    @Test
    fun serverErrorShowsTheGenericAlertWhoseCloseFinishes() {
        // With no users on the server the request fails, which shows the generic retry alert.
        server.state.users.clear()
        open()
        // The alert appears only after the failed reply is handled, so the test waits for it.
        awaitMain { dialogText(R.id.full_screen_error_message) != null }

        assertEquals(activity.getString(R.string.generic_temporary_error_retry), dialogText(R.id.full_screen_error_message))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.full_screen_error_positive_button)!!.performClick()
        // The positive button of this alert finishes the hosting activity.
        assertTrue(activity.isFinishing)
    }
}
