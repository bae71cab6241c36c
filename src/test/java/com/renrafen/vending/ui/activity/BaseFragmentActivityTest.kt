/*
 * Robolectric tests that drive BaseFragmentActivity.showFragment through a small host activity and
 * then check the fragment manager's state. Host supplies the container view and forwards every
 * call to showFragment. Page records the (enter, nextAnim) pair of each transition so a test can
 * see which slide resource was used. Each test calls show, then idleMain so pending transactions
 * run, and only then asserts on the back stack, the top fragment or isFinishing.
 */
package com.renrafen.vending.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import com.renrafen.vending.R
import com.renrafen.vending.testutil.idleMain
import com.renrafen.vending.ui.fragment.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentActivityTest {

    class Host : BaseFragmentActivity() {
        /**
         * This id must match the FrameLayout created in onCreate, or the transactions have no
         * container and top() finds nothing.
         */
        override fun getFragmentContainerId() = R.id.fragment_container
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        }
        /**
         * By default a call is not animated and does add a back stack entry, so tests only name
         * the flags they change.
         */
        fun show(fragment: BaseFragment, tag: String?, animated: Boolean = false, addToBackStack: Boolean = true,
                 fromBackAnimation: Boolean = false, finishAfterPop: Boolean = false) =
            showFragment(fragment, tag, animated, addToBackStack, fromBackAnimation, finishAfterPop)
    }

    /** Records the animation resource each enter and exit of this fragment was given. */
    class Page : BaseFragment() {
        val anims = mutableListOf<Pair<Boolean, Int>>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = FrameLayout(inflater.context)
        /**
         * Returning null keeps the default of no animation, so the test sees only the resource id
         * that was requested.
         */
        override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
            anims += enter to nextAnim
            return null
        }
    }

    /**
     * The fragment currently shown in the container, or null when nothing has been committed yet.
     */
    private fun Host.top() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun showFragmentReplacesWithAnimationsAndBackStack() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val first = Page(); val second = Page(); val third = Page()
        // The first page gets no back stack entry, so it is the root that popping returns to but
        // never removes.
        host.show(first, "first", addToBackStack = false)
        idleMain()
        host.show(second, "second", animated = true)
        idleMain()
        // A forward animated replace slides the outgoing page out to the left and brings the
        // incoming page in from the right.
        assertTrue(first.anims.contains(false to R.anim.exit_to_left))
        assertTrue(second.anims.contains(true to R.anim.enter_from_right))

        // fromBackAnimation reverses both directions: the outgoing page leaves to the right and
        // the incoming page enters from the left.
        host.show(third, "third", animated = true, fromBackAnimation = true)
        idleMain()
        assertTrue(second.anims.contains(false to R.anim.exit_to_right))
        assertTrue(third.anims.contains(true to R.anim.enter_from_left))
        val fm = host.supportFragmentManager
        // Entry names equal the tags. "first" has no entry, so the count is 2 and not 3.
        assertEquals(listOf("second", "third"), (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it).name })
        assertSame(third, fm.findFragmentByTag("third"))

        // Two pops undo the third and second replaces and bring back first; none of the entries
        // set finishAfterPop, so the host keeps running.
        fm.popBackStackImmediate()
        fm.popBackStackImmediate()
        assertSame(first, host.top())
        assertFalse(host.isFinishing)
    }

    @Test
    fun callWhileNotResumedRunsOnlyTheLatestOnResume() {
        // The controller is created and started but not resumed, so show is called while the
        // activity is not resumed.
        val controller = Robolectric.buildActivity(Host::class.java).create().start()
        val host = controller.get()
        val earlier = Page(); val latest = Page()
        host.show(earlier, "earlier")
        host.show(latest, "latest")
        idleMain()
        // Nothing is committed before resume, even after the main looper has idled.
        assertNull(host.top())

        controller.resume()
        idleMain()
        assertSame(latest, host.top())
        // Only the latest call runs on resume: "earlier" leaves no fragment and no back stack
        // entry behind.
        assertEquals(1, host.supportFragmentManager.backStackEntryCount)
        // A second resume does not replay the call that already ran, so the count stays at 1.
        controller.pause().resume()
        idleMain()
        assertEquals(1, host.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun finishAfterPopFinishesWhenItsEntryIsPopped() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.show(Page(), "form")
        // Only the middle entry carries finishAfterPop; "form" stays below it.
        host.show(Page(), "last", finishAfterPop = true)
        host.show(Page(), "above")
        idleMain()
        // Popping "above" reveals "last" without finishing. Popping the "last" entry itself then
        // finishes the host, even though "form" is still on the stack.
        host.supportFragmentManager.popBackStackImmediate()
        assertFalse(host.isFinishing)
        host.supportFragmentManager.popBackStackImmediate()
        assertTrue(host.isFinishing)
    }
}
