/*
 * Binds the views of the activity_main_container layout to typed fields so callers can reach them
 * without repeated lookups. Both inflate overloads inflate the layout and pass the root to bind,
 * the only caller of the private constructor. Bind looks up each required child by ID, reuses the
 * root itself as the main field, and stops with an exception naming the first child it cannot
 * find.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrafen.vending.R;

public final class ActivityMainContainerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the main field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeAccount;

  @NonNull
  public final BottomNavigationView bottomView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LottieAnimationView searchingAnimation;

  @NonNull
  public final FrameLayout searchingLayout;

  @NonNull
  public final ProgressBar spinner;

  private ActivityMainContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeAccount, @NonNull BottomNavigationView bottomView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout loadingLayout,
      @NonNull ConstraintLayout main, @NonNull LottieAnimationView searchingAnimation,
      @NonNull FrameLayout searchingLayout, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.badgeAccount = badgeAccount;
    this.bottomView = bottomView;
    this.fragmentContainer = fragmentContainer;
    this.loadingLayout = loadingLayout;
    this.main = main;
    this.searchingAnimation = searchingAnimation;
    this.searchingLayout = searchingLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and is never attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand below, so the parent only supplies
    // layout params here; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so every binding is built by the same lookup checks.
    return bind(root);
  }

  @NonNull
  public static ActivityMainContainerBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its ID for the error message.
    int id;
    // Each failed lookup breaks out past the return, so only the failure path reaches the code
    // after this block. The order of checks decides which ID is reported: if both badgeAccount and
    // spinner are absent, badgeAccount's ID is the one named.
    missingId: {
      id = R.id.badgeAccount;
      ImageView badgeAccount = ViewBindings.findChildViewById(rootView, id);
      if (badgeAccount == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      BottomNavigationView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // No lookup is needed because main is the root itself; a root that is not a ConstraintLayout
      // fails on this cast rather than with the missing-view message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.searching_animation;
      LottieAnimationView searchingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (searchingAnimation == null) {
        break missingId;
      }

      id = R.id.searching_layout;
      FrameLayout searchingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchingLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ActivityMainContainerBinding((ConstraintLayout) rootView, badgeAccount,
          bottomView, fragmentContainer, loadingLayout, main, searchingAnimation, searchingLayout,
          spinner);
    }
    // At this point id holds the ID of the lookup that failed, and getResourceName turns it into
    // the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
