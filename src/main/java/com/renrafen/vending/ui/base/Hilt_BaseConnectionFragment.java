package com.renrafen.vending.ui.base;

import androidx.fragment.app.Fragment;

/** Written by hand in place of Hilt's generated base (no annotation processing here). */
public abstract class Hilt_BaseConnectionFragment extends Fragment {
}
