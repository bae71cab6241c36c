/*
 * Inflates a fixed layout through the Fragment layout constructor and adds no behaviour of its
 * own; TAG holds the simple class name.
 */
package com.renrafen.vending.ui.fragment;

import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;

/**
 * The first-access loyalty screen shown by LoyaltyFirstAccessActivity.
 */
public class LoyaltyFirstAccessFragment extends Fragment {

    public static final String TAG = LoyaltyFirstAccessFragment.class.getSimpleName();

    public LoyaltyFirstAccessFragment() {
        super(R.layout.fragment_loyalty_first_access);
    }
}
