/*
 * Binds layout_empty_mask_list, exposing the IconFontTextView iftvIcon and the TextViews tvRefresh
 * and tvTip under a ConstraintLayout root. The inflate overloads inflate the layout and pass the
 * root to bind. bind checks the three children in declaration order and builds the binding only
 * when all three are present.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutEmptyMaskListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvIcon;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvTip;

  private LayoutEmptyMaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvIcon, @NonNull TextView tvRefresh, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.iftvIcon = iftvIcon;
    this.tvRefresh = tvRefresh;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyMaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyMaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView after inflation keeps root as the inflated layout root, which bind
    // casts to ConstraintLayout. When attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_empty_mask_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyMaskListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      // Lookups run iftvIcon, tvRefresh, tvTip. If both tvRefresh and tvTip are absent, only
      // "tvRefresh" is reported, because the block stops at the first failure.
      id = R.id.iftvIcon;
      missingId = "iftvIcon";
      IconFontTextView iftvIcon = rootView.findViewById(id);
      if (iftvIcon == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      missingId = "tvRefresh";
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tvTip;
      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Each of the three children has passed its null check by this point. The root cast still
      // throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutEmptyMaskListBinding((ConstraintLayout) rootView, iftvIcon, tvRefresh,
          tvTip);
    }
    // The label name doubles as the variable name. At this point missingId holds the last name
    // assigned before the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
