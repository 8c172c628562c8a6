/*
 * Binds the group-member row layout: a ConstraintLayout root with an avatar, name and tag texts, a
 * status container, an inner ConstraintLayout and an icon-font "more" button. inflate creates the
 * row, optionally attaches it, and passes the row to bind. bind resolves the six children in
 * declaration order. It builds the binding only when all six exist; otherwise it throws with the
 * first missing field name.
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

public final class ImGroupMembersItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvMoreBtn;

  @NonNull
  public final ImageView numberAvatar;

  @NonNull
  public final TextView numberStatusName;

  @NonNull
  public final TextView numberTag;

  @NonNull
  public final RelativeLayout roomStatus;

  /**
   * Found by R.id.rootCl and distinct from rootView unless the root itself carries that ID, since
   * findViewById also checks the view it is called on.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  private ImGroupMembersItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvMoreBtn, @NonNull ImageView numberAvatar,
      @NonNull TextView numberStatusName, @NonNull TextView numberTag,
      @NonNull RelativeLayout roomStatus, @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.iftvMoreBtn = iftvMoreBtn;
    this.numberAvatar = numberAvatar;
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
  public static ImGroupMembersItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGroupMembersItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The row is added to it solely when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.im_group_members_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImGroupMembersItemLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the first view that could not be found.
    String missingId;
    missingId: {
      missingId = "iftvMoreBtn";
      IconFontTextView iftvMoreBtn = (IconFontTextView) rootView.findViewById(R.id.iftvMoreBtn);
      if (iftvMoreBtn == null) {
        break missingId;
      }

      missingId = "numberAvatar";
      // From here on, field names and resource IDs differ: numberAvatar comes from
      // R.id.number_avatar, and a failure message names numberAvatar, not the resource. The next
      // three lookups follow the same pattern.
      ImageView numberAvatar = (ImageView) rootView.findViewById(R.id.number_avatar);
      if (numberAvatar == null) {
        break missingId;
      }

      missingId = "numberStatusName";
      TextView numberStatusName = (TextView) rootView.findViewById(R.id.number_status_name);
      if (numberStatusName == null) {
        break missingId;
      }

      missingId = "numberTag";
      TextView numberTag = (TextView) rootView.findViewById(R.id.number_tag);
      if (numberTag == null) {
        break missingId;
      }

      missingId = "roomStatus";
      RelativeLayout roomStatus = (RelativeLayout) rootView.findViewById(R.id.room_status);
      if (roomStatus == null) {
        break missingId;
      }

      missingId = "rootCl";
      ConstraintLayout rootCl = (ConstraintLayout) rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown even though every child was found.
      return new ImGroupMembersItemLayoutBinding((ConstraintLayout) rootView, iftvMoreBtn,
          numberAvatar, numberStatusName, numberTag, roomStatus, rootCl);
    }
    // For example, a layout without room_status produces "Missing required view with ID:
    // roomStatus".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
