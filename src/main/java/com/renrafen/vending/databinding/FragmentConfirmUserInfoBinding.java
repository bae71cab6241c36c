/*
 * Wraps the inflated fragment_confirm_user_info tree: a LinearLayout root holding a confirm
 * Button, three EditTexts for email, first name and surname, and a Toolbar. Either inflate
 * overload builds the tree and passes it to bind. bind looks the five views up in a fixed order
 * and constructs the object only if all of them exist; otherwise it throws with the first missing
 * view's resource name.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/** Typed references to the views of fragment_confirm_user_info. */
public final class FragmentConfirmUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final EditText firstNameEdit;

  @NonNull
  public final EditText surnameEdit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, reached only from bind after all five lookups succeed.
   */
  private FragmentConfirmUserInfoBinding(@NonNull LinearLayout rootView, @NonNull Button confirmBtn, @NonNull EditText emailEdit, @NonNull EditText firstNameEdit, @NonNull EditText surnameEdit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.emailEdit = emailEdit;
    this.firstNameEdit = firstNameEdit;
    this.surnameEdit = surnameEdit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the LinearLayout root; attachToParent true
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_confirm_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // The order is confirm_btn, email_edit, first_name_edit, surname_edit, toolbar. Since id is
    // written before each search, if email_edit and toolbar are both missing the message names
    // email_edit.
    missingId: {
      id = R.id.confirm_btn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.email_edit;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.first_name_edit;
      EditText firstNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEdit == null) {
        break missingId;
      }

      id = R.id.surname_edit;
      EditText surnameEdit = ViewBindings.findChildViewById(rootView, id);
      if (surnameEdit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout root has another type.
      return new FragmentConfirmUserInfoBinding((LinearLayout) rootView, confirmBtn, emailEdit, firstNameEdit, surnameEdit, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
