/*
 * Reads the required serializable tutorial list from a navigation bundle; when it is missing or
 * null, IllegalArgumentException names the argument.
 */
package com.renrafen.vending.ui.new_support_tab.faq_support

import android.os.Bundle
import androidx.navigation.NavArgs
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel

/**
 * The arguments of faqSupportFragment in support_nav; navArgs() calls fromBundle.
 */
data class FaqSupportFragmentArgs(
  val tutorialListModel: TutorialListModel
) : NavArgs {
  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): FaqSupportFragmentArgs {
      // Set so the serialized model classes deserialize with this app's class loader.
      bundle.classLoader = FaqSupportFragmentArgs::class.java.classLoader
      // A value of the wrong type fails with ClassCastException before the missing-argument check.
      val tutorialListModel = bundle.getSerializable("tutorialListModel") as TutorialListModel?
          ?: throw IllegalArgumentException("Required argument \"tutorialListModel\" is missing")
      return FaqSupportFragmentArgs(tutorialListModel)
    }
  }
}
