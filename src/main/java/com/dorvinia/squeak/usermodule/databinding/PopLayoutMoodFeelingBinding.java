/*
 * Collects the feeling list and its title and subtitle text views from
 * R.layout.pop_layout_mood_feeling, rooted at a ConstraintLayout. Both inflate overloads inflate
 * the layout and delegate to bind. bind searches the tree once per child and caches the results in
 * final fields, so callers reach the views without further lookups.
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

public final class PopLayoutMoodFeelingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvFeelingList;

  @NonNull
  public final TextView tvFeelingSubtile;

  @NonNull
  public final TextView tvFeelingTitle;

  private PopLayoutMoodFeelingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvFeelingList, @NonNull TextView tvFeelingSubtile,
      @NonNull TextView tvFeelingTitle) {
    this.rootView = rootView;
    this.rvFeelingList = rvFeelingList;
    this.tvFeelingSubtile = tvFeelingSubtile;
    this.tvFeelingTitle = tvFeelingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutMoodFeelingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML are not applied and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutMoodFeelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_layout_mood_feeling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutMoodFeelingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "rvFeelingList";
      // findViewById searches only rootView and its descendants, so these ids must lie inside the
      // tree passed in. Ids present only elsewhere in the window are not found.
      RecyclerView rvFeelingList = rootView.findViewById(R.id.rv_feeling_list);
      if (rvFeelingList == null) {
        break missingId;
      }

      missingId = "tvFeelingSubtile";
      TextView tvFeelingSubtile = rootView.findViewById(R.id.tv_feeling_subtile);
      if (tvFeelingSubtile == null) {
        break missingId;
      }

      missingId = "tvFeelingTitle";
      TextView tvFeelingTitle = rootView.findViewById(R.id.tv_feeling_title);
      if (tvFeelingTitle == null) {
        break missingId;
      }

      return new PopLayoutMoodFeelingBinding((ConstraintLayout) rootView, rvFeelingList,
          tvFeelingSubtile, tvFeelingTitle);
    }
    // Example: if R.id.rv_feeling_list is absent, the message reads "Missing required view with
    // ID: rvFeelingList", and the two text views are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
