/*
 * Holds typed references to the views of the fragment_connection layout, so callers can reach them
 * without their own findViewById calls. Both inflate variants inflate the layout and pass the new
 * tree to bind. bind looks up each required view by id beneath the root and, once all are found,
 * passes them to the private constructor. A missing id ends in a NullPointerException that names
 * it. Each field is final and set once, so a binding reflects exactly one inflated tree and must
 * be rebuilt if the layout is inflated again.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.vending.R;

/**
 * Implements ViewBinding, so code written against that interface can reach the inflated tree
 * through getRoot without knowing this concrete layout.
 */
public final class FragmentConnectionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout alert;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView clockImg;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final ConstraintLayout creditFreeUseLayout;

  @NonNull
  public final TextView creditTxt;

  @NonNull
  public final TextView descriptionTxt;

  @NonNull
  public final Button disconnectBtn;

  @NonNull
  public final ImageView freeVendImg;

  @NonNull
  public final TextView freeVendNumTxt;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Typed as the Lottie animation view, so the layout element with id loading_anim must be that
   * class or a subclass, or bind fails with a ClassCastException at its lookup.
   */
  @NonNull
  public final LottieAnimationView loadingAnim;

  @NonNull
  public final ImageView mainAppImage;

  @NonNull
  public final ImageView modeImg;

  @NonNull
  public final TextView modeTxt;

  @NonNull
  public final Button retryBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button selectNewBtn;

  @NonNull
  public final LinearLayout selectionContainer;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final TextView statusTxt;

  @NonNull
  public final LottieAnimationView successAnim;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ConstraintLayout unlocking;

  @NonNull
  public final TextView useTxt;

  @NonNull
  public final TextView vmSubtitleTxt;

  @NonNull
  public final TextView vmTitleTxt;

  @NonNull
  public final ImageView vmTypeImg;

  /**
   * Handed over with no adapter or layout manager set by this class; whoever uses the binding must
   * supply both before the list shows anything.
   */
  @NonNull
  public final RecyclerView wayToUseRecycler;

  private FragmentConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alert, @NonNull TextView alertText, @NonNull CardView cardView2,
      @NonNull ImageView clockImg, @NonNull ImageView closeImg,
      @NonNull ConstraintLayout creditFreeUseLayout, @NonNull TextView creditTxt,
      @NonNull TextView descriptionTxt, @NonNull Button disconnectBtn, @NonNull ImageView freeVendImg,
      @NonNull TextView freeVendNumTxt, @NonNull ImageView headerBg,
      @NonNull ConstraintLayout headerLayout, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout linearLayout4, @NonNull LottieAnimationView loadingAnim,
      @NonNull ImageView mainAppImage, @NonNull ImageView modeImg, @NonNull TextView modeTxt,
      @NonNull Button retryBtn, @NonNull ScrollView scrollView, @NonNull Button selectNewBtn,
      @NonNull LinearLayout selectionContainer, @NonNull ProgressBar spinner,
      @NonNull ConstraintLayout statusLayout, @NonNull TextView statusTxt,
      @NonNull LottieAnimationView successAnim, @NonNull TextView titleTxt,
      @NonNull ConstraintLayout unlocking, @NonNull TextView useTxt,
      @NonNull TextView vmSubtitleTxt, @NonNull TextView vmTitleTxt, @NonNull ImageView vmTypeImg,
      @NonNull RecyclerView wayToUseRecycler) {
    this.rootView = rootView;
    this.alert = alert;
    this.alertText = alertText;
    this.cardView2 = cardView2;
    this.clockImg = clockImg;
    this.closeImg = closeImg;
    this.creditFreeUseLayout = creditFreeUseLayout;
    this.creditTxt = creditTxt;
    this.descriptionTxt = descriptionTxt;
    this.disconnectBtn = disconnectBtn;
    this.freeVendImg = freeVendImg;
    this.freeVendNumTxt = freeVendNumTxt;
    this.headerBg = headerBg;
    this.headerLayout = headerLayout;
    this.infoLayout = infoLayout;
    this.linearLayout4 = linearLayout4;
    this.loadingAnim = loadingAnim;
    this.mainAppImage = mainAppImage;
    this.modeImg = modeImg;
    this.modeTxt = modeTxt;
    this.retryBtn = retryBtn;
    this.scrollView = scrollView;
    this.selectNewBtn = selectNewBtn;
    this.selectionContainer = selectionContainer;
    this.spinner = spinner;
    this.statusLayout = statusLayout;
    this.statusTxt = statusTxt;
    this.successAnim = successAnim;
    this.titleTxt = titleTxt;
    this.unlocking = unlocking;
    this.useTxt = useTxt;
    this.vmSubtitleTxt = vmSubtitleTxt;
    this.vmTitleTxt = vmTitleTxt;
    this.vmTypeImg = vmTypeImg;
    this.wayToUseRecycler = wayToUseRecycler;
  }

  /**
   * Returns the same root view bind received, so getRoot and every public field belong to one
   * tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent the LayoutInflater builds no
   * layout params for the root, so the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater build layout params suited to the
    // parent's class from the root's layout_ attributes, while the attachment itself is left to
    // the step below.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    // Attachment is done by hand before bind, so when attachToParent is true the returned
    // binding's root is already inside parent. In that case parent must be non-null, even though
    // it is marked @Nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only beneath root, so whether root was just attached has no effect on the
    // lookups.
    return bind(root);
  }

  /**
   * Works on any inflated tree, not only one built by inflate, provided its root is a
   * ConstraintLayout and it contains every id below. The lookups run in a fixed order, and the
   * first miss skips all the rest.
   */
  @NonNull
  public static FragmentConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The labelled block stands in for a chain of nested ifs. Only when every check falls through
    // does control reach the return inside the block; any break skips straight to the throw after
    // it.
    missingId: {
      id = R.id.alert;
      // findChildViewById searches the descendants of rootView but not rootView itself. Its
      // generic return type is inferred from the variable, so a view of the wrong class under this
      // id throws ClassCastException here rather than yielding null.
      ConstraintLayout alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      // Each step overwrites id before its lookup, so id always names the view currently being
      // tried. When adding a view, keep that assignment first, or a miss would report the previous
      // id.
      id = R.id.alert_text;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.clock_img;
      ImageView clockImg = ViewBindings.findChildViewById(rootView, id);
      if (clockImg == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.creditFreeUse_layout;
      ConstraintLayout creditFreeUseLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditFreeUseLayout == null) {
        break missingId;
      }

      id = R.id.credit_txt;
      TextView creditTxt = ViewBindings.findChildViewById(rootView, id);
      if (creditTxt == null) {
        break missingId;
      }

      id = R.id.description_txt;
      TextView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.disconnect_btn;
      Button disconnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (disconnectBtn == null) {
        break missingId;
      }

      id = R.id.freeVend_img;
      ImageView freeVendImg = ViewBindings.findChildViewById(rootView, id);
      if (freeVendImg == null) {
        break missingId;
      }

      id = R.id.freeVendNum_txt;
      TextView freeVendNumTxt = ViewBindings.findChildViewById(rootView, id);
      if (freeVendNumTxt == null) {
        break missingId;
      }

      id = R.id.header_bg;
      ImageView headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.loading_anim;
      LottieAnimationView loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.main_app_image;
      ImageView mainAppImage = ViewBindings.findChildViewById(rootView, id);
      if (mainAppImage == null) {
        break missingId;
      }

      id = R.id.mode_img;
      ImageView modeImg = ViewBindings.findChildViewById(rootView, id);
      if (modeImg == null) {
        break missingId;
      }

      id = R.id.mode_txt;
      TextView modeTxt = ViewBindings.findChildViewById(rootView, id);
      if (modeTxt == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.select_new_btn;
      Button selectNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectNewBtn == null) {
        break missingId;
      }

      id = R.id.selection_container;
      LinearLayout selectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectionContainer == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.status_txt;
      TextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.success_anim;
      LottieAnimationView successAnim = ViewBindings.findChildViewById(rootView, id);
      if (successAnim == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.unlocking;
      ConstraintLayout unlocking = ViewBindings.findChildViewById(rootView, id);
      if (unlocking == null) {
        break missingId;
      }

      id = R.id.use_txt;
      TextView useTxt = ViewBindings.findChildViewById(rootView, id);
      if (useTxt == null) {
        break missingId;
      }

      id = R.id.vmSubtitle_txt;
      TextView vmSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (vmSubtitleTxt == null) {
        break missingId;
      }

      id = R.id.vmTitle_txt;
      TextView vmTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (vmTitleTxt == null) {
        break missingId;
      }

      id = R.id.vmType_img;
      ImageView vmTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (vmTypeImg == null) {
        break missingId;
      }

      // Last required view: getting past this check means every lookup above returned a non-null
      // view.
      id = R.id.wayToUse_recycler;
      RecyclerView wayToUseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (wayToUseRecycler == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout, matching getRoot's
      // return type; any other root class throws ClassCastException here, after all the lookups
      // have passed. The arguments must stay in the constructor's parameter order, because many
      // share a type and a swap would still compile.
      return new FragmentConnectionBinding((ConstraintLayout) rootView, alert, alertText, cardView2,
          clockImg, closeImg, creditFreeUseLayout, creditTxt, descriptionTxt, disconnectBtn,
          freeVendImg, freeVendNumTxt, headerBg, headerLayout, infoLayout, linearLayout4,
          loadingAnim, mainAppImage, modeImg, modeTxt, retryBtn, scrollView, selectNewBtn,
          selectionContainer, spinner, statusLayout, statusTxt, successAnim, titleTxt, unlocking,
          useTxt, vmSubtitleTxt, vmTitleTxt, vmTypeImg, wayToUseRecycler);
    }
    // Reached only through a break. getResourceName turns the failed id back into its full name.
    // For example, if alert is found but alert_text is not, id still holds R.id.alert_text, and
    // the message ends with a name of the form package:id/alert_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partial binding, so no caller ever holds a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
