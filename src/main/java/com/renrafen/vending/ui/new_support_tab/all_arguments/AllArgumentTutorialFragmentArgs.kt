/*
 * Reads the required serializable tutorial list out of a navigation bundle and throws
 * IllegalArgumentException when it is absent or null.
 */
package com.renrafen.vending.ui.new_support_tab.all_arguments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.renrafen.vending.ui.new_support_tab.model.TutorialListModel

/**
 * The arguments of allArgumentTutorialFragment in support_nav; navArgs() calls fromBundle.
 */
data class AllArgumentTutorialFragmentArgs(
  val specialTutorialList: TutorialListModel
) : NavArgs {
  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): AllArgumentTutorialFragmentArgs {
      // Set before reading so the serialized model classes resolve with this app's class loader.
      bundle.classLoader = AllArgumentTutorialFragmentArgs::class.java.classLoader
      // A value of another type throws ClassCastException before the null check is reached.
      val specialTutorialList = bundle.getSerializable("specialTutorialList") as TutorialListModel?
          ?: throw IllegalArgumentException("Required argument \"specialTutorialList\" is missing")
      return AllArgumentTutorialFragmentArgs(specialTutorialList)
    }
  }
}
