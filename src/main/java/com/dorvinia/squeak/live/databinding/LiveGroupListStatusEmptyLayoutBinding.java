/*
 * Binds the live_group_list_status_empty_layout tree, whose only looked-up child is a
 * ShimmerFrameLayout, under a ConstraintLayout root. inflate creates the root and bind resolves
 * the shimmer view, returning the holder or throwing when that view is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout;
import com.dorvinia.squeak.live.R;

public final class LiveGroupListStatusEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private LiveGroupListStatusEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupListStatusEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupListStatusEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not parent, is what gets bound; with attachToParent
    // true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.live_group_list_status_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupListStatusEmptyLayoutBinding bind(@NonNull View rootView) {
    // Remembers the name of the view being looked up so a missing one can be reported.
    String missingId;
    // With a single lookup, the only message the throw below can produce is "Missing required view
    // with ID: shimmerLayout".
    missingId: {
      missingId = "shimmerLayout";
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Casts the root without checking; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LiveGroupListStatusEmptyLayoutBinding((ConstraintLayout) rootView, shimmerLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
