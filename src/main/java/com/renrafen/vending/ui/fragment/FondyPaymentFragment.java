/*
 * Shows the order number, amount and currency from the arguments, and remembers whether a Google
 * Pay result is still pending; the host asks canBackPress to decide whether back may leave.
 */
package com.renrafen.vending.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;

/**
 * The payment screen of FondyPaymentActivity. It shows the order the activity hands over in its
 * arguments. Opened from Google Pay ("from_gpay"), it waits for the Google Pay result
 * (hasGooglePlayCompleted) and refuses back until then. The payment provider and Google Pay are
 * not available here, so nothing is ever paid.
 */
public class FondyPaymentFragment extends Fragment {

    public static final String TAG = FondyPaymentFragment.class.getSimpleName();

    private boolean mWaitingGooglePay;

    public static FondyPaymentFragment newInstance() {
        return new FondyPaymentFragment();
    }

    public FondyPaymentFragment() {
        super(R.layout.fragment_fondy_payment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when there are no arguments or no key. Because arguments survive
        // recreation, a recreated fragment starts waiting again.
        mWaitingGooglePay = getArguments() != null && getArguments().getBoolean("from_gpay");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // An empty bundle yields null strings and amount 0, so the text still formats instead of
        // crashing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.fondy_payment_order)).setText(getString(R.string.fondy_payment_order,
                args.getString("order_n"), args.getInt("amount"), args.getString("currency")));
    }

    public boolean canBackPress() {
        return !mWaitingGooglePay;
    }

    /**
     * The Google Pay flow ends here: it completed only with RESULT_OK and payment data.
     */
    public boolean hasGooglePlayCompleted(int resultCode, Intent data) {
        // Cleared whatever the result, so a cancelled or failed payment also re-enables back; the
        // return value alone says whether it succeeded.
        mWaitingGooglePay = false;
        return resultCode == Activity.RESULT_OK && data != null;
    }
}
