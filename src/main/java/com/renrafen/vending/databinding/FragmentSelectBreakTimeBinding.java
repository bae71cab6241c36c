/*
 * Gives typed access to the break-time selection screen: two text views for the area and the
 * RecyclerView of time slots. inflate() builds R.layout.fragment_select_break_time, adds it to the
 * parent itself only when asked, and leaves the lookups to bind(). bind() returns a binding only
 * when all three views are found.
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

/** Typed references to the views of fragment_select_break_time. */
public final class FragmentSelectBreakTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaDescriptionTxt;

  @NonNull
  public final TextView areaNameTxt;

  @NonNull
  public final RecyclerView timeSlotsRecycler;

  private FragmentSelectBreakTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areaDescriptionTxt, @NonNull TextView areaNameTxt,
      @NonNull RecyclerView timeSlotsRecycler) {
    this.rootView = rootView;
    this.areaDescriptionTxt = areaDescriptionTxt;
    this.areaNameTxt = areaNameTxt;
    this.timeSlotsRecycler = timeSlotsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectBreakTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. Attaching is done by addView,
    // so bind() always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_select_break_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectBreakTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order area_description_txt, area_name_txt, time_slots_recycler; the
      // first one not found ends the search and is the one reported.
      id = R.id.area_description_txt;
      TextView areaDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (areaDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.area_name_txt;
      TextView areaNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (areaNameTxt == null) {
        break missingId;
      }

      id = R.id.time_slots_recycler;
      RecyclerView timeSlotsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotsRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentSelectBreakTimeBinding((LinearLayout) rootView, areaDescriptionTxt,
          areaNameTxt, timeSlotsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
