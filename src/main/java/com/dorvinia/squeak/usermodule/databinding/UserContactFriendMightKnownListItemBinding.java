/*
 * Binds the user_contact_friend_might_known_list_item layout, exposing a Barrier, a CommonButton,
 * an avatar ImageView and three TextViews under a ConstraintLayout root. The inflate overloads
 * create the tree and hand its root to bind. bind resolves the six children in declaration order
 * and throws at the first one missing, so every field of a returned binding is non-null. The
 * private constructor only stores the references it is given.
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
import com.dorvinia.squeak.usermodule.R;

public final class UserContactFriendMightKnownListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper that positions constraints at the edge of the views it
   * references and draws nothing itself; it is still exposed like the other children.
   */
  @NonNull
  public final Barrier barRight;

  @NonNull
  public final CommonButton btnAddKnown;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAddReason;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSent;

  private UserContactFriendMightKnownListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barRight, @NonNull CommonButton btnAddKnown, @NonNull ImageView ivAvatar,
      @NonNull TextView tvAddReason, @NonNull TextView tvNickName, @NonNull TextView tvSent) {
    this.rootView = rootView;
    this.barRight = barRight;
    this.btnAddKnown = btnAddKnown;
    this.ivAvatar = ivAvatar;
    this.tvAddReason = tvAddReason;
    this.tvNickName = tvNickName;
    this.tvSent = tvSent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactFriendMightKnownListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactFriendMightKnownListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; when a parent is given, it supplies
    // layout params.
    View root = inflater.inflate(R.layout.user_contact_friend_might_known_list_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactFriendMightKnownListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "barRight";
      // Lookups search rootView and all its descendants, in the order the fields are declared.
      Barrier barRight = rootView.findViewById(R.id.barRight);
      if (barRight == null) {
        break missingId;
      }

      missingId = "btnAddKnown";
      CommonButton btnAddKnown = rootView.findViewById(R.id.btnAddKnown);
      if (btnAddKnown == null) {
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

      missingId = "tvSent";
      TextView tvSent = rootView.findViewById(R.id.tvSent);
      if (tvSent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; anything else throws ClassCastException.
      return new UserContactFriendMightKnownListItemBinding((ConstraintLayout) rootView, barRight,
          btnAddKnown, ivAvatar, tvAddReason, tvNickName, tvSent);
    }
    // For example, with only tvSent absent, the first five lookups succeed and the message ends in
    // "tvSent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
