/*
 * Holds the views of the layout_friends_header layout: two IconFontTextView children, two TextView
 * children and the ConstraintLayout root. Both inflate overloads create the tree and delegate to
 * bind, which also accepts a tree inflated elsewhere. bind finds each child by ID and throws
 * before constructing if any is absent, so every field of a returned instance is non-null.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutFriendsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvAddFriend;

  @NonNull
  public final IconFontTextView iftvFriendRequest;

  @NonNull
  public final TextView tvMyFriends;

  @NonNull
  public final TextView tvRed;

  private LayoutFriendsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvAddFriend, @NonNull IconFontTextView iftvFriendRequest,
      @NonNull TextView tvMyFriends, @NonNull TextView tvRed) {
    this.rootView = rootView;
    this.iftvAddFriend = iftvAddFriend;
    this.iftvFriendRequest = iftvFriendRequest;
    this.tvMyFriends = tvMyFriends;
    this.tvRed = tvRed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFriendsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFriendsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here. The root is added below on request, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_friends_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFriendsHeaderBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run iftvAddFriend, iftvFriendRequest, tvMyFriends, tvRed; if the last two are both
    // absent, the message names tvMyFriends.
    missingId: {
      missingId = "iftvAddFriend";
      IconFontTextView iftvAddFriend = rootView.findViewById(R.id.iftvAddFriend);
      if (iftvAddFriend == null) {
        break missingId;
      }

      missingId = "iftvFriendRequest";
      IconFontTextView iftvFriendRequest = rootView.findViewById(R.id.iftvFriendRequest);
      if (iftvFriendRequest == null) {
        break missingId;
      }

      missingId = "tvMyFriends";
      TextView tvMyFriends = rootView.findViewById(R.id.tvMyFriends);
      if (tvMyFriends == null) {
        break missingId;
      }

      missingId = "tvRed";
      TextView tvRed = rootView.findViewById(R.id.tvRed);
      if (tvRed == null) {
        break missingId;
      }

      // Reached only after all four lookups return views; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LayoutFriendsHeaderBinding((ConstraintLayout) rootView, iftvAddFriend,
          iftvFriendRequest, tvMyFriends, tvRed);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
