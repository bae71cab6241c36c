package com.renrafen.vending.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that names its screen for analytics.
 */
public abstract class TrackedFragment extends Fragment {

	protected abstract String getScreenName();
}
