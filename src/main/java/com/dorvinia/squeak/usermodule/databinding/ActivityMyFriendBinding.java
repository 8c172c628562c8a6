/*
 * Keeps typed references to four views in a ConstraintLayout-rooted tree. inflate builds the tree,
 * optionally adds it to a parent, and hands the new root to bind. bind finds the views in order
 * and stops at the first missing one.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityMyFriendBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final IconFontTextView iftvShare;

  private ActivityMyFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout content,
      @NonNull IconFontTextView iftvExit, @NonNull IconFontTextView iftvShare) {
    // Each argument has already passed the null checks in bind, which is the only caller of this
    // private constructor.
    this.rootView = rootView;
    this.clContent = clContent;
    this.content = content;
    this.iftvExit = iftvExit;
    this.iftvShare = iftvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated view rather than the parent, so bind searches the new
    // tree. A non-null parent still sets its layout parameters.
    View root = inflater.inflate(R.layout.activity_my_friend, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFriendBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId always holds the name of the view being looked up, so the exception names the
    // first failure; with only clContent present, the message ends in "content".
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "content";
      FrameLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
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

      // The cast requires a ConstraintLayout root; otherwise it throws ClassCastException.
      return new ActivityMyFriendBinding((ConstraintLayout) rootView, clContent, content, iftvExit,
          iftvShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
