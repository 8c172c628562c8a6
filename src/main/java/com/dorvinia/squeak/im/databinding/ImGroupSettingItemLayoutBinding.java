/*
 * Binds one generic group-setting row: an icon-font arrow and two text views inside a
 * ConstraintLayout root. Both inflate overloads funnel into bind, which resolves the three
 * children in order. It returns an immutable holder only when all three exist and otherwise throws
 * with the first missing field name.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ImGroupSettingItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvGroupArrow;

  @NonNull
  public final TextView tvGroupItemDesc;

  @NonNull
  public final TextView tvGroupItemText;

  private ImGroupSettingItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvGroupArrow, @NonNull TextView tvGroupItemDesc,
      @NonNull TextView tvGroupItemText) {
    this.rootView = rootView;
    this.iftvGroupArrow = iftvGroupArrow;
    this.tvGroupItemDesc = tvGroupItemDesc;
    this.tvGroupItemText = tvGroupItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImGroupSettingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the row has no parent and receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGroupSettingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to create layout params. Attaching is decided separately by
    // attachToParent, which then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.im_group_setting_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains the three IDs, because findViewById searches
   * descendants. The root must be a ConstraintLayout, or the final cast throws.
   */
  @NonNull
  public static ImGroupSettingItemLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the first view that could not be found.
    String missingId;
    missingId: {
      missingId = "iftvGroupArrow";
      IconFontTextView iftvGroupArrow =
          (IconFontTextView) rootView.findViewById(R.id.iftvGroupArrow);
      if (iftvGroupArrow == null) {
        break missingId;
      }

      missingId = "tvGroupItemDesc";
      TextView tvGroupItemDesc = (TextView) rootView.findViewById(R.id.tvGroupItemDesc);
      if (tvGroupItemDesc == null) {
        break missingId;
      }

      missingId = "tvGroupItemText";
      TextView tvGroupItemText = (TextView) rootView.findViewById(R.id.tvGroupItemText);
      if (tvGroupItemText == null) {
        break missingId;
      }

      return new ImGroupSettingItemLayoutBinding((ConstraintLayout) rootView, iftvGroupArrow,
          tvGroupItemDesc, tvGroupItemText);
    }
    // For example, a missing tvGroupItemDesc yields "Missing required view with ID:
    // tvGroupItemDesc".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
