/*
 * Subclasses supply the fragment and its tag through the two abstract methods, and may swap the
 * layout through getLayoutId. onCreate inflates the layout, makes its toolbar the action bar and
 * then adds the fragment. Any layout used must hold views with the ids toolbar and
 * fragment_container. The toolbar helpers rely on mToolbar and the action bar, which are set only
 * once onCreate has run.
 */
package com.renrafen.vending.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renrafen.vending.R;

/**
 * A screen with a toolbar (the support action bar) and one fragment, createFragment(0), added under
 * getFragmentTag(0). The fragment fills the window and the toolbar lies over it.
 */
public abstract class SingleFragmentActivity extends NfcIntentListenerActivity {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // After recreation the restored fragment already fills the container, so this check keeps
        // a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment(0), getFragmentTag(0))
                    .commit();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    protected abstract Fragment createFragment(int index);

    protected abstract String getFragmentTag(int index);

    protected void changeToolbarBackground(@ColorRes int colorRes) {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Works on any toolbar passed in, not only mToolbar.
     */
    protected void setToolbarNavigationListener(Toolbar toolbar, View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }
}
