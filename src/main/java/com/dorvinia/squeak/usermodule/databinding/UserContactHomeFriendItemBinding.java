/*
 * Binds the user_contact_home_friend_item layout, exposing an ImageView and a TextView found under
 * a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind looks up both
 * children by ID, ivAvatar first, and throws naming the first one missing; otherwise the binding
 * holds all three views for as long as that tree is used.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class UserContactHomeFriendItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickName;

  private UserContactHomeFriendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactHomeFriendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactHomeFriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the root is attached below when attachToParent is
    // set, and parent must then be non-null.
    View root = inflater.inflate(R.layout.user_contact_home_friend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If neither child exists, the message names ivAvatar, because tvNickName is never looked up
   * after the first break.
   */
  @NonNull
  public static UserContactHomeFriendItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its name set for the exception.
    int id;
    String idName;
    missingId: {
      id = R.id.ivAvatar;
      idName = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      idName = "tvNickName";
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other type throws ClassCastException.
      return new UserContactHomeFriendItemBinding((ConstraintLayout) rootView, ivAvatar,
          tvNickName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
