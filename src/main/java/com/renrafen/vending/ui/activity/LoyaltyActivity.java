/*
 * Hosts the loyalty fragment on a Hilt-injected screen with a transparent, untitled toolbar and a
 * back arrow. Up navigation and the system back button both close the screen with result code 2.
 * Results from child screens become this screen's own result. Request 1 forwards codes 1 and 3 and
 * maps 2 to RESULT_OK, request 2 maps 2 to RESULT_OK, and request 3 forwards 2. Every other
 * combination leaves the screen open.
 */
package com.renrafen.vending.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;
import com.renrafen.vending.ui.fragment.LoyaltyFragment;
import com.renrafen.vending.ui.widget.dialogs.ErrorDialog;
import com.renrafen.vending.util.ViewUtil;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class LoyaltyActivity extends Hilt_LoyaltyActivity implements ErrorDialog.ErrorDialogListener {

    @Override
    protected void onResume() {
        super.onResume();
        // Turns touch back on for this activity's views each time it resumes.
        ViewUtil.enableDisableTouchInView(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // Add back button on toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.back_to_prev_page);
        // An empty title leaves only the back arrow visible on the toolbar.
        getSupportActionBar().setTitle("");

        changeToolbarBackground(R.color.transparent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Code 2 matches what onBackPressed sets, so up and back report the same outcome.
            setResult(2);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Fragment createFragment(int index) {
        return new LoyaltyFragment();
    }

    @Override
    protected String getFragmentTag(int index) {
        return LoyaltyFragment.TAG;
    }
    @Override
    protected Activity getActivityForDispatch() {
        return this;
    }

    @Override
    public void onDismiss(ErrorDialog dialog) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Example: a child returning 3 for request 1 is passed on unchanged as 3, while a
            // child returning 2 is reported as RESULT_OK (-1).
            if (resultCode == 1 || resultCode == 3) {
                setResult(resultCode);
                finish();
            } else if (resultCode == 2) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        else if (requestCode == 2) {
            if (resultCode == 2) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        else if (requestCode == 3) {
            if (resultCode == 2) {
                setResult(resultCode);
                finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never pops fragments here and always ends the screen with
        // code 2.
        setResult(2);
        finish();
    }


}
