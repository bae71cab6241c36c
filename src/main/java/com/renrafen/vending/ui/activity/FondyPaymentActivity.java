/*
 * Hosts the payment fragment in a non-fullscreen single-fragment screen. It copies merchant,
 * amount, multiplier, currency, order number and the Google Pay flag from the launching intent
 * into the fragment's arguments. The toolbar's up item asks the fragment whether leaving is
 * allowed before finishing. A result for the Google Pay request code is handed to the first
 * attached fragment, which decides whether the screen closes as canceled.
 */
package com.renrafen.vending.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;
import com.renrafen.vending.ui.fragment.FondyPaymentFragment;

import java.util.List;

public class FondyPaymentActivity extends SingleFragmentNoFullScreenActivity {
    public static final int      FONDY_PAY_RC  = 807;
    public static final String   MERCHANT_ID   = "merchant_id";
    public static final String   AMOUNT        = "amount";
    public static final String   ORDER_NUMBER  = "order_number";
    public static final String   CURRENCY      = "currency";
    public static final String   AMOUNT_MULTIPLIER = "amount_multiplier";
    public static final String   FROM_GPAY     = "from_gpay";
    public static final String PAYMENT_SYSTEM  = "payment_system";
    /**
     * Private request code that onActivityResult compares against to recognise the Google Pay
     * result.
     */
    private static final int RC_GOOGLE_PAY   = 100500;

    @Override
    protected Fragment createFragment(int index) {
        Fragment mFragment = FondyPaymentFragment.newInstance();
        // Without an intent the fragment gets no arguments at all. Otherwise missing extras fall
        // back to -1 for merchant id and amount, 1 for the multiplier, false for the Google Pay
        // flag and null for the two strings.
        if (getIntent() != null) {
            Bundle mBundle = new Bundle();
            mBundle.putInt(MERCHANT_ID, getIntent().getIntExtra(MERCHANT_ID, -1));
            mBundle.putInt(AMOUNT, getIntent().getIntExtra(AMOUNT, -1));
            mBundle.putInt(AMOUNT_MULTIPLIER, getIntent().getIntExtra(AMOUNT_MULTIPLIER, 1));
            mBundle.putString(CURRENCY, getIntent().getStringExtra(CURRENCY));
            // The order number is read under ORDER_NUMBER but stored under "order_n", so the
            // fragment has to read that key.
            mBundle.putString("order_n", getIntent().getStringExtra(ORDER_NUMBER));
            mBundle.putBoolean(FROM_GPAY, getIntent().getBooleanExtra(FROM_GPAY, false));
            mFragment.setArguments(mBundle);
        }
        return mFragment;
    }

    @Override
    protected String getFragmentTag(int index) {
        return FondyPaymentFragment.TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FondyPaymentFragment.TAG);
            // If no fragment has the tag, or it has another type, the screen simply finishes. If
            // the payment fragment refuses through canBackPress, false is returned and the screen
            // stays open.
            if(fragment instanceof FondyPaymentFragment) {
                FondyPaymentFragment fondyPaymentFragment = (FondyPaymentFragment) fragment;
                if(!fondyPaymentFragment.canBackPress())
                    return false;
            }

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setToolbarTitle(getString(R.string.credit_recharge));
            getSupportActionBar().setHomeActionContentDescription(R.string.back_to_prev_page);
            // The toolbar's navigation click goes through onBackPressed instead of finishing
            // directly, so it follows the back-press path.
            setToolbarNavigationListener(mToolbar, v -> onBackPressed());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == RC_GOOGLE_PAY){
            @SuppressLint("RestrictedApi") List<Fragment> fragments = getSupportFragmentManager().getFragments();

            // Only the first fragment in the manager is checked, so at least one fragment must be
            // attached. If it reports that the flow did not complete, the intent data is returned
            // with RESULT_CANCELED and the screen closes. Otherwise it stays open.
            if(fragments.get(0) instanceof FondyPaymentFragment){
                FondyPaymentFragment fondyPaymentFragment = (FondyPaymentFragment) fragments.get(0);

                boolean res = fondyPaymentFragment.hasGooglePlayCompleted(resultCode, data);
                if(!res){
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }
        }
    }

    @Override
    protected Activity getActivityForDispatch() {
        return this;
    }
}
