/*
 * Wraps the common_bottom_list_single_line_view layout, one row of a bottom list, in a typed
 * holder. It exposes the row's ConstraintLayout, its title TextView and a separator view. inflate
 * always goes through bind, which checks the three IDs in a fixed order and stops at the first
 * missing one. The root is kept separately from listSingleView, since the root is the cast
 * argument and not a lookup result.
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

public final class CommonBottomListSingleLineViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout listSingleView;

  @NonNull
  public final TextView tvDialogItemTitle;

  /**
   * Typed as plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View tvListLine;

  private CommonBottomListSingleLineViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout listSingleView, @NonNull TextView tvDialogItemTitle,
      @NonNull View tvListLine) {
    this.rootView = rootView;
    this.listSingleView = listSingleView;
    this.tvDialogItemTitle = tvDialogItemTitle;
    this.tvListLine = tvListLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomListSingleLineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomListSingleLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached whatever attachToParent says; parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.common_bottom_list_single_line_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomListSingleLineViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "listSingleView";
      // View.findViewById also tests rootView itself, so this can resolve to the root if the
      // layout gives the root this ID.
      ConstraintLayout listSingleView = rootView.findViewById(R.id.listSingleView);
      if (listSingleView == null) {
        break missingId;
      }

      missingId = "tvDialogItemTitle";
      TextView tvDialogItemTitle = rootView.findViewById(R.id.tvDialogItemTitle);
      if (tvDialogItemTitle == null) {
        break missingId;
      }

      // Reached after the first two lookups succeed. For example, a layout missing only tvListLine
      // throws "Missing required view with ID: tvListLine".
      missingId = "tvListLine";
      View tvListLine = rootView.findViewById(R.id.tvListLine);
      if (tvListLine == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type fails here even if all
      // three children exist.
      return new CommonBottomListSingleLineViewBinding((ConstraintLayout) rootView, listSingleView,
          tvDialogItemTitle, tvListLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
