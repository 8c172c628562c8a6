/*
 * Binds the user_contact_friend_header_item layout: a ConstraintLayout root with an
 * IconFontTextView, a title TextView and a plain View. inflate builds the tree and passes its root
 * to bind. bind resolves the three children in order and throws with the name of the first one it
 * cannot find.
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

public final class UserContactFriendHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewRedDot;

  private UserContactFriendHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftRight, @NonNull TextView tvTitle, @NonNull View viewRedDot) {
    this.rootView = rootView;
    this.iftRight = iftRight;
    this.tvTitle = tvTitle;
    this.viewRedDot = viewRedDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactFriendHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactFriendHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; parent only contributes layout params.
    View root = inflater.inflate(R.layout.user_contact_friend_header_item, parent, false);
    if (attachToParent) {
      // If parent is null while attachToParent is true, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactFriendHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "iftRight";
      IconFontTextView iftRight = rootView.findViewById(R.id.iftRight);
      if (iftRight == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewRedDot";
      // Because the result is stored as a plain View, this lookup cannot fail on type; it fails
      // only when no view with that id exists under the root.
      View viewRedDot = rootView.findViewById(R.id.viewRedDot);
      if (viewRedDot == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new UserContactFriendHeaderItemBinding((ConstraintLayout) rootView, iftRight, tvTitle,
          viewRedDot);
    }
    // For example, a layout lacking both tvTitle and viewRedDot reports only "tvTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
