package com.renrafen.vending.util.network.models

/**
 * A promotion as the server sends it. promoExpireTime is "yyyy-MM-dd'T'HH:mm:ss"; promoRewardAmount
 * and promoExtraData are sent only by the promotions that have them.
 */
class SinglePromo(
    val promoId: Int = 0,
    val promoType: String = "",
    val promoIcon: String? = null,
    val promoTitle: String? = null,
    val promoDescription: String? = null,
    val promoRewardAmount: String? = null,
    val promoExpireTime: String? = null,
    val promoExtraData: String? = null
)
