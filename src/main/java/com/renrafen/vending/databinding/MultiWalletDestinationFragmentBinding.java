/*
 * Gives typed access to the wallet destination screen's toolbar and its wallet RecyclerView.
 * inflate() builds R.layout.multi_wallet_destination_fragment and hands the root to bind(). The
 * one-argument form neither uses a parent nor attaches.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/** Typed references to the views of multi_wallet_destination_fragment. */
public final class MultiWalletDestinationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbarPointSale;

  @NonNull
  public final RecyclerView walletRv;

  private MultiWalletDestinationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbarPointSale, @NonNull RecyclerView walletRv) {
    this.rootView = rootView;
    this.toolbarPointSale = toolbarPointSale;
    this.walletRv = walletRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiWalletDestinationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiWalletDestinationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the returned root is always the layout's own, and
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.multi_wallet_destination_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiWalletDestinationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // toolbarPointSale is looked up before walletRv; whichever is first absent is the one named in
    // the exception.
    missingId: {
      id = R.id.toolbarPointSale;
      Toolbar toolbarPointSale = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPointSale == null) {
        break missingId;
      }

      id = R.id.walletRv;
      RecyclerView walletRv = ViewBindings.findChildViewById(rootView, id);
      if (walletRv == null) {
        break missingId;
      }

      // Both children were found; the root must also be a LinearLayout, or the cast throws
      // ClassCastException.
      return new MultiWalletDestinationFragmentBinding((LinearLayout) rootView, toolbarPointSale,
          walletRv);
    }
    // getResourceName turns the int ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
