/*
 * Wraps the inflated activity_callfriend tree, whose root must be a FrameLayout, without looking
 * up any child views. inflate builds the tree and hands it to bind, which only checks for null and
 * casts.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrafen.vending.R;

/** Typed references to the views of activity_callfriend that the code uses. */
public final class ActivityCallfriendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityCallfriendBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallfriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallfriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout parameters from it;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_callfriend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallfriendBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type makes this cast throw ClassCastException.
    return new ActivityCallfriendBinding((FrameLayout) rootView);
  }
}
