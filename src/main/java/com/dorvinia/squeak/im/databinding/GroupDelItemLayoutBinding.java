/*
 * Wraps the group_del_item_layout layout, rooted at a ConstraintLayout, in an object holding final
 * references to seven child views. The inflate overloads build the view tree from the layout
 * resource and pass its root to bind, and a caller with an already inflated view can call bind
 * directly. bind resolves every child by ID in field order. It either returns a binding in which
 * all references are non-null or throws NullPointerException naming the first child not found.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class GroupDelItemLayoutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView delText;

  @NonNull
  public final TextView groupStaffName;

  @NonNull
  public final ImageView numberAvatar;

  @NonNull
  public final TextView numberName;

  /**
   * Looked up by ID like the other children. findViewById also tests the view it is called on, so
   * if the root itself carries the rootCl ID, this field and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  @NonNull
  public final RelativeLayout staffLayout;

  @NonNull
  public final TextView staffTag;

  private GroupDelItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView delText, @NonNull TextView groupStaffName,
      @NonNull ImageView numberAvatar, @NonNull TextView numberName,
      @NonNull ConstraintLayout rootCl, @NonNull RelativeLayout staffLayout,
      @NonNull TextView staffTag) {
    this.rootView = rootView;
    this.delText = delText;
    this.groupStaffName = groupStaffName;
    this.numberAvatar = numberAvatar;
    this.numberName = numberName;
    this.rootCl = rootCl;
    this.staffLayout = staffLayout;
    this.staffTag = staffTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupDelItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupDelItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the call returns the layout's own root rather than the parent,
    // which is what bind expects. When attachToParent is true the parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.group_del_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupDelItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its field.
    String missingId;
    // With del_text present and group_staff_name absent, the first check passes, the second
    // breaks, and missingId is left as groupStaffName.
    missingId: {
      missingId = "delText";
      IconFontTextView delText = rootView.findViewById(R.id.del_text);
      if (delText == null) {
        break missingId;
      }

      missingId = "groupStaffName";
      TextView groupStaffName = rootView.findViewById(R.id.group_staff_name);
      if (groupStaffName == null) {
        break missingId;
      }

      missingId = "numberAvatar";
      ImageView numberAvatar = rootView.findViewById(R.id.number_avatar);
      if (numberAvatar == null) {
        break missingId;
      }

      missingId = "numberName";
      TextView numberName = rootView.findViewById(R.id.number_name);
      if (numberName == null) {
        break missingId;
      }

      missingId = "rootCl";
      ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      missingId = "staffLayout";
      RelativeLayout staffLayout = rootView.findViewById(R.id.staff_layout);
      if (staffLayout == null) {
        break missingId;
      }

      missingId = "staffTag";
      TextView staffTag = rootView.findViewById(R.id.staff_tag);
      if (staffTag == null) {
        break missingId;
      }

      return new GroupDelItemLayoutBinding((ConstraintLayout) rootView, delText, groupStaffName,
          numberAvatar, numberName, rootCl, staffLayout, staffTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
