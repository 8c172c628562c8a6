/*
 * Binds a group setting item layout made of an arrow icon and two text views under a
 * ConstraintLayout root. inflate builds the tree, may attach it to a parent, and passes it to
 * bind. bind looks up the three children, throws a NullPointerException naming the first one
 * missing, and otherwise builds the binding through the private constructor.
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

public final class LayoutGroupSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView groupArrowArrow;

  @NonNull
  public final TextView groupNoticeDesc;

  @NonNull
  public final TextView groupNoticeText;

  private LayoutGroupSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView groupArrowArrow, @NonNull TextView groupNoticeDesc,
      @NonNull TextView groupNoticeText) {
    this.rootView = rootView;
    this.groupArrowArrow = groupArrowArrow;
    this.groupNoticeDesc = groupNoticeDesc;
    this.groupNoticeText = groupNoticeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the root gets layout params from the parent but
    // stays unattached.
    View root = inflater.inflate(R.layout.layout_group_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupSettingItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    missingId: {
      missingId = "groupArrowArrow";
      // Reported as "groupArrowArrow" when group_arrow_arrow is absent; it is checked first, so it
      // is named ahead of any later missing view.
      IconFontTextView groupArrowArrow = rootView.findViewById(R.id.group_arrow_arrow);
      if (groupArrowArrow == null) {
        break missingId;
      }

      missingId = "groupNoticeDesc";
      TextView groupNoticeDesc = rootView.findViewById(R.id.group_notice_desc);
      if (groupNoticeDesc == null) {
        break missingId;
      }

      missingId = "groupNoticeText";
      TextView groupNoticeText = rootView.findViewById(R.id.group_notice_text);
      if (groupNoticeText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups have passed.
      return new LayoutGroupSettingItemBinding((ConstraintLayout) rootView, groupArrowArrow,
          groupNoticeDesc, groupNoticeText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
