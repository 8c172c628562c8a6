/*
 * Holds typed references to five views inside a ConstraintLayout-rooted tree, so callers can reach
 * them without repeated lookups. Both inflate overloads build the tree and pass it to bind, and
 * callers with an existing tree can call bind directly. bind searches for each view once and
 * creates the object only if all of them are found.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityFindFriendsBinding implements ViewBinding {

  /**
   * Never null: the private constructor is reached only from bind, after each lookup has
   * succeeded; callers get this view through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final IconFontTextView iftvShare;

  @NonNull
  public final TextView tvTitle;

  private ActivityFindFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout flContainer,
      @NonNull IconFontTextView iftvExit, @NonNull IconFontTextView iftvShare,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.flContainer = flContainer;
    this.iftvExit = iftvExit;
    this.iftvShare = iftvShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new view rather than the parent, while a non-null
    // parent still supplies matching layout parameters; attaching by hand below means bind always
    // gets the inflated root.
    View root = inflater.inflate(R.layout.activity_find_friends, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindFriendsBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so breaking out leaves it naming the first absent view;
    // if clContent and flContainer are found but iftvExit is not, the message ends in "iftvExit"
    // and the last two views are never searched.
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "flContainer";
      FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
      if (flContainer == null) {
        break missingId;
      }

      missingId = "iftvExit";
      IconFontTextView iftvExit = rootView.findViewById(R.id.iftvExit);
      if (iftvExit == null) {
        break missingId;
      }

      missingId = "iftvShare";
      IconFontTextView iftvShare = rootView.findViewById(R.id.iftvShare);
      if (iftvShare == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type throws ClassCastException
      // here, even when all five children exist.
      return new ActivityFindFriendsBinding((ConstraintLayout) rootView, clContent, flContainer,
          iftvExit, iftvShare, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
