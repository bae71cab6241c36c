package com.renrafen.vending.ui.reports;

import com.renrafen.vending.ui.activity.BaseActivity;

/** Written by hand in place of Hilt's generated base (no annotation processing here). */
public abstract class Hilt_ReportsActivity extends BaseActivity {
}
