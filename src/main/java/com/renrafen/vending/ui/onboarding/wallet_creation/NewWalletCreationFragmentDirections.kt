/*
 * Navigation actions that leave wallet creation. Neither takes arguments, so each is an
 * ActionOnlyNavDirections carrying only its action id and an empty arguments Bundle.
 */
package com.renrafen.vending.ui.onboarding.wallet_creation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renrafen.vending.R

/**
 * Private constructor means callers only use the companion's factory functions.
 */
class NewWalletCreationFragmentDirections private constructor() {
  companion object {
    public fun goToSearchSalePoint(): NavDirections =
        ActionOnlyNavDirections(R.id.goToSearchSalePoint)

    public fun goToRedeem(): NavDirections =
        ActionOnlyNavDirections(R.id.goToRedeem)
  }
}
