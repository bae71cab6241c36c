/*
 * Gives typed access to the one-page tutorial's two buttons. inflate() builds
 * R.layout.fragment_onepage_tutorial and passes the root to bind(). There is no one-argument
 * inflate(), so callers always state a parent, which may be null, and whether to attach.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/**
 * Typed references to the views of fragment_onepage_tutorial that bind() requires, in the style
 * of the generated bindings: bind() refuses to build an instance if any lookup fails.
 */
public final class FragmentOnepageTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button findProductBtn;

  @NonNull
  public final Button startBtn;

  private FragmentOnepageTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull Button findProductBtn, @NonNull Button startBtn) {
    this.rootView = rootView;
    this.findProductBtn = findProductBtn;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnepageTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the root itself, so a true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_onepage_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnepageTutorialBinding bind(@NonNull View rootView) {
    int id;
    // findProductBtn is checked before startBtn; if both are absent, the exception names
    // findProductBtn.
    missingId: {
      id = R.id.findProductBtn;
      Button findProductBtn = ViewBindings.findChildViewById(rootView, id);
      if (findProductBtn == null) {
        break missingId;
      }

      id = R.id.startBtn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      return new FragmentOnepageTutorialBinding((LinearLayout) rootView,
          findProductBtn, startBtn);
    }
    // Turns the numeric ID into its resource name for the message, since the number alone does not
    // tell a reader which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
