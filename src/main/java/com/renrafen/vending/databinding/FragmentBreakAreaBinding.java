/*
 * Wraps the inflated fragment_break_area tree: a LinearLayout root with a RecyclerView,
 * areasRecycler, and a TextView, switchOfficeTxt. inflate creates the tree and hands it to bind.
 * bind searches for areas_recycler and then switch_office_txt, and builds the object only when
 * both are present.
 */
package com.renrafen.vending.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrafen.vending.R;

/** Typed references to the views of fragment_break_area. */
public final class FragmentBreakAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView areasRecycler;

  @NonNull
  public final TextView switchOfficeTxt;

  /**
   * Private; bind calls it only after both lookups succeed, so neither field is ever null.
   */
  private FragmentBreakAreaBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView areasRecycler,
      @NonNull TextView switchOfficeTxt) {
    this.rootView = rootView;
    this.areasRecycler = areasRecycler;
    this.switchOfficeTxt = switchOfficeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument overload exists; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentBreakAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the LinearLayout root, not parent, goes to bind.
    View root = inflater.inflate(R.layout.fragment_break_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreakAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.areas_recycler;
      RecyclerView areasRecycler = ViewBindings.findChildViewById(rootView, id);
      if (areasRecycler == null) {
        break missingId;
      }

      id = R.id.switch_office_txt;
      TextView switchOfficeTxt = ViewBindings.findChildViewById(rootView, id);
      if (switchOfficeTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentBreakAreaBinding((LinearLayout) rootView, areasRecycler, switchOfficeTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
