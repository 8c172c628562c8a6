/*
 * Wraps the group_list_item_layout layout, rooted at a ConstraintLayout, in an object with final
 * references to eight child views. inflate creates the tree and hands its root to bind. bind
 * resolves each child by ID in field order and returns a binding only when all eight exist. The
 * first one missing ends the call with a NullPointerException naming its field.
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

public final class GroupListItemLayoutBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView delText;

  @NonNull
  public final ImageView numberAvatar;

  @NonNull
  public final TextView numberName;

  @NonNull
  public final RelativeLayout numberStatus;

  @NonNull
  public final TextView numberStatusName;

  @NonNull
  public final TextView numberTag;

  /**
   * Declared as RelativeLayout, while the binding for group_info_room_item_layout reads the same
   * room_status ID as a LottieAnimationView. Each binding casts to its own field type, so the view
   * carrying that ID must have the matching type in each layout, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout roomStatus;

  @NonNull
  public final ConstraintLayout rootCl;

  private GroupListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView delText, @NonNull ImageView numberAvatar,
      @NonNull TextView numberName, @NonNull RelativeLayout numberStatus,
      @NonNull TextView numberStatusName, @NonNull TextView numberTag,
      @NonNull RelativeLayout roomStatus, @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.delText = delText;
    this.numberAvatar = numberAvatar;
    this.numberName = numberName;
    this.numberStatus = numberStatus;
    this.numberStatusName = numberStatusName;
    this.numberTag = numberTag;
    this.roomStatus = roomStatus;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the inflated root, not the parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.group_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its field.
    String missingId;
    // If number_status_name were the only absent view, the four earlier lookups pass and missingId
    // is left as numberStatusName.
    missingId: {
      missingId = "delText";
      IconFontTextView delText = rootView.findViewById(R.id.del_text);
      if (delText == null) {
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

      missingId = "numberStatus";
      RelativeLayout numberStatus = rootView.findViewById(R.id.number_status);
      if (numberStatus == null) {
        break missingId;
      }

      missingId = "numberStatusName";
      TextView numberStatusName = rootView.findViewById(R.id.number_status_name);
      if (numberStatusName == null) {
        break missingId;
      }

      missingId = "numberTag";
      TextView numberTag = rootView.findViewById(R.id.number_tag);
      if (numberTag == null) {
        break missingId;
      }

      missingId = "roomStatus";
      RelativeLayout roomStatus = rootView.findViewById(R.id.room_status);
      if (roomStatus == null) {
        break missingId;
      }

      missingId = "rootCl";
      // findViewById also matches rootView itself, so this is the root whenever the root carries
      // the rootCl ID.
      ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      return new GroupListItemLayoutBinding((ConstraintLayout) rootView, delText, numberAvatar,
          numberName, numberStatus, numberStatusName, numberTag, roomStatus, rootCl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
