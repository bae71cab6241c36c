/*
 * Base of the app's activities. A screen that has a loading view overrides getLoadingView, and
 * showLoadingView then toggles that view.
 */
package com.renrafen.vending.ui.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /** The view shown while the screen loads; null when the screen has none. */
    @Nullable
    public View getLoadingView() {
        return null;
    }

    /** Shows or hides the loading view; does nothing when the screen has none. */
    public void showLoadingView(boolean loading) {
        // Asked again on every call, so the override decides each time.
        View loadingView = getLoadingView();
        if (loadingView != null) {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
