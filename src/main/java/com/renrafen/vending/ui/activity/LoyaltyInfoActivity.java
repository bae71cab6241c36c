/*
 * Hosts the loyalty info fragment under a transparent toolbar with a blue left-arrow up indicator
 * and a blank title styled with the regular font. Up navigation looks for a visible fragment
 * tagged "NewLoyaltyTutorialFragment". If one is showing, the screen finishes without setting a
 * result; otherwise it finishes with RESULT_CANCELED. Confirming the cancel-session dialog posts
 * ConfirmCancelLoyaltyEvent on the shared bus, while cancel and error-dialog dismissal do nothing.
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
import com.renrafen.vending.manager.eventbus.event.ConfirmCancelLoyaltyEvent;
import com.renrafen.vending.ui.fragment.LoyaltyInfoFragment;
import com.renrafen.vending.ui.new_support_tab.new_loyalty_tutorial.NewLoyaltyTutorialFragment;
import com.renrafen.vending.ui.widget.custom.CustomTypefaceSpan;
import com.renrafen.vending.ui.widget.dialogs.CancelLoyaltySessionConfirmDialog;
import com.renrafen.vending.ui.widget.dialogs.ErrorDialog;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class LoyaltyInfoActivity extends Hilt_LoyaltyInfoActivity implements ErrorDialog.ErrorDialogListener, CancelLoyaltySessionConfirmDialog.CancelLoyaltySessionConfirmListener {

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_arrow_blue);
        getSupportActionBar().setHomeActionContentDescription(R.string.back_to_prev_page);
        Typeface tfNormal = ResourcesCompat.getFont(this, R.font.gilroy_regular);
        // The builder is empty, so the span covers 0 to 0 and the toolbar shows no title text.
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.setSpan(new CustomTypefaceSpan("", tfNormal), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(ssb);
        changeToolbarBackground(R.color.transparent);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The lookup runs for every menu item. The cast gives null when no fragment has the tag,
        // and throws ClassCastException if a fragment of another class uses it.
        NewLoyaltyTutorialFragment newLoyaltyTutorialFragment = (NewLoyaltyTutorialFragment) getSupportFragmentManager().findFragmentByTag("NewLoyaltyTutorialFragment");

        if (id == android.R.id.home) {
            // This branch does not return, so after finish() the item still goes on to
            // super.onOptionsItemSelected.
            if (newLoyaltyTutorialFragment != null && newLoyaltyTutorialFragment.isVisible()) {
                finish();
            } else {
                // RESULT_CANCELED is set explicitly only when the tutorial is not visible, and
                // true is returned to consume the item.
                setResult(Activity.RESULT_CANCELED);
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Fragment createFragment(int index) {
        return new LoyaltyInfoFragment();
    }

    @Override
    protected String getFragmentTag(int index) {
        return LoyaltyInfoFragment.TAG;
    }

    /**
     * Choosing cancel in the confirm dialog needs no action here.
     */
    @Override
    public void onCancel() {

    }

    @Override
    protected Activity getActivityForDispatch() {
        return this;
    }

    /**
     * Dismissing an error dialog needs no action on this screen.
     */
    @Override
    public void onDismiss(ErrorDialog dialog) {

    }

    @Override
    public void onConfirm() {
        // The screen itself does not close here; bus subscribers handle the cancellation.
        BusManager.getInstance().post(new ConfirmCancelLoyaltyEvent());
    }
}
