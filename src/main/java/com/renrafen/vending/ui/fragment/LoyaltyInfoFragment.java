/*
 * Inflates a fixed layout through the Fragment layout constructor and adds no behaviour; TAG holds
 * the simple class name.
 */
package com.renrafen.vending.ui.fragment;

import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;

/**
 * The loyalty information screen shown by LoyaltyInfoActivity.
 */
public class LoyaltyInfoFragment extends Fragment {

    public static final String TAG = LoyaltyInfoFragment.class.getSimpleName();

    public LoyaltyInfoFragment() {
        super(R.layout.fragment_loyalty_info);
    }
}
