package com.renrafen.vending.ui.callfriend;

import com.renrafen.vending.ui.activity.BaseActivity;

/** Written by hand in place of Hilt's generated base (no annotation processing here). */
public abstract class Hilt_CallfriendActivity extends BaseActivity {
}
