/*
 * Binds the item_contact_request_users layout: a user row with picture, name and origin texts,
 * accept, ignore and message buttons, a handle-result text, a divider view and a barrier. inflate
 * builds the view tree from the layout and hands it to bind, which resolves all eleven children by
 * id before calling the private constructor. If any child is absent, no binding is made and a
 * NullPointerException names the first missing field in lookup order.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.view.view.CommonButtonIconFont;
import com.dorvinia.squeak.usermodule.R;

public final class ItemContactRequestUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper that positions its siblings and draws nothing. It still
   * has an id, so bind requires it like any visible view.
   */
  @NonNull
  public final Barrier barRight;

  @NonNull
  public final CommonButton btnAccept;

  @NonNull
  public final CommonButtonIconFont btnIgnore;

  @NonNull
  public final CommonButton btnMsg;

  @NonNull
  public final ImageView ivCardImg;

  @NonNull
  public final ConstraintLayout layoutContactUser;

  @NonNull
  public final LinearLayout llFriendRequest;

  @NonNull
  public final TextView tvHandleResult;

  @NonNull
  public final TextView tvUserFrom;

  @NonNull
  public final TextView tvUserName;

  /**
   * Typed as plain View, so any view class with this id is accepted. The typed lookups above throw
   * ClassCastException if their id names a view of another class.
   */
  @NonNull
  public final View viewLine;

  private ItemContactRequestUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barRight, @NonNull CommonButton btnAccept,
      @NonNull CommonButtonIconFont btnIgnore, @NonNull CommonButton btnMsg,
      @NonNull ImageView ivCardImg, @NonNull ConstraintLayout layoutContactUser,
      @NonNull LinearLayout llFriendRequest, @NonNull TextView tvHandleResult,
      @NonNull TextView tvUserFrom, @NonNull TextView tvUserName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.barRight = barRight;
    this.btnAccept = btnAccept;
    this.btnIgnore = btnIgnore;
    this.btnMsg = btnMsg;
    this.ivCardImg = ivCardImg;
    this.layoutContactUser = layoutContactUser;
    this.llFriendRequest = llFriendRequest;
    this.tvHandleResult = tvHandleResult;
    this.tvUserFrom = tvUserFrom;
    this.tvUserName = tvUserName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactRequestUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater even when not attaching, so the root's layout params match the
   * parent's type. Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ItemContactRequestUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_request_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactRequestUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by it.
    int id;
    String missingId;
    // The eleven lookups run in field order, and each is checked right after it is made, so later
    // ids are never searched once one is missing.
    missingId: {
      id = R.id.barRight;
      missingId = "barRight";
      Barrier barRight = rootView.findViewById(id);
      if (barRight == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      missingId = "btnAccept";
      CommonButton btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnIgnore;
      missingId = "btnIgnore";
      CommonButtonIconFont btnIgnore = rootView.findViewById(id);
      if (btnIgnore == null) {
        break missingId;
      }

      id = R.id.btnMsg;
      missingId = "btnMsg";
      CommonButton btnMsg = rootView.findViewById(id);
      if (btnMsg == null) {
        break missingId;
      }

      // Ids here mix snake_case and camelCase; only the field-name string, always camelCase,
      // appears in the error.
      id = R.id.iv_card_img;
      missingId = "ivCardImg";
      ImageView ivCardImg = rootView.findViewById(id);
      if (ivCardImg == null) {
        break missingId;
      }

      id = R.id.layout_contact_user;
      missingId = "layoutContactUser";
      ConstraintLayout layoutContactUser = rootView.findViewById(id);
      if (layoutContactUser == null) {
        break missingId;
      }

      id = R.id.llFriendRequest;
      missingId = "llFriendRequest";
      LinearLayout llFriendRequest = rootView.findViewById(id);
      if (llFriendRequest == null) {
        break missingId;
      }

      id = R.id.tvHandleResult;
      missingId = "tvHandleResult";
      TextView tvHandleResult = rootView.findViewById(id);
      if (tvHandleResult == null) {
        break missingId;
      }

      id = R.id.tv_user_from;
      missingId = "tvUserFrom";
      TextView tvUserFrom = rootView.findViewById(id);
      if (tvUserFrom == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.viewLine;
      missingId = "viewLine";
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two of the same type, such as
      // btnAccept and btnMsg or any two TextViews, would still compile but wire views to the wrong
      // fields.
      return new ItemContactRequestUsersBinding((ConstraintLayout) rootView, barRight, btnAccept,
          btnIgnore, btnMsg, ivCardImg, layoutContactUser, llFriendRequest, tvHandleResult,
          tvUserFrom, tvUserName, viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
