/*
 * Holds typed references to the views of the fragment_nfc_bind_notification_detail layout. inflate
 * builds the tree and passes it to bind. bind finds each required view beneath the root in a fixed
 * order and, if all are present, builds the binding through the private constructor. The first
 * missing id ends in a NullPointerException carrying its resource name. The root field is not
 * looked up but taken from the root view itself, so it refers to the same object getRoot returns.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/**
 * Implements ViewBinding; getRoot hands the top view of the inflated tree to whoever installs it.
 */
public final class FragmentNfcBindNotificationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final ImageView argOverlayEmptyFrame;

  @NonNull
  public final ConstraintLayout buttonBlock;

  @NonNull
  public final Button deniedBtn;

  @NonNull
  public final TextView donationDescription;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * Carries a 1 suffix because headerContainer is already taken by the field for the
   * header_container id. The two are separate views of different classes.
   */
  @NonNull
  public final RelativeLayout headerContainer1;

  @NonNull
  public final TextView itemMessage;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView notificationDate;

  /**
   * Same object as the private rootView, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitleTxt;

  @NonNull
  public final TextView transactionTitle;

  @NonNull
  public final ConstraintLayout typeContainer;

  /**
   * Private, so bind is the only way in. It is reached only after every lookup has succeeded,
   * which keeps every field non-null.
   */
  private FragmentNfcBindNotificationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptButton, @NonNull ImageView argOverlayEmptyFrame,
      @NonNull ConstraintLayout buttonBlock, @NonNull Button deniedBtn,
      @NonNull TextView donationDescription, @NonNull ConstraintLayout headerContainer,
      @NonNull RelativeLayout headerContainer1, @NonNull TextView itemMessage,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView notificationDate,
      @NonNull ConstraintLayout root, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitleTxt,
      @NonNull TextView transactionTitle, @NonNull ConstraintLayout typeContainer) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.argOverlayEmptyFrame = argOverlayEmptyFrame;
    this.buttonBlock = buttonBlock;
    this.deniedBtn = deniedBtn;
    this.donationDescription = donationDescription;
    this.headerContainer = headerContainer;
    this.headerContainer1 = headerContainer1;
    this.itemMessage = itemMessage;
    this.mainContainer = mainContainer;
    this.notificationDate = notificationDate;
    this.root = root;
    this.toolbar = toolbar;
    this.toolbarTitleTxt = toolbarTitleTxt;
    this.transactionTitle = transactionTitle;
    this.typeContainer = typeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNfcBindNotificationDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so the root's layout_
    // attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNfcBindNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's class, while
    // the attach step below decides whether the root is actually added.
    View root = inflater.inflate(R.layout.fragment_nfc_bind_notification_detail, parent, false);
    // Done before bind, so an attached root is already inside parent when the binding is returned.
    // Here parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNfcBindNotificationDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each failed check breaks straight to the throw below with id still set to the view that was
    // missing. The return is reachable only when every check falls through.
    missingId: {
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.argOverlayEmptyFrame;
      ImageView argOverlayEmptyFrame = ViewBindings.findChildViewById(rootView, id);
      if (argOverlayEmptyFrame == null) {
        break missingId;
      }

      id = R.id.button_block;
      ConstraintLayout buttonBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonBlock == null) {
        break missingId;
      }

      id = R.id.denied_btn;
      Button deniedBtn = ViewBindings.findChildViewById(rootView, id);
      if (deniedBtn == null) {
        break missingId;
      }

      id = R.id.donation_description;
      TextView donationDescription = ViewBindings.findChildViewById(rootView, id);
      if (donationDescription == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      // headerContainer and header_container are distinct ids, so the layout must contain both;
      // finding one does not satisfy the other.
      id = R.id.headerContainer;
      RelativeLayout headerContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer1 == null) {
        break missingId;
      }

      id = R.id.item_message;
      TextView itemMessage = ViewBindings.findChildViewById(rootView, id);
      if (itemMessage == null) {
        break missingId;
      }

      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.notification_date;
      TextView notificationDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationDate == null) {
        break missingId;
      }

      // Not searched for: findChildViewById looks only at descendants of rootView, so the root
      // view is taken by a direct cast instead. The cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Ids are resolved only beneath this rootView, so the same toolbar id used in another layout
      // does not interfere with this lookup.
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

      id = R.id.transaction_title;
      TextView transactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionTitle == null) {
        break missingId;
      }

      id = R.id.type_container;
      ConstraintLayout typeContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeContainer == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root behind getRoot and once through the
      // root local from the cast above. Argument order must match the constructor, since several
      // parameters share a type.
      return new FragmentNfcBindNotificationDetailBinding((ConstraintLayout) rootView, acceptButton,
          argOverlayEmptyFrame, buttonBlock, deniedBtn, donationDescription, headerContainer,
          headerContainer1, itemMessage, mainContainer, notificationDate, root, toolbar,
          toolbarTitleTxt, transactionTitle, typeContainer);
    }
    // getResourceName turns the failed id back into a full name of the form package:id/entry, such
    // as a name ending in id/toolbar when only the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so no field of a returned binding is ever
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
