/*
 * Builds the argument holder of the wallet-selection destination from a navigation Bundle. It
 * reads one serialized WalletData array stored under the key "walletData".
 */
package com.renrafen.vending.ui.onboarding.multiwalletDestination

import android.os.Bundle
import androidx.navigation.NavArgs
import com.renrafen.vending.ui.onboarding.multiwalletDestination.model.WalletData

/**
 * The arguments of multiWalletDestination (onboarding_nav). fromBundle is static because navArgs()
 * finds it by reflection.
 */
class MultiWalletDestinationFragmentArgs(val walletData: Array<WalletData>?) : NavArgs {
  companion object {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    public fun fromBundle(bundle: Bundle): MultiWalletDestinationFragmentArgs {
      // Setting the class loader first lets the Bundle deserialize the WalletData objects when it
      // unparcels.
      bundle.classLoader = MultiWalletDestinationFragmentArgs::class.java.classLoader
      // The key must be present, though its value may be null; a missing key throws
      // IllegalArgumentException.
      require(bundle.containsKey("walletData")) { "Required argument \"walletData\" is missing" }
      return MultiWalletDestinationFragmentArgs(bundle.getSerializable("walletData") as Array<WalletData>?)
    }
  }
}
