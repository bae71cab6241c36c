package com.renrafen.vending.util.network.models

/** The server's reply to the promotions call: the user's promotions, in the server's order. */
class PromoResponse(val promo: List<SinglePromo> = emptyList())
