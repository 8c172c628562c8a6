/*
 * Wraps the layout_friend_list_bottom layout, whose FrameLayout root contains one required
 * FrameLayout child, flBottom; inflate builds the tree and bind looks the child up by ID.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutFriendListBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flBottom;

  private LayoutFriendListBottomBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBottom) {
    this.rootView = rootView;
    this.flBottom = flBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFriendListBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFriendListBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_friend_list_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFriendListBottomBinding bind(@NonNull View rootView) {
    String missingId;
    // With one lookup, the block either reaches the constructor or breaks with missingId set to
    // "flBottom".
    missingId: {
      missingId = "flBottom";
      FrameLayout flBottom = rootView.findViewById(R.id.flBottom);
      if (flBottom == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or the cast throws ClassCastException.
      return new LayoutFriendListBottomBinding((FrameLayout) rootView, flBottom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
