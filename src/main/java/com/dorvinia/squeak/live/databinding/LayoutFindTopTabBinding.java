/*
 * Binds layout_find_top_tab, exposing the TextViews tvPlaceholdScale and tvTitle under a
 * ConstraintLayout root. A binding comes from an inflate overload or from bind on an existing
 * tree. bind checks both children in order and returns a binding only if both are found.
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

public final class LayoutFindTopTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPlaceholdScale;

  @NonNull
  public final TextView tvTitle;

  private LayoutFindTopTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPlaceholdScale, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvPlaceholdScale = tvPlaceholdScale;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFindTopTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the returned tree is detached and its root
    // layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFindTopTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView, so root stays the inflated ConstraintLayout that
    // bind needs. When attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_find_top_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFindTopTabBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      // The resource id is snake_case but the reported name is the field name. A missing
      // R.id.tv_placehold_scale gives "Missing required view with ID: tvPlaceholdScale", and
      // tvTitle is then never searched.
      id = R.id.tv_placehold_scale;
      missingId = "tvPlaceholdScale";
      TextView tvPlaceholdScale = rootView.findViewById(id);
      if (tvPlaceholdScale == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both children passed their null checks. The cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new LayoutFindTopTabBinding((ConstraintLayout) rootView, tvPlaceholdScale, tvTitle);
    }
    // Control arrives here only by break, with missingId naming whichever of the two lookups
    // failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
