/*
 * Wraps the inflated fragment_courtesy_email tree: a LinearLayout root holding another
 * LinearLayout, bottomLayout, plus two TextViews, two Buttons and a Toolbar. Both inflate
 * overloads end in bind. bind searches for the six views in a fixed order and constructs the
 * object only when every search succeeds, so all public fields are non-null on any instance.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/** Typed references to the views of fragment_courtesy_email. */
public final class FragmentCourtesyEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView emailSentToText;

  @NonNull
  public final TextView insertManuallyTv;

  @NonNull
  public final Button openEmailAppBtn;

  @NonNull
  public final Button sendAgainButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only caller, and it calls this only after all six lookups.
   */
  private FragmentCourtesyEmailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomLayout, @NonNull TextView emailSentToText, @NonNull TextView insertManuallyTv, @NonNull Button openEmailAppBtn, @NonNull Button sendAgainButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.emailSentToText = emailSentToText;
    this.insertManuallyTv = insertManuallyTv;
    this.openEmailAppBtn = openEmailAppBtn;
    this.sendAgainButton = sendAgainButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourtesyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourtesyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields the layout root for bind;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_courtesy_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourtesyEmailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go bottom_layout, email_sent_to_text, insert_manually_tv, open_email_app_btn,
    // send_again_button, toolbar, and id is set first each time. If only send_again_button is
    // absent, the break leaves id at R.id.send_again_button for the message.
    missingId: {
      id = R.id.bottom_layout;
      // findChildViewById searches below rootView, so an id carried by the root itself would not
      // match.
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.email_sent_to_text;
      TextView emailSentToText = ViewBindings.findChildViewById(rootView, id);
      if (emailSentToText == null) {
        break missingId;
      }

      id = R.id.insert_manually_tv;
      TextView insertManuallyTv = ViewBindings.findChildViewById(rootView, id);
      if (insertManuallyTv == null) {
        break missingId;
      }

      id = R.id.open_email_app_btn;
      Button openEmailAppBtn = ViewBindings.findChildViewById(rootView, id);
      if (openEmailAppBtn == null) {
        break missingId;
      }

      id = R.id.send_again_button;
      Button sendAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (sendAgainButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCourtesyEmailBinding((LinearLayout) rootView, bottomLayout, emailSentToText, insertManuallyTv, openEmailAppBtn, sendAgainButton, toolbar);
    }
    // getResourceName maps the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
