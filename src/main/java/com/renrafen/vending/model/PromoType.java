/*
 * Declares the seven promotion kinds; a name matches only with this exact spelling.
 */
package com.renrafen.vending.model;

/**
 * The kinds of promotion the server sends; a promo's type travels as the constant's name.
 */
public enum PromoType {
    DISCOUNT,
    REWARD_PURCHASE,
    REWARD_WALLET,
    COMBO,
    FRIDGE_DISCOUNT,
    DISCOUNT_DETAIL,
    REWARD_PAYPAL
}
