/*
 * Builds NavDirections for the FAQ page. goToQuestion carries the chosen question's title and
 * description, and the other methods return bare action ids for tutorial pages.
 */
package com.renrafen.vending.ui.new_support_tab.faq_support

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renrafen.vending.R

/**
 * The actions of faqSupportFragment in support_nav; only goToQuestion carries arguments.
 */
class FaqSupportFragmentDirections private constructor() {
  /**
   * Private, so callers only see NavDirections; as a data class, two instances with equal strings
   * are equal.
   */
  private data class GoToQuestion(
    val tutorialTitle: String? = null,
    val tutorialDescription: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.goToQuestion

    /**
     * A new bundle is built on every read, and null values are stored as null strings.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
        // These keys must match the ones FaqSupportQuestionFragmentArgs.fromBundle reads, or the
        // question page receives nulls.
        putString("tutorialTitle", tutorialTitle)
        putString("tutorialDescription", tutorialDescription)
      }
  }

  companion object {
    /**
     * Both parameters default to null, which the question page accepts without error.
     */
    fun goToQuestion(tutorialTitle: String? = null, tutorialDescription: String? = null):
        NavDirections = GoToQuestion(tutorialTitle, tutorialDescription)

    fun goToMealVouchersTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToMealVouchersTutorial)

    fun goToOnlineRechargeTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToOnlineRechargeTutorial)

    fun goToGiftCardTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToGiftCardTutorial)

    fun goToConnectionTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToConnectionTutorial)

    fun goToCallFriendTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToCallFriendTutorial)

    fun goToPagoPaTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToPagoPaTutorial)

    fun goToEcommerceTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToEcommerceTutorial)

    fun goToPromoTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToPromoTutorial)

    /**
     * The FAQ page has its own loyalty action id, distinct from the all-tutorials page's
     * goToLoyaltyTutorial.
     */
    fun goToLoyaltyTutorialFromSupport(): NavDirections =
        ActionOnlyNavDirections(R.id.goToLoyaltyTutorialFromSupport)

    fun goToFridgeTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToFridgeTutorial)
  }
}
