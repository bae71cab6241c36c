/*
 * Inflates a fixed layout through the Fragment layout constructor and adds no behaviour; TAG holds
 * the simple class name.
 */
package com.renrafen.vending.ui.fragment;

import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;

/**
 * The coupons shop shown by GartenixShoppingActivity.
 */
public class GartenixShoppingFragment extends Fragment {

    public static final String TAG = GartenixShoppingFragment.class.getSimpleName();

    public GartenixShoppingFragment() {
        super(R.layout.fragment_gartenix_shopping);
    }
}
