/*
 * initialize does nothing, so calling it at any time, or repeatedly, has no effect.
 */
package com.renrafen.vending.ui.main_page.support

import androidx.lifecycle.ViewModel

/** The support pages show only their navigation arguments, so there is nothing to load. */
class SupportViewModel : ViewModel() {
    fun initialize() {}
}
