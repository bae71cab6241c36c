package com.renrafen.vending.ui.activity;

/** Base of the screens that open over the main flow (Edenred); the loading view comes from BaseActivity. */
public abstract class BaseOverlayActivity extends BaseActivity {
}
