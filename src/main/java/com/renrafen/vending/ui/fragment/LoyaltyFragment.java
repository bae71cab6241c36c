/*
 * Inflates its layout through the Fragment layout constructor and adds no behaviour; TAG holds the
 * simple class name.
 */
package com.renrafen.vending.ui.fragment;

import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;

/**
 * The loyalty screen shown by LoyaltyActivity.
 */
public class LoyaltyFragment extends Fragment {

    public static final String TAG = LoyaltyFragment.class.getSimpleName();

    public LoyaltyFragment() {
        super(R.layout.fragment_loyalty);
    }
}
