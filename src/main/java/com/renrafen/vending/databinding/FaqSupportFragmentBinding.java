/*
 * Wraps the inflated faq_support_fragment tree: a LinearLayout root with a ComposeView named
 * Questions and a Toolbar. inflate creates the tree and hands it to bind, which finds Questions
 * first, then toolbar, and only then builds the object.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/**
 * Typed references to the views of faq_support_fragment that bind() requires, in the style
 * of the generated bindings: bind() refuses to build an instance if any lookup fails.
 */
public final class FaqSupportFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView Questions;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, with both views already found.
   */
  private FaqSupportFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView Questions, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.Questions = Questions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must always give parent and attachToParent here; attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static FaqSupportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the returned view is the layout root, which takes layout parameters
    // from parent without being attached yet.
    View root = inflater.inflate(R.layout.faq_support_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqSupportFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each writes its id first, so with both views absent the
    // message names Questions.
    missingId: {
      id = R.id.Questions;
      ComposeView Questions = ViewBindings.findChildViewById(rootView, id);
      if (Questions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FaqSupportFragmentBinding((LinearLayout) rootView,
          Questions, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
