/*
 * Gives typed access to the email-code confirmation screen: the code field, the text naming where
 * the code went, the confirm button and the toolbar. Either inflate() builds
 * R.layout.fragment_waiting_email_confirm, adds it to a parent only when asked, and passes the
 * root to bind(). bind() requires all four views and otherwise throws, naming the first one not
 * found.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/** Typed references to the views of fragment_waiting_email_confirm. */
public final class FragmentWaitingEmailConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final TextView codeSentToText;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final Toolbar toolbar;

  private FragmentWaitingEmailConfirmBinding(@NonNull LinearLayout rootView, @NonNull EditText codeEdit, @NonNull TextView codeSentToText, @NonNull Button confirmBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.codeEdit = codeEdit;
    this.codeSentToText = codeSentToText;
    this.confirmBtn = confirmBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitingEmailConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attaching and no layout params from a parent for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitingEmailConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root, which bind() needs, rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_waiting_email_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitingEmailConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.code_edit;
      EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.code_sent_to_text;
      TextView codeSentToText = ViewBindings.findChildViewById(rootView, id);
      if (codeSentToText == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The found view is cast to the androidx Toolbar on assignment, so a view of another class
      // under this ID throws ClassCastException instead of the missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentWaitingEmailConfirmBinding((LinearLayout) rootView, codeEdit, codeSentToText, confirmBtn, toolbar);
    }
    // The message carries the resource name. For example, a layout without confirm_btn fails after
    // code_edit and code_sent_to_text were found, and the message names confirm_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
