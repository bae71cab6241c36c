/*
 * Holds typed references to the views of the fragment_payment_method_list layout. inflate builds
 * the tree and passes it to bind. bind looks up each required view beneath the root in a fixed
 * order and builds the binding through the private constructor only when all are found. Otherwise
 * it throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

public final class FragmentPaymentMethodListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addCardBtn;

  /**
   * Typed as a plain View, so any view class under the bottom_view id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView messagePage;

  @NonNull
  public final RecyclerView paymentMethodsRv;

  @NonNull
  public final TextView titlePage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitleTxt;

  /**
   * Private, so bind is the only way in, and only after all eight lookups have succeeded.
   */
  private FragmentPaymentMethodListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addCardBtn, @NonNull View bottomView, @NonNull LinearLayout emptyLayout,
      @NonNull TextView messagePage, @NonNull RecyclerView paymentMethodsRv,
      @NonNull TextView titlePage, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitleTxt) {
    this.rootView = rootView;
    this.addCardBtn = addCardBtn;
    this.bottomView = bottomView;
    this.emptyLayout = emptyLayout;
    this.messagePage = messagePage;
    this.paymentMethodsRv = paymentMethodsRv;
    this.titlePage = titlePage;
    this.toolbar = toolbar;
    this.toolbarTitleTxt = toolbarTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives layout params for parent's class, while the attach step
    // below decides whether the root is actually added.
    View root = inflater.inflate(R.layout.fragment_payment_method_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the root is added before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each failed lookup breaks to the throw below with id naming the view that was missing. The
    // return is reached only when every check falls through.
    missingId: {
      id = R.id.addCard_btn;
      Button addCardBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCardBtn == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.messagePage;
      TextView messagePage = ViewBindings.findChildViewById(rootView, id);
      if (messagePage == null) {
        break missingId;
      }

      id = R.id.paymentMethods_rv;
      RecyclerView paymentMethodsRv = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsRv == null) {
        break missingId;
      }

      id = R.id.titlePage;
      TextView titlePage = ViewBindings.findChildViewById(rootView, id);
      if (titlePage == null) {
        break missingId;
      }

      // Lookups are scoped to descendants of rootView, so this toolbar id matches only within this
      // tree even though other layouts use the same id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle_txt;
      TextView toolbarTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTxt == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown after all the lookups have passed.
      return new FragmentPaymentMethodListBinding((ConstraintLayout) rootView, addCardBtn,
          bottomView, emptyLayout, messagePage, paymentMethodsRv, titlePage, toolbar,
          toolbarTitleTxt);
    }
    // Reached only through a break. For example, a missing paymentMethods_rv yields a name of the
    // form package:id/paymentMethods_rv in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
