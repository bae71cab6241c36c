package com.renrafen.vending.ui.permissions;

import com.renrafen.vending.ui.activity.BaseActivity;

/** Written by hand in place of Hilt's generated base (no annotation processing here). */
public abstract class Hilt_PermissionsActivity extends BaseActivity {
}
