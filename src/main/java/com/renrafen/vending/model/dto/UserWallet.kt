package com.renrafen.vending.model.dto

import com.renrafen.vending.model.type.ServiceListType

/** A wallet as the server sends it. */
data class UserWallet(
    val walletBrand: String? = null,
    val walletCredit: Double? = null,
    val walletCurrencyCode: String? = null,
    val walletDecimalPlaces: Int? = null,
    val walletHasCardNfc: Boolean? = null,
    val walletName: String? = null,
    val walletMainOfficeCod: String? = null,
    val walletServicesList: List<WalletService>? = null
)

/** A service a wallet offers. */
data class WalletService(val type: ServiceListType? = null)
