package com.renrafen.vending.ui.fragment

import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/** Base of the app's fragments: the subscriptions they hold and the back press they may take. */
open class BaseFragment : Fragment() {

    protected val disposables = CompositeDisposable()

    /** True when the fragment handled the back press itself, so the host does nothing more. */
    open fun handleBackPress(): Boolean = false

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
