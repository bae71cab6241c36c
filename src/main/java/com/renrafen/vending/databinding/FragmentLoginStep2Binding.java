/*
 * Wraps the inflated fragment_login_step2 tree: a LinearLayout root holding two LinearLayouts, a
 * Button, three TextViews, an ImageView and a Toolbar. Either inflate overload builds the tree and
 * passes it to bind. bind checks the eight views one after another and constructs the object only
 * when all are found. Otherwise it throws a NullPointerException naming the first missing view, so
 * no instance holds a null field.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/**
 * Typed references to the views of fragment_login_step2 that LoginStep2Fragment uses.
 */
public final class FragmentLoginStep2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout digitsWrapper;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final TextView pageSubheaderText;

  @NonNull
  public final TextView pinErrorText;

  @NonNull
  public final TextView sendAgainTv;

  @NonNull
  public final ImageView showPassword;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind calls it only once all eight views have been found.
   */
  private FragmentLoginStep2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout digitsWrapper,
      @NonNull Button loginBtn, @NonNull TextView pageSubheaderText,
      @NonNull TextView pinErrorText, @NonNull TextView sendAgainTv,
      @NonNull ImageView showPassword, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.digitsWrapper = digitsWrapper;
    this.loginBtn = loginBtn;
    this.pageSubheaderText = pageSubheaderText;
    this.pinErrorText = pinErrorText;
    this.sendAgainTv = sendAgainTv;
    this.showPassword = showPassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginStep2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginStep2Binding bind(@NonNull View rootView) {
    int id;
    // The order is bottom_layout, digits_wrapper, login_btn, page_subheader_text, pin_error_text,
    // send_again_tv, show_password, toolbar, and each step sets id before searching. If
    // pin_error_text and show_password are both absent, the exception names pin_error_text,
    // because the block is left at the first failure.
    missingId: {
      id = R.id.bottom_layout;
      // Views are searched below rootView only, not on the root itself.
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      id = R.id.digits_wrapper;
      LinearLayout digitsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (digitsWrapper == null) {
        break missingId;
      }
      id = R.id.login_btn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }
      id = R.id.page_subheader_text;
      TextView pageSubheaderText = ViewBindings.findChildViewById(rootView, id);
      if (pageSubheaderText == null) {
        break missingId;
      }
      id = R.id.pin_error_text;
      TextView pinErrorText = ViewBindings.findChildViewById(rootView, id);
      if (pinErrorText == null) {
        break missingId;
      }
      id = R.id.send_again_tv;
      TextView sendAgainTv = ViewBindings.findChildViewById(rootView, id);
      if (sendAgainTv == null) {
        break missingId;
      }
      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Casting rootView to LinearLayout throws ClassCastException if the layout root has another
      // type.
      return new FragmentLoginStep2Binding((LinearLayout) rootView, bottomLayout, digitsWrapper,
          loginBtn, pageSubheaderText, pinErrorText, sendAgainTv, showPassword, toolbar);
    }
    // The id left by the break becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
