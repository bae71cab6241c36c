/*
 * Wraps the inflated faq_support_question_fragment tree: a LinearLayout root holding two
 * TextViews, TutorialText and TutorialTitle, and a Toolbar. inflate builds the tree and delegates
 * to bind. bind looks the three views up in order and throws before construction when any is
 * missing.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/**
 * Typed references to the views of faq_support_question_fragment that bind() requires, in the style
 * of the generated bindings: bind() refuses to build an instance if any lookup fails.
 */
public final class FaqSupportQuestionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TutorialText;

  @NonNull
  public final TextView TutorialTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and reached only from bind, once all three lookups have succeeded.
   */
  private FaqSupportQuestionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView TutorialText, @NonNull TextView TutorialTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.TutorialText = TutorialText;
    this.TutorialTitle = TutorialTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent exists here; attachToParent true needs parent to be non-null.
   */
  @NonNull
  public static FaqSupportQuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, so bind receives the LinearLayout
    // and not parent.
    View root = inflater.inflate(R.layout.faq_support_question_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqSupportQuestionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The order is TutorialText, TutorialTitle, toolbar, and id is set before each search: if
    // TutorialTitle and toolbar are both absent, the exception names TutorialTitle.
    missingId: {
      id = R.id.TutorialText;
      TextView TutorialText = ViewBindings.findChildViewById(rootView, id);
      if (TutorialText == null) {
        break missingId;
      }

      id = R.id.TutorialTitle;
      TextView TutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (TutorialTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FaqSupportQuestionFragmentBinding((LinearLayout) rootView,
          TutorialText, TutorialTitle, toolbar);
    }
    // getResourceName turns the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
