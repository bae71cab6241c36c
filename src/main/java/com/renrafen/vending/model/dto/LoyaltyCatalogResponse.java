package com.renrafen.vending.model.dto;

import java.io.Serializable;

/**
 * The loyalty catalog handed to LoyaltyFirstAccessActivity as an intent extra.
 */
public class LoyaltyCatalogResponse implements Serializable {
}
