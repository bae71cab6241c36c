package com.renrafen.vending.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Base that Hilt would generate for {@link BaseOnePageTutorialFragment}. There is no annotation processing in this build
 * and nothing is injected into the fragment, so it is a plain Fragment.
 */
public abstract class Hilt_BaseOnePageTutorialFragment extends Fragment {
}
