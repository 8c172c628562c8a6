/*
 * Binds the select group header layout to its ConstraintLayout root and two TextViews. Both
 * inflate overloads end in bind, which finds each child by ID and returns a full binding or throws
 * a NullPointerException naming the first missing view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutSelectGroupHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvUnSelect;

  private LayoutSelectGroupHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSubtitle, @NonNull TextView tvUnSelect) {
    this.rootView = rootView;
    this.tvSubtitle = tvSubtitle;
    this.tvUnSelect = tvUnSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectGroupHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectGroupHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it
    // while still returning the layout's own root, which bind needs; attaching is then done by
    // addView.
    View root = inflater.inflate(R.layout.layout_select_group_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectGroupHeaderViewBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in field order and break skips the return, so the message names whichever view
    // failed first; if both are absent it reports tvSubtitle.
    missingId: {
      missingId = "tvSubtitle";
      TextView tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
      if (tvSubtitle == null) {
        break missingId;
      }

      missingId = "tvUnSelect";
      TextView tvUnSelect = rootView.findViewById(R.id.tvUnSelect);
      if (tvUnSelect == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutSelectGroupHeaderViewBinding((ConstraintLayout) rootView, tvSubtitle,
          tvUnSelect);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
