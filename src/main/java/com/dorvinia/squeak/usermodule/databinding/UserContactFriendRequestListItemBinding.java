/*
 * Binds the user_contact_friend_request_list_item layout, exposing a Barrier, an accept
 * CommonButton, a cancel CommonButtonIconFont, an avatar ImageView and two TextViews under a
 * ConstraintLayout root. Inflation passes the new root to bind. bind resolves the six children in
 * order and throws with the name of the first missing one, so a returned binding holds all six
 * references. getRoot gives back the root passed to bind.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.view.view.CommonButtonIconFont;
import com.dorvinia.squeak.usermodule.R;

public final class UserContactFriendRequestListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A layout helper that draws nothing; it is exposed so code can read or adjust it like any other
   * child.
   */
  @NonNull
  public final Barrier barRight;

  @NonNull
  public final CommonButton btnAccept;

  @NonNull
  public final CommonButtonIconFont btnCancel;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAddReason;

  @NonNull
  public final TextView tvNickName;

  private UserContactFriendRequestListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barRight, @NonNull CommonButton btnAccept,
      @NonNull CommonButtonIconFont btnCancel, @NonNull ImageView ivAvatar,
      @NonNull TextView tvAddReason, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.barRight = barRight;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.ivAvatar = ivAvatar;
    this.tvAddReason = tvAddReason;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactFriendRequestListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactFriendRequestListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; false ensures inflate returns the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.user_contact_friend_request_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactFriendRequestListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "barRight";
      Barrier barRight = rootView.findViewById(R.id.barRight);
      if (barRight == null) {
        break missingId;
      }

      missingId = "btnAccept";
      CommonButton btnAccept = rootView.findViewById(R.id.btnAccept);
      if (btnAccept == null) {
        break missingId;
      }

      missingId = "btnCancel";
      // The result is assigned to a CommonButtonIconFont, so a view with this id of another type
      // fails with ClassCastException at the assignment instead of reaching the null check.
      CommonButtonIconFont btnCancel = rootView.findViewById(R.id.btnCancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "tvAddReason";
      TextView tvAddReason = rootView.findViewById(R.id.tvAddReason);
      if (tvAddReason == null) {
        break missingId;
      }

      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(R.id.tvNickName);
      if (tvNickName == null) {
        break missingId;
      }

      // Reached only when all six lookups return views; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new UserContactFriendRequestListItemBinding((ConstraintLayout) rootView, barRight,
          btnAccept, btnCancel, ivAvatar, tvAddReason, tvNickName);
    }
    // For example, a layout lacking both btnAccept and tvNickName reports "btnAccept", the earlier
    // of the two in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
