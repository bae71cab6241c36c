package com.renrafen.vending.ui.qrcode_payment_confirmation;

import com.renrafen.vending.ui.activity.BaseActivity;

/** Written by hand in place of Hilt's generated base (no annotation processing here). */
public abstract class Hilt_PaymentConfirmationActivity extends BaseActivity {
}
