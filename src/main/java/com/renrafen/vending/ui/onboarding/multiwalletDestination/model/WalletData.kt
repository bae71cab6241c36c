package com.renrafen.vending.ui.onboarding.multiwalletDestination.model

import java.io.Serializable

/** One wallet the user can pick during onboarding; walletId is the wallet's brand id. */
data class WalletData(
    val walletName: String,
    val walletId: String,
    val bleName: String?
) : Serializable
