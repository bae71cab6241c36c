package com.renrafen.vending.ui.new_support_tab.faq_support;

import androidx.fragment.app.Fragment;

/**
 * Base that Hilt would generate for {@link FaqSupportQuestionFragment}. There is no annotation processing in this build
 * and nothing is injected into the fragment, so it is a plain Fragment.
 */
public abstract class Hilt_FaqSupportQuestionFragment extends Fragment {
}
