/*
 * Swaps fragments into a container that the subclass chooses, running each transaction only while
 * the activity is resumed. showFragment builds a replace transaction, with optional slide
 * animations and a back-stack entry, and passes it to updateView. While paused, updateView keeps
 * just the newest action in lastCall, and onResume runs it and clears it. With finishAfterPop, the
 * id of the committed back-stack entry is watched, and the activity finishes once that entry
 * leaves the stack.
 */
package com.renrafen.vending.ui.activity

import androidx.fragment.app.FragmentManager
import com.renrafen.vending.R
import com.renrafen.vending.ui.fragment.BaseFragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragmentActivity : BaseActivity() {

    /**
     * Id of the view that showFragment replaces its fragment into.
     */
    abstract fun getFragmentContainerId(): Int

    protected var load: Boolean = false
    protected val disposables = CompositeDisposable()

    /**
     * Set in onResume and cleared in onPause; updateView checks it to choose between running an
     * action now or deferring it.
     */
    private var isActivityResumed: Boolean = false

    // Pending fragment transaction, run once the activity is resumed
    private var lastCall: (() -> Unit)? = null

    protected open fun setLoading(
        loading: Boolean
    ) {
        load = loading
    }

    override fun onResume() {
        super.onResume()

        isActivityResumed = true

        lastCall?.let {
            updateView(it)

            lastCall = null
        }
    }

    override fun onPause() {
        super.onPause()

        isActivityResumed = false
    }

    protected fun showFragment(
        fragment: BaseFragment,
        fragmentTag: String?,
        animated: Boolean = false,
        addToBackStack: Boolean = true,
        fromBackAnimation: Boolean = false,
        finishAfterPop: Boolean = false
    ) {
        updateView {
            supportFragmentManager.beginTransaction()
                .apply {
                    if (animated) {
                        if (fromBackAnimation) {
                            setCustomAnimations(
                                R.anim.enter_from_left,
                                R.anim.exit_to_right,
                                R.anim.enter_from_right,
                                R.anim.exit_to_left
                            )
                        } else {
                            setCustomAnimations(
                                R.anim.enter_from_right,
                                R.anim.exit_to_left,
                                R.anim.enter_from_left,
                                R.anim.exit_to_right
                            )
                        }
                    }
                    replace(getFragmentContainerId(), fragment, fragmentTag)
                    if (addToBackStack) {
                        addToBackStack(fragmentTag)
                    }
                }.commit().let { if (finishAfterPop && addToBackStack) finishWhenPopped(it) }
        }
    }

    // Finishes the activity once the back stack no longer holds the entry with this id.
    private fun finishWhenPopped(entryId: Int) {
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val fm = supportFragmentManager
                // Finishes only when no remaining entry has the id; the listener removes itself
                // first, so it acts once.
                if ((0 until fm.backStackEntryCount).none { fm.getBackStackEntryAt(it).id == entryId }) {
                    fm.removeOnBackStackChangedListener(this)
                    finish()
                }
            }
        })
    }

    private fun updateView(action: (() -> Unit)) {
        if (!isActivityResumed) {
            // A second call while paused overwrites the first, so only the latest transaction runs
            // on resume.
            lastCall = action

            return
        } else {
            action.invoke()
        }
    }
}
