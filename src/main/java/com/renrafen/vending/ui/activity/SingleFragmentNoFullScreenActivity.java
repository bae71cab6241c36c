/*
 * Changes only the layout that SingleFragmentActivity's onCreate inflates; this layout must also
 * hold toolbar and fragment_container.
 */
package com.renrafen.vending.ui.activity;

import com.renrafen.vending.R;

/**
 * Same as SingleFragmentActivity, but the fragment starts below the toolbar.
 */
public abstract class SingleFragmentNoFullScreenActivity extends SingleFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment_no_full_screen;
    }
}
