/*
 * Registers with the shared Otto bus only while resumed, so the purchase event reaches the screen
 * only between onResume and onPause. Each resume also switches touch back on. The title is the
 * coupons string rendered in the regular font through a span on a transparent toolbar. Up
 * navigation finishes without setting a result, so the caller sees the default canceled result.
 */
package com.renrafen.vending.ui.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.eventbus.BusManager;
import com.renrafen.vending.manager.eventbus.event.GartenixShoppingPurchaseEvent;
import com.renrafen.vending.ui.fragment.GartenixShoppingFragment;
import com.renrafen.vending.ui.widget.custom.CustomTypefaceSpan;
import com.renrafen.vending.ui.widget.dialogs.ErrorDialog;
import com.renrafen.vending.util.ViewUtil;
import com.squareup.otto.Subscribe;

/**
 * Hosts GartenixShoppingFragment under the coupons title. It closes with RESULT_OK when the
 * purchase event arrives.
 */
public class GartenixShoppingActivity extends SingleFragmentNoFullScreenActivity implements ErrorDialog.ErrorDialogListener {

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the bus from delivering events to
        // this activity while it is paused.
        BusManager.getInstance().register(this);
        // Passing true turns touch handling on again for this activity's views on every return to
        // the foreground.
        ViewUtil.enableDisableTouchInView(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusManager.getInstance().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.back_to_prev_page);
        Typeface tfNormal = ResourcesCompat.getFont(this, R.font.gilroy_regular);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.coupons));
        // The span runs from 0 to the title's length, so the regular font applies to the whole
        // coupons text.
        ssb.setSpan(new CustomTypefaceSpan("", tfNormal), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(ssb);

        changeToolbarBackground(R.color.transparent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Fragment createFragment(int index) {
        return new GartenixShoppingFragment();
    }

    @Override
    protected String getFragmentTag(int index) {
        return GartenixShoppingFragment.TAG;
    }

    /**
     * Dismissing an error dialog needs no action on this screen.
     */
    @Override
    public void onDismiss(ErrorDialog dialog) {

    }

    @Subscribe
    public void onGartenixShoppingPurchaseProcess(GartenixShoppingPurchaseEvent event) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected Activity getActivityForDispatch() {
        return this;
    }

}
