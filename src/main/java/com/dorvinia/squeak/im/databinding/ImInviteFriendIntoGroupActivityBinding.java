/*
 * Binds the invite-friend screen layout, whose ConstraintLayout root exposes a single FrameLayout
 * container. inflate creates the layout, optionally attaches it, and calls bind. bind requires the
 * container to be present and throws with its field name otherwise.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ImInviteFriendIntoGroupActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ImInviteFriendIntoGroupActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImInviteFriendIntoGroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImInviteFriendIntoGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. Attaching is done separately below and
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.im_invite_friend_into_group_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImInviteFriendIntoGroupActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the first view that could not be found.
    String missingId;
    missingId: {
      missingId = "container";
      // findViewById searches the whole subtree of rootView, so the container may sit at any
      // depth.
      FrameLayout container = (FrameLayout) rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      return new ImInviteFriendIntoGroupActivityBinding((ConstraintLayout) rootView, container);
    }
    // With a single lookup, this can only ever report "container".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
