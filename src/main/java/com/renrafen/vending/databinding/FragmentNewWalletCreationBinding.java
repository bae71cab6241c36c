/*
 * Gives typed access to the new-wallet-creation screen's views. inflate() builds the tree from
 * R.layout.fragment_new_wallet_creation and passes its root to bind(), which finds the four
 * required children by ID and either returns a binding or throws. The one-argument inflate() is
 * the same call with no parent and no attaching. The constructor is private, so every instance
 * comes out of bind(), and all its fields are set and non-null once it exists.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/** Typed references to the views of fragment_new_wallet_creation. */
public final class FragmentNewWalletCreationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView firstTimeOnboardingMessage;

  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final Button skipStepButton;

  private FragmentNewWalletCreationBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView firstTimeOnboardingMessage,
      @NonNull Button onboardingButton, @NonNull Button skipStepButton) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.firstTimeOnboardingMessage = firstTimeOnboardingMessage;
    this.onboardingButton = onboardingButton;
    this.skipStepButton = skipStepButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewWalletCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewWalletCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching happens only through the explicit addView
    // below. When a parent is given, it still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_new_wallet_creation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewWalletCreationBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // so the error names the first missing view in lookup order.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.firstTimeOnboardingMessage;
      TextView firstTimeOnboardingMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstTimeOnboardingMessage == null) {
        break missingId;
      }

      id = R.id.onboardingButton;
      Button onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      id = R.id.skipStepButton;
      Button skipStepButton = ViewBindings.findChildViewById(rootView, id);
      if (skipStepButton == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a layout with another root type fails here with
      // ClassCastException.
      return new FragmentNewWalletCreationBinding((FrameLayout) rootView, constraintLayout,
          firstTimeOnboardingMessage, onboardingButton, skipStepButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
