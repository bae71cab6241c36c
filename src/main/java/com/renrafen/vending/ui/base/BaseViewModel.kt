/*
 * Gives each subclass one alertDialog LiveData. BaseFragment shows each alert on it once, thanks
 * to the Event wrapper.
 */
package com.renrafen.vending.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renrafen.vending.ui.utils.Alert
import com.renrafen.vending.ui.utils.Event

/** Base of the view models whose screens BaseFragment observes: alertDialog asks for a dialog. */
abstract class BaseViewModel : ViewModel() {
    val alertDialog: MutableLiveData<Event<Alert>> by lazy { MutableLiveData() }
}
