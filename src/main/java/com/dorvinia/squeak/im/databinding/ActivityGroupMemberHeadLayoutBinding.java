/*
 * Holds typed references to the views of the activity_group_member_head_layout layout: an avatar
 * image, a status-name text, a tag text, an icon-font text inside a RelativeLayout, and an inner
 * ConstraintLayout. The inflate overloads inflate the layout, optionally add it to a parent, and
 * pass the root to bind, which can also take a root inflated elsewhere. bind resolves the six
 * children in declaration order. It returns a binding only when all six are found and otherwise
 * throws, naming the first field it could not resolve.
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

public final class ActivityGroupMemberHeadLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the cast form of the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvMore;

  @NonNull
  public final ImageView numberAvatar;

  @NonNull
  public final TextView numberStatusName;

  @NonNull
  public final TextView numberTag;

  @NonNull
  public final RelativeLayout rlMoreOperate;

  @NonNull
  public final ConstraintLayout rootCl;

  private ActivityGroupMemberHeadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvMore, @NonNull ImageView numberAvatar,
      @NonNull TextView numberStatusName, @NonNull TextView numberTag,
      @NonNull RelativeLayout rlMoreOperate, @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.iftvMore = iftvMore;
    this.numberAvatar = numberAvatar;
    this.numberStatusName = numberStatusName;
    this.numberTag = numberTag;
    this.rlMoreOperate = rlMoreOperate;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupMemberHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupMemberHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused here so that the optional addView below is the single place the
    // root joins the parent.
    View root = inflater.inflate(R.layout.activity_group_member_head_layout, parent, false);
    if (attachToParent) {
      // Callers that pass true must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupMemberHeadLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its field name.
    String missingId;
    missingId: {
      missingId = "iftvMore";
      IconFontTextView iftvMore = rootView.findViewById(R.id.iftvMore);
      if (iftvMore == null) {
        break missingId;
      }

      missingId = "numberAvatar";
      // The layout ids for the three number views use snake case, while missingId records the
      // camel-case field name, e.g. "numberAvatar" for number_avatar.
      ImageView numberAvatar = rootView.findViewById(R.id.number_avatar);
      if (numberAvatar == null) {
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

      missingId = "rlMoreOperate";
      RelativeLayout rlMoreOperate = rootView.findViewById(R.id.rlMoreOperate);
      if (rlMoreOperate == null) {
        break missingId;
      }

      missingId = "rootCl";
      // The search covers the root and its descendants for R.id.rootCl, the same way as for the
      // other five views.
      ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is any other
      // type.
      return new ActivityGroupMemberHeadLayoutBinding((ConstraintLayout) rootView, iftvMore,
          numberAvatar, numberStatusName, numberTag, rlMoreOperate, rootCl);
    }
    // Example: if number_tag is absent, the text becomes "Missing required view with ID:
    // numberTag", and rlMoreOperate and rootCl are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
