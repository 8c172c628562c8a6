/*
 * Binds the activity_new_user_center layout, whose root is a CoordinatorLayout, and exposes two
 * views from it: friendCenterContent and iftExit. The inflate overloads create the tree and
 * delegate to bind, which finds both views and fails fast if either is absent.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityNewUserCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout friendCenterContent;

  @NonNull
  public final IconFontTextView iftExit;

  /**
   * Reachable only through bind, which has already checked both views for null.
   */
  private ActivityNewUserCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout friendCenterContent, @NonNull IconFontTextView iftExit) {
    this.rootView = rootView;
    this.friendCenterContent = friendCenterContent;
    this.iftExit = iftExit;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the caller must attach getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_new_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserCenterBinding bind(@NonNull View rootView) {
    // Each lookup that fails records the field name and leaves the block.
    int id;
    String missingId;
    missingId: {
      // The friend center binding looks up this same id, friend_center_content. The error message
      // again reports the field name rather than the id.
      id = R.id.friend_center_content;
      FrameLayout friendCenterContent = rootView.findViewById(id);
      if (friendCenterContent == null) {
        missingId = "friendCenterContent";
        break missingId;
      }

      id = R.id.iftExit;
      IconFontTextView iftExit = rootView.findViewById(id);
      if (iftExit == null) {
        missingId = "iftExit";
        break missingId;
      }

      // Throws ClassCastException if the root of the bound tree is not a CoordinatorLayout.
      return new ActivityNewUserCenterBinding((CoordinatorLayout) rootView, friendCenterContent,
          iftExit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
