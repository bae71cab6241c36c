/*
 * initialize is empty, so calling it any number of times has no effect.
 */
package com.renrafen.vending.ui.new_support_tab.faq_support

import androidx.lifecycle.ViewModel

/** The FAQ page shows only its navigation argument, so there is nothing to load. */
class FaqSupportViewModel : ViewModel() {
    fun initialize() {}
}
