/*
 * Reads the optional title and description under the same keys that GoToQuestion writes. Missing
 * keys give null and never an error.
 */
package com.renrafen.vending.ui.new_support_tab.faq_support

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of faqSupportQuestionFragment in support_nav; both default to null.
 */
data class FaqSupportQuestionFragmentArgs(
  val tutorialTitle: String? = null,
  val tutorialDescription: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FaqSupportQuestionFragmentArgs =
        FaqSupportQuestionFragmentArgs(
            bundle.getString("tutorialTitle"),
            bundle.getString("tutorialDescription")
        )
  }
}
