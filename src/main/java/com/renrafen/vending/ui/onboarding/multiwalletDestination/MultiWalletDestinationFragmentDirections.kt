/*
 * Builds the navigation action from wallet selection to the privacy page. The companion factory
 * wraps its five values in a private data class. That class's actionId names the nav action, and
 * its arguments getter packs the values into a new Bundle on every read.
 */
package com.renrafen.vending.ui.onboarding.multiwalletDestination

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.renrafen.vending.R

/**
 * Private constructor means callers only use the companion's factory functions.
 */
class MultiWalletDestinationFragmentDirections private constructor() {
  private data class GoFromMultiWalletToPP(
    val walletBrand: String,
    val walletId: String,
    val fromCallfriend: Boolean,
    val notFromOnboarding: Boolean,
    val qrCode: String?
  ) : NavDirections {
    override val actionId: Int = R.id.goFromMultiWalletToPP

    /**
     * Keys must match the destination's argument names; SalePointPrivacyFragment reads
     * "walletBrand", and a null qrCode is stored as a null entry.
     */
    override val arguments: Bundle
      get() = bundleOf(
        "walletBrand" to walletBrand,
        "walletId" to walletId,
        "fromCallfriend" to fromCallfriend,
        "notFromOnboarding" to notFromOnboarding,
        "qrCode" to qrCode
      )
  }

  companion object {
    /**
     * Opens the sale-point privacy page of the wallet named walletBrand with brand id walletId.
     */
    public fun goFromMultiWalletToPP(
      walletBrand: String,
      walletId: String,
      fromCallfriend: Boolean,
      notFromOnboarding: Boolean,
      qrCode: String?
    ): NavDirections = GoFromMultiWalletToPP(walletBrand, walletId, fromCallfriend, notFromOnboarding, qrCode)
  }
}
