/*
 * Wraps the group_info_item_layout layout, rooted at a ConstraintLayout, in an object with final
 * references to four child views. inflate builds the tree and passes its root to bind. bind
 * resolves each child by ID and returns a binding only when all four exist; otherwise it throws
 * NullPointerException naming the first one not found.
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

import com.dorvinia.squeak.im.R;

public final class GroupInfoItemLayoutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupNumberAvatar;

  @NonNull
  public final TextView groupNumberName;

  @NonNull
  public final TextView groupTag;

  /**
   * Found with findViewById, which also matches the root itself, so this is the root view whenever
   * the root carries the rootCl ID.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  private GroupInfoItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView groupNumberAvatar, @NonNull TextView groupNumberName,
      @NonNull TextView groupTag, @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.groupNumberAvatar = groupNumberAvatar;
    this.groupNumberName = groupNumberName;
    this.groupTag = groupTag;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupInfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupInfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attaching is a separate addView call
    // so that root stays the inflated view, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.group_info_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupInfoItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its field.
    String missingId;
    // Checks run in field order: if group_tag is absent, the avatar and name lookups pass and the
    // message ends with groupTag.
    missingId: {
      missingId = "groupNumberAvatar";
      ImageView groupNumberAvatar = rootView.findViewById(R.id.group_number_avatar);
      if (groupNumberAvatar == null) {
        break missingId;
      }

      missingId = "groupNumberName";
      TextView groupNumberName = rootView.findViewById(R.id.group_number_name);
      if (groupNumberName == null) {
        break missingId;
      }

      missingId = "groupTag";
      TextView groupTag = rootView.findViewById(R.id.group_tag);
      if (groupTag == null) {
        break missingId;
      }

      missingId = "rootCl";
      ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      return new GroupInfoItemLayoutBinding((ConstraintLayout) rootView, groupNumberAvatar,
          groupNumberName, groupTag, rootCl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
