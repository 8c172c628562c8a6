/*
 * Binds the add_friend_dialog_item layout by exposing an ImageView, an IconFontTextView and an
 * inner ConstraintLayout as final fields next to the ConstraintLayout root. inflate turns the
 * layout into views and hands the root to bind. bind looks up the three children in order and
 * throws on the first one missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class AddFriendDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addFriendAvatar;

  @NonNull
  public final IconFontTextView addFriendStatus;

  @NonNull
  public final ConstraintLayout rootCl;

  private AddFriendDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addFriendAvatar, @NonNull IconFontTextView addFriendStatus,
      @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.addFriendAvatar = addFriendAvatar;
    this.addFriendStatus = addFriendStatus;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFriendDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so layout parameters come only from
    // whatever container the caller later adds the root to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFriendDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters while attachment is deferred to the check below.
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.add_friend_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFriendDialogItemBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept so a missing one can be reported.
    int id;
    String missingId;
    // A null lookup breaks to the throw carrying the field name just set. If addFriendAvatar is
    // found but add_friend_status is not, the message names "addFriendStatus" and rootCl is never
    // searched.
    missingId: {
      id = R.id.add_friend_avatar;
      missingId = "addFriendAvatar";
      ImageView addFriendAvatar = rootView.findViewById(id);
      if (addFriendAvatar == null) {
        break missingId;
      }

      id = R.id.add_friend_status;
      missingId = "addFriendStatus";
      IconFontTextView addFriendStatus = rootView.findViewById(id);
      if (addFriendStatus == null) {
        break missingId;
      }

      // rootCl is found by id like any other child. It is held separately from rootView, which
      // getRoot returns.
      id = R.id.rootCl;
      missingId = "rootCl";
      ConstraintLayout rootCl = rootView.findViewById(id);
      if (rootCl == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // three lookups have passed.
      return new AddFriendDialogItemBinding((ConstraintLayout) rootView, addFriendAvatar,
          addFriendStatus, rootCl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
