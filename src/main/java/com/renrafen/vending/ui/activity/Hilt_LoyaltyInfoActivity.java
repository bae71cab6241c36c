package com.renrafen.vending.ui.activity;

/**
 * Base of LoyaltyInfoActivity. Written by hand: there is no Hilt annotation processing here.
 */
public abstract class Hilt_LoyaltyInfoActivity extends SingleFragmentActivity {
}
