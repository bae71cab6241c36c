package com.renrafen.vending.ui.activity;

/**
 * Activity with only a TAG, built from the class's simple name.
 */
public class MainPageActivity extends BaseActivity {

    public static final String TAG = MainPageActivity.class.getSimpleName();
}
