/*
 * Renders SupportHistoryCard in a ComposeView inside a bare ComponentActivity. It checks the
 * card's only visible text and that a click on that text calls the supplied lambda exactly once.
 * The main looper is idled after setContentView so composition has run before the nodes are read.
 */
package com.renrafen.vending.ui.common_composable.cards

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import com.renrafen.vending.testutil.ComposeNodes
import com.renrafen.vending.testutil.idleMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportHistoryCardTest {

    @Test
    fun showsTitleAndNavigatesOnClick() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        val view = ComposeView(activity).apply { setContent { SupportHistoryCard { clicks++ } } }
        activity.setContentView(view)
        idleMain()

        assertEquals(listOf("Support history"), ComposeNodes.texts(view))
        ComposeNodes.click(view, "Support history")
        assertEquals(1, clicks)
    }
}
