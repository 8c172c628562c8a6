/*
 * Binds the admin list item layout. inflate builds R.layout.edit_admin_item_layout and passes its
 * root to bind, which finds the delete icon, avatar image, name text and an inner ConstraintLayout
 * by id and keeps them with the root. The object is built only after all four lookups succeed, so
 * the public fields are never null. A missing view ends in a NullPointerException that names it.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class EditAdminItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView delAdminIcon;

  @NonNull
  public final ImageView groupAdminAvatar;

  @NonNull
  public final TextView groupAdminName;

  @NonNull
  public final ConstraintLayout rootCl;

  private EditAdminItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView delAdminIcon, @NonNull ImageView groupAdminAvatar,
      @NonNull TextView groupAdminName, @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.delAdminIcon = delAdminIcon;
    this.groupAdminAvatar = groupAdminAvatar;
    this.groupAdminName = groupAdminName;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAdminItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAdminItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own top view rather than the parent, which
    // is what bind casts; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.edit_admin_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAdminItemLayoutBinding bind(@NonNull View rootView) {
    // Name of the first required view that is absent, reported in the exception
    String missingId;
    // The reported name is the field name, not the resource name: a layout lacking del_admin_icon
    // yields "Missing required view with ID: delAdminIcon".
    missingId: {
      missingId = "delAdminIcon";
      IconFontTextView delAdminIcon = rootView.findViewById(R.id.del_admin_icon);
      if (delAdminIcon == null) {
        break missingId;
      }

      missingId = "groupAdminAvatar";
      ImageView groupAdminAvatar = rootView.findViewById(R.id.group_admin_avatar);
      if (groupAdminAvatar == null) {
        break missingId;
      }

      missingId = "groupAdminName";
      TextView groupAdminName = rootView.findViewById(R.id.group_admin_name);
      if (groupAdminName == null) {
        break missingId;
      }

      missingId = "rootCl";
      // findViewById also checks rootView itself, so this succeeds if either the root or one of
      // its descendants carries R.id.rootCl.
      ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      return new EditAdminItemLayoutBinding((ConstraintLayout) rootView, delAdminIcon,
          groupAdminAvatar, groupAdminName, rootCl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
