/*
 * Shows the loyalty first-access fragment on a transparent toolbar that has an up arrow but no
 * title or home icon. A public getter exposes the catalog response from the launching intent's
 * extras. Up, back and a result of 2 for request 3 all finish with code 2. Confirming the
 * cancel-session dialog posts a ConfirmCancelLoyaltyEvent on the shared bus.
 */
package com.renrafen.vending.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;
import com.renrafen.vending.manager.eventbus.BusManager;
import com.renrafen.vending.manager.eventbus.event.ConfirmCancelLoyaltyEvent;
import com.renrafen.vending.model.dto.LoyaltyCatalogResponse;
import com.renrafen.vending.ui.fragment.LoyaltyFirstAccessFragment;
import com.renrafen.vending.ui.widget.dialogs.CancelLoyaltySessionConfirmDialog;
import com.renrafen.vending.ui.widget.dialogs.ErrorDialog;

public class LoyaltyFirstAccessActivity extends SingleFragmentActivity implements ErrorDialog.ErrorDialogListener, CancelLoyaltySessionConfirmDialog.CancelLoyaltySessionConfirmListener {

    /**
     * Starts empty and is replaced in onCreate by the intent extras. Those can be null when the
     * intent carried none, so the getter below needs onCreate to have run with extras present.
     */
    Bundle extrasActivity = new Bundle();
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeToolbarBackground(R.color.transparent);
        // Kept so that the catalog response can be read after creation without going back to the
        // intent.
        extrasActivity = getIntent().getExtras();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResult(2);
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public LoyaltyCatalogResponse getLoyaltyCatalogResponse() {
        // Returns null when nothing is stored under "loyalCatalogResponse". The cast throws
        // ClassCastException if that key holds another type.
        return (LoyaltyCatalogResponse)extrasActivity.getSerializable("loyalCatalogResponse");
    }
    @Override
    protected Fragment createFragment(int index) {
        return new LoyaltyFirstAccessFragment();
    }

    @Override
    protected String getFragmentTag(int index) {
        return LoyaltyFirstAccessFragment.TAG;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 2 for request 3 is passed upward. Anything else keeps this screen open.
        if (requestCode == 3) {
            if (resultCode == 2) {
                setResult(resultCode);
                finish();
            }
        }

    }
    @Override
    protected Activity getActivityForDispatch() {
        return this;
    }

    @Override
    public void onDismiss(ErrorDialog dialog) {

    }
    @Override
    public void onBackPressed() {
        setResult(2);
        finish();
    }

    /**
     * Finishes without setting a result, so the caller receives the default canceled result rather
     * than code 2.
     */
    public void onConfirmPressed() {
        finish();
    }

    /**
     * Choosing cancel in the confirm dialog leaves everything as it is.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // This screen does not finish here; it only broadcasts the confirmation for bus
        // subscribers to act on.
        BusManager.getInstance().post(new ConfirmCancelLoyaltyEvent());
    }
}
