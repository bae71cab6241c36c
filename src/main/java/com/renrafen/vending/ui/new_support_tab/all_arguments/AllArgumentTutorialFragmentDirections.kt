/*
 * Wraps navigation action ids into NavDirections with empty arguments, one for each tutorial page
 * reachable from the all-tutorials page. The private constructor leaves the companion as the only
 * entry point. Every call creates a new object, and navigate fails if the id is not an action of
 * the current destination.
 */
package com.renrafen.vending.ui.new_support_tab.all_arguments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renrafen.vending.R

/**
 * The actions of allArgumentTutorialFragment in support_nav; none carries arguments.
 */
class AllArgumentTutorialFragmentDirections private constructor() {
  companion object {
    fun goToGiftCardTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToGiftCardTutorial)

    fun goToMealVouchersTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToMealVouchersTutorial)

    fun goToOnlineRechargeTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToOnlineRechargeTutorial)

    fun goToConnectionTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToConnectionTutorial)

    fun goToCallFriendTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.goToCallFriendTutorial)

    fun goToPagoPaTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToPagoPaTutorial)

    fun goToEcommerceTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToEcommerceTutorial)

    fun goToPromoTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToPromoTutorial)

    /**
     * This page uses goToLoyaltyTutorial, while the FAQ page uses goToLoyaltyTutorialFromSupport.
     */
    fun goToLoyaltyTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToLoyaltyTutorial)

    fun goToFridgeTutorial(): NavDirections = ActionOnlyNavDirections(R.id.goToFridgeTutorial)
  }
}
