/*
 * Binds the tab gift group layout: a ConstraintLayout root, a plain View named redDot and a
 * TextView for the group name. Each inflate path hands the inflated root to bind, which resolves
 * both children by ID or throws a NullPointerException naming the first one missing.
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

public final class LayoutTabGiftGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View redDot;

  @NonNull
  public final TextView tvGroupName;

  private LayoutTabGiftGroupBinding(@NonNull ConstraintLayout rootView, @NonNull View redDot,
      @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.redDot = redDot;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabGiftGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabGiftGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the layout root rather than the parent; addView
    // does the attaching when asked.
    View root = inflater.inflate(R.layout.layout_tab_gift_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabGiftGroupBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step records the field name before its lookup, and a break lands on the throw below,
    // skipping the return.
    missingId: {
      missingId = "redDot";
      View redDot = rootView.findViewById(R.id.redDot);
      if (redDot == null) {
        break missingId;
      }

      // The reported name is the field name, not the resource name, so a missing tv_group_name
      // appears as tvGroupName.
      missingId = "tvGroupName";
      TextView tvGroupName = rootView.findViewById(R.id.tv_group_name);
      if (tvGroupName == null) {
        break missingId;
      }

      return new LayoutTabGiftGroupBinding((ConstraintLayout) rootView, redDot, tvGroupName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
