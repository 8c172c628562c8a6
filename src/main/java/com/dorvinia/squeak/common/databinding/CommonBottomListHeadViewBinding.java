/*
 * Wraps the common_bottom_list_head_view layout in a typed holder that exposes its root
 * ConstraintLayout and a single title TextView. Both inflate overloads inflate the layout without
 * attaching it, then hand the result to bind. bind looks up the one child by ID and throws if it
 * is missing, so a returned binding never holds a null field.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class CommonBottomListHeadViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDialogTitle;

  private CommonBottomListHeadViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomListHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomListHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater take layout params from
    // parent without adding the view. The add is then done by hand, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.common_bottom_list_head_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomListHeadViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "tvDialogTitle";
      TextView tvDialogTitle = rootView.findViewById(R.id.tvDialogTitle);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new CommonBottomListHeadViewBinding((ConstraintLayout) rootView, tvDialogTitle);
    }
    // Reached only through the break. For example, a layout without tvDialogTitle gives "Missing
    // required view with ID: tvDialogTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
