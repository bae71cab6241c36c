/*
 * initialize does nothing, so calling it at any time or repeatedly changes no state.
 */
package com.renrafen.vending.ui.new_support_tab.faq_support

import androidx.lifecycle.ViewModel

/** The question page shows only its navigation arguments, so there is nothing to load. */
class FaqSupportQuestionViewModel : ViewModel() {
    fun initialize() {}
}
