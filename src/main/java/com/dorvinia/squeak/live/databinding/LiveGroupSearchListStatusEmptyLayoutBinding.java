/*
 * Wraps the root of the live_group_search_list_status_empty_layout layout and exposes its two
 * required children as typed fields. Both inflate overloads inflate the layout and hand the result
 * to bind. bind looks up each child by ID in a fixed order and throws a NullPointerException
 * naming the first one that is absent. bind can also be called directly on a view inflated
 * elsewhere.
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
import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer;
import com.dorvinia.squeak.live.R;

public final class LiveGroupSearchListStatusEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonDefaultViewContainer defaultPageViewContainer;

  @NonNull
  public final ShimmerFrameLayout searchShimmerLayout;

  private LiveGroupSearchListStatusEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonDefaultViewContainer defaultPageViewContainer,
      @NonNull ShimmerFrameLayout searchShimmerLayout) {
    this.rootView = rootView;
    this.defaultPageViewContainer = defaultPageViewContainer;
    this.searchShimmerLayout = searchShimmerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupSearchListStatusEmptyLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupSearchListStatusEmptyLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params for the root without
    // adding it to parent. The add happens below only when requested, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.live_group_search_list_status_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupSearchListStatusEmptyLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    missingView: {
      missingId = "defaultPageViewContainer";
      CommonDefaultViewContainer defaultPageViewContainer = (CommonDefaultViewContainer) rootView.findViewById(R.id.defaultPageViewContainer);
      if (defaultPageViewContainer == null) {
        break missingView;
      }

      missingId = "searchShimmerLayout";
      ShimmerFrameLayout searchShimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.searchShimmerLayout);
      if (searchShimmerLayout == null) {
        break missingView;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LiveGroupSearchListStatusEmptyLayoutBinding((ConstraintLayout) rootView,
          defaultPageViewContainer, searchShimmerLayout);
    }
    // Reached only through a break. For example, if defaultPageViewContainer is found but
    // searchShimmerLayout is not, missingId is "searchShimmerLayout" and the message ends with
    // that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
