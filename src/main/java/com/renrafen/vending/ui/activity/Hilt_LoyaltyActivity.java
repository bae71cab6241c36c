package com.renrafen.vending.ui.activity;

/**
 * Base of LoyaltyActivity. Written by hand: there is no Hilt annotation processing here.
 */
public abstract class Hilt_LoyaltyActivity extends SingleFragmentActivity {
}
