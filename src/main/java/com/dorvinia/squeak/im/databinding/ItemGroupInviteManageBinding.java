/*
 * Binds a group invite item layout: a ConstraintLayout root holding eleven child views, namely two
 * CommonButton instances, one ImageView, six TextViews and two layouts. Both inflate overloads end
 * in bind, which finds the children by resource ID in a fixed order and stops at the first absent
 * one with a NullPointerException naming its field. Only when all eleven are found does it call
 * the private constructor, so an instance never holds a null view.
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

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;

public final class ItemGroupInviteManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout clQuestion;

  @NonNull
  public final ImageView ivCardImg;

  @NonNull
  public final ConstraintLayout layoutContactUser;

  @NonNull
  public final CommonButton tvAccept;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final CommonButton tvExpired;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserFrom;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserTarget;

  /**
   * Parameters follow the same order as the lookups in bind; neighbouring TextView and
   * CommonButton arguments share types, so a swapped pair would compile yet bind the wrong views.
   */
  private ItemGroupInviteManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout clQuestion, @NonNull ImageView ivCardImg,
      @NonNull ConstraintLayout layoutContactUser, @NonNull CommonButton tvAccept,
      @NonNull TextView tvAnswer, @NonNull CommonButton tvExpired, @NonNull TextView tvQuestion,
      @NonNull TextView tvTime, @NonNull TextView tvUserFrom, @NonNull TextView tvUserName,
      @NonNull TextView tvUserTarget) {
    this.rootView = rootView;
    this.clQuestion = clQuestion;
    this.ivCardImg = ivCardImg;
    this.layoutContactUser = layoutContactUser;
    this.tvAccept = tvAccept;
    this.tvAnswer = tvAnswer;
    this.tvExpired = tvExpired;
    this.tvQuestion = tvQuestion;
    this.tvTime = tvTime;
    this.tvUserFrom = tvUserFrom;
    this.tvUserName = tvUserName;
    this.tvUserTarget = tvUserTarget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the narrowed ConstraintLayout type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemGroupInviteManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupInviteManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView attaches when asked, so attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_group_invite_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupInviteManageBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "clQuestion";
      // The local's declared type doubles as a check: a view with this ID that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout clQuestion = rootView.findViewById(R.id.clQuestion);
      if (clQuestion == null) {
        break missingId;
      }

      missingId = "ivCardImg";
      ImageView ivCardImg = rootView.findViewById(R.id.iv_card_img);
      if (ivCardImg == null) {
        break missingId;
      }

      missingId = "layoutContactUser";
      ConstraintLayout layoutContactUser = rootView.findViewById(R.id.layout_contact_user);
      if (layoutContactUser == null) {
        break missingId;
      }

      missingId = "tvAccept";
      // The same applies here: the view found with this ID must be a CommonButton.
      CommonButton tvAccept = rootView.findViewById(R.id.tvAccept);
      if (tvAccept == null) {
        break missingId;
      }

      missingId = "tvAnswer";
      TextView tvAnswer = rootView.findViewById(R.id.tvAnswer);
      if (tvAnswer == null) {
        break missingId;
      }

      missingId = "tvExpired";
      CommonButton tvExpired = rootView.findViewById(R.id.tvExpired);
      if (tvExpired == null) {
        break missingId;
      }

      missingId = "tvQuestion";
      TextView tvQuestion = rootView.findViewById(R.id.tvQuestion);
      if (tvQuestion == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvUserFrom";
      // Reported names are field names, not resource names: a missing tv_user_from view gives
      // Missing required view with ID: tvUserFrom.
      TextView tvUserFrom = rootView.findViewById(R.id.tv_user_from);
      if (tvUserFrom == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      missingId = "tvUserTarget";
      TextView tvUserTarget = rootView.findViewById(R.id.tv_user_target);
      if (tvUserTarget == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new ItemGroupInviteManageBinding((ConstraintLayout) rootView, clQuestion, ivCardImg,
          layoutContactUser, tvAccept, tvAnswer, tvExpired, tvQuestion, tvTime, tvUserFrom,
          tvUserName, tvUserTarget);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
