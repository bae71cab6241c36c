package com.renrafen.vending.model.dto

/** A wallet as the server sends it. */
data class UserWallet(
    val walletBrand: String? = null,
    val walletCredit: Double? = null,
    val walletCurrencyCode: String? = null,
    val walletDecimalPlaces: Int? = null,
    val walletHasCardNfc: Boolean? = null
)
