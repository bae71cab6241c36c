/*
 * Exercises the support_nav graph by hosting it in a NavHostFragment inside a plain activity and
 * starting it at a chosen destination with its arguments. Lists are Compose nodes found by their
 * text, so taps go through ComposeNodes, and each tap idles the main looper. A tap that comes
 * within a second of the previous one is ignored. So the tests advance the clock by a second
 * between taps that should navigate, and hold it still when a tap should be dropped. The last test
 * checks the margins a tutorial page gives its button from the system-bar insets.
 */
package com.renrafen.vending.ui.new_support_tab

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.renrafen.vending.R
import com.renrafen.vending.testutil.ComposeNodes
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel.TutorialModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SupportNavTest {
    /**
     * Maps each tutorial type to the page it opens; the linked map keeps this order, which the
     * expected list texts follow.
     */
    private val pages = linkedMapOf(
        "GIFT_CARD" to R.id.giftCardTutorialFragment,
        "EDENRED_VOUCHER" to R.id.mealVouchersTutorialFragment,
        "ONLINE_RECHARGE" to R.id.onlineRechargeTutorialFragment,
        "CONNECTION" to R.id.connectionTutorialFragment,
        "CALL_FRIEND" to R.id.callFriendTutorialFragment,
        "PAGO_PA" to R.id.pagoPaTutorialFragment,
        "ECOMMERCE" to R.id.ecommerceTutorialFragment,
        "PROMO" to R.id.promoTutorialFragment,
        "STARS" to R.id.loyaltyTutorialFragment,
        "FRIDGE" to R.id.fridgeTutorialFragment,
    )
    private lateinit var activity: AppCompatActivity
    private lateinit var host: NavHostFragment
    /**
     * Read fresh on each use, since open replaces the host.
     */
    private val nav: NavController get() = host.navController

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; with 0 it only runs what
     * is already ready.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Shows support_nav from [start] in a NavHostFragment, the way a hosting activity would. */
    private fun open(start: Int, args: Bundle) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The start destination is set on the inflated graph before the graph is installed, so
        // each test can start anywhere with the arguments that destination reads.
        nav.setGraph(nav.navInflater.inflate(R.navigation.support_nav).apply { setStartDestination(start) }, args)
        idle(1000) // the tap guard counts from clock 0
    }

    /**
     * The shown page is the host's primary navigation fragment; the !! fails the test when none is
     * shown.
     */
    private fun page(): View = host.childFragmentManager.primaryNavigationFragment!!.requireView()
    private fun <T : View> find(id: Int): T = page().findViewById<T>(id)!!
    private fun texts(id: Int) = ComposeNodes.texts(find(id))
    private fun tap(id: Int, title: String) = ComposeNodes.click(find(id), title).also { idle() }
    private fun at() = nav.currentDestination?.id

    private fun pressToolbarUp() {
        val toolbar = find<Toolbar>(R.id.toolbar)
        val found = ArrayList<View>()
        // The up button is found through the toolbar's navigation content description, then
        // clicked.
        toolbar.findViewsWithText(found, toolbar.navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.single().performClick()
        idle()
    }

    /** Opens each type's page, then back to the list, a second later each time. */
    private fun opensEachPage(listId: Int, listPage: Int) = pages.forEach { (type, dest) ->
        tap(listId, "About $type")
        // The type is the assertion message, so a failure names the type whose page did not open.
        assertEquals(type, dest, at())
        nav.popBackStack()
        // Waiting a second after returning keeps the next tap clear of the guard.
        idle(1000)
        assertEquals(listPage, at())
    }

    @Test
    fun allArgumentsListOpensTutorialsByType() {
        // UNKNOWN maps to no page, so tapping it leaves the list in place.
        val items = (pages.keys + "UNKNOWN").map { TutorialModel(it, "About $it") }
        open(R.id.allArgumentTutorialFragment, bundleOf("specialTutorialList" to TutorialListModel(items)))
        assertEquals(items.map { it.tutorialTitle }, texts(R.id.Tutorials))
        opensEachPage(R.id.Tutorials, R.id.allArgumentTutorialFragment)

        tap(R.id.Tutorials, "About UNKNOWN")
        tap(R.id.Tutorials, "About PROMO") // within a second of the last tap
        // The UNKNOWN tap opened nothing, yet it still started the one-second guard, so the PROMO
        // tap right after it is dropped.
        assertEquals(R.id.allArgumentTutorialFragment, at())

        pressToolbarUp()
        // Up on the start page leaves the graph entirely, so no destination is current.
        assertNull(at())
    }

    @Test
    fun faqOpensTutorialsAndQuestions() {
        val items = pages.keys.map { TutorialModel(it, "About $it") } +
            TutorialModel("FAQ", "How do I pay?", "With the app.") + TutorialModel("FAQ", "Unanswered", null)
        open(R.id.faqSupportFragment, bundleOf("tutorialListModel" to TutorialListModel(items)))
        assertEquals(items.map { it.tutorialTitle }, texts(R.id.Questions))
        opensEachPage(R.id.Questions, R.id.faqSupportFragment)

        tap(R.id.Questions, "How do I pay?")
        assertEquals(R.id.faqSupportQuestionFragment, at())
        val question = { listOf(R.id.TutorialTitle, R.id.TutorialText).map { find<TextView>(it).text.toString() } }
        assertEquals(listOf("How do I pay?", "With the app."), question())
        pressToolbarUp()
        assertEquals(R.id.faqSupportFragment, at())
        tap(R.id.Questions, "Unanswered") // within a second of the last tap
        assertEquals(R.id.faqSupportFragment, at())

        idle(1000)
        tap(R.id.Questions, "Unanswered")
        // A missing answer replaces both the title and the text, so the page shows "Question"
        // rather than "Unanswered".
        assertEquals(listOf("Question", "This answer is not available."), question())
        nav.popBackStack()
        idle()

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // System back on the start page also leaves the graph, like the toolbar's up button.
        assertNull(at())
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun tutorialPageMarginsItsShownButtonByTheInsets() {
        open(R.id.allArgumentTutorialFragment,
            bundleOf("specialTutorialList" to TutorialListModel(listOf(TutorialModel("GIFT_CARD", "Gift cards")))))
        tap(R.id.Tutorials, "Gift cards")
        val insets = Insets.of(10, 0, 20, 48)
        ViewCompat.dispatchApplyWindowInsets(page(),
            WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), insets).build())
        val margins = { id: Int ->
            (find<View>(id).layoutParams as ViewGroup.MarginLayoutParams)
                .run { listOf(leftMargin, topMargin, rightMargin, bottomMargin) }
        }
        // Each margin of the shown button is its inset plus 40px: left 10+40=50, right 20+40=60,
        // bottom 48+40=88, while the top stays 0.
        assertEquals(listOf(50, 0, 60, 88), margins(R.id.startBtn)) // 20dp is 40px at xhdpi
        // The other button keeps zero margins, so only the shown button is adjusted.
        assertEquals(listOf(0, 0, 0, 0), margins(R.id.findProductBtn))
    }
}
