/*
 * Holds the recycler and two text views of R.layout.pop_layout_mood_doing under a ConstraintLayout
 * root. bind resolves them once, and callers then read them through final fields. The inflate
 * overloads feed the inflated top view into bind, which either returns a fully populated binding
 * or throws at the first absent child.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class PopLayoutMoodDoingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDoingList;

  /**
   * Looked up under R.id.tv_doing_subtile, and reported as tvDoingSubtile when absent.
   */
  @NonNull
  public final TextView tvDoingSubtile;

  @NonNull
  public final TextView tvDoingTitle;

  private PopLayoutMoodDoingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDoingList, @NonNull TextView tvDoingSubtile,
      @NonNull TextView tvDoingTitle) {
    this.rootView = rootView;
    this.rvDoingList = rvDoingList;
    this.tvDoingSubtile = tvDoingSubtile;
    this.tvDoingTitle = tvDoingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutMoodDoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutMoodDoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root joins the parent solely through the
    // addView call, only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_layout_mood_doing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutMoodDoingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "rvDoingList";
      // Lookups run rvDoingList, then tvDoingSubtile, then tvDoingTitle. If both text views are
      // missing, the message names only tvDoingSubtile.
      RecyclerView rvDoingList = rootView.findViewById(R.id.rv_doing_list);
      if (rvDoingList == null) {
        break missingId;
      }

      missingId = "tvDoingSubtile";
      TextView tvDoingSubtile = rootView.findViewById(R.id.tv_doing_subtile);
      if (tvDoingSubtile == null) {
        break missingId;
      }

      missingId = "tvDoingTitle";
      TextView tvDoingTitle = rootView.findViewById(R.id.tv_doing_title);
      if (tvDoingTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind was given a view of another
      // type, even when all three children were found.
      return new PopLayoutMoodDoingBinding((ConstraintLayout) rootView, rvDoingList, tvDoingSubtile,
          tvDoingTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
