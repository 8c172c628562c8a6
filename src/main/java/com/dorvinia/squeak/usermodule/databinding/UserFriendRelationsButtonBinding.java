/*
 * Holds the two CommonButton views of the user_friend_relations_button layout beside its
 * ConstraintLayout root. inflate builds the tree, optionally adds it to a parent, then hands it to
 * bind. bind checks btnAddFriend before btnMessage and throws a NullPointerException naming the
 * first one that is missing, so a returned holder always has both buttons.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.usermodule.R;

public final class UserFriendRelationsButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnAddFriend;

  @NonNull
  public final CommonButton btnMessage;

  private UserFriendRelationsButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnAddFriend, @NonNull CommonButton btnMessage) {
    this.rootView = rootView;
    this.btnAddFriend = btnAddFriend;
    this.btnMessage = btnMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFriendRelationsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFriendRelationsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params here; the view joins the
    // parent solely through the addView call below, so it is added once.
    View root = inflater.inflate(R.layout.user_friend_relations_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFriendRelationsButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.btnAddFriend;
      missingId = "btnAddFriend";
      // Any view under this id must be a CommonButton or a subclass; otherwise the assignment from
      // the generic findViewById throws ClassCastException.
      CommonButton btnAddFriend = rootView.findViewById(id);
      if (btnAddFriend == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      missingId = "btnMessage";
      CommonButton btnMessage = rootView.findViewById(id);
      if (btnMessage == null) {
        break missingId;
      }

      // If both buttons exist but the root is not a ConstraintLayout, this cast throws
      // ClassCastException instead of the NullPointerException used for missing views.
      return new UserFriendRelationsButtonBinding((ConstraintLayout) rootView, btnAddFriend,
          btnMessage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
