/*
 * Sends the subclass's screen name to the analytics manager on every resume. Returning from
 * another screen, or from the background, therefore reports the screen again.
 */
package com.renrafen.vending.ui.fragment;

import androidx.fragment.app.Fragment;

import com.renrafen.vending.manager.analytics.AnalyticsManager;

/**
 * A fragment that names its screen for analytics and reports it as the current screen each time
 * it resumes.
 */
public abstract class TrackedFragment extends Fragment {

	protected abstract String getScreenName();

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsManager.getInstance(requireContext()).trackScreen(requireActivity(), getScreenName());
	}
}
