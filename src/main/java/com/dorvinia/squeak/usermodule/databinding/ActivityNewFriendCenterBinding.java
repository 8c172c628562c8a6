/*
 * Wraps the view tree of the activity_new_friend_center layout so callers get typed, non-null
 * references to eight views under its ConstraintLayout root instead of calling findViewById
 * themselves. Either inflate overload creates the tree and hands it to bind. bind looks up every
 * view once, in a fixed order, and passes them all to the private constructor. bind can also be
 * called directly on a tree that already exists. The fields are final, so a binding describes one
 * tree for its whole life and has to be rebuilt if the root is replaced.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityNewFriendCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CommonDefaultViewContainer defaultPageViewContainer;

  @NonNull
  public final ConstraintLayout flRecordButton;

  @NonNull
  public final FrameLayout friendCenterContent;

  @NonNull
  public final IconFontTextView iftExit;

  @NonNull
  public final IconFontTextView iftSetting;

  @NonNull
  public final IconFontTextView iftvMore;

  @NonNull
  public final ImageView ivRecord;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityNewFriendCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent,
      @NonNull CommonDefaultViewContainer defaultPageViewContainer,
      @NonNull ConstraintLayout flRecordButton, @NonNull FrameLayout friendCenterContent,
      @NonNull IconFontTextView iftExit, @NonNull IconFontTextView iftSetting,
      @NonNull IconFontTextView iftvMore, @NonNull ImageView ivRecord) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.defaultPageViewContainer = defaultPageViewContainer;
    this.flRecordButton = flRecordButton;
    this.friendCenterContent = friendCenterContent;
    this.iftExit = iftExit;
    this.iftSetting = iftSetting;
    this.iftvMore = iftvMore;
    this.ivRecord = ivRecord;
  }

  /**
   * Returns the same View that was passed to bind, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFriendCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form builds a detached tree: no parent supplies layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFriendCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // addView attaches afterwards, so bind always receives the layout's own root. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_new_friend_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and which contains all eight ids.
   * findViewById searches the whole subtree, so the views may be nested at any depth. Lookups stop
   * at the first miss, so only one missing view is ever reported.
   */
  @NonNull
  public static ActivityNewFriendCenterBinding bind(@NonNull View rootView) {
    // Each lookup that fails records the field name and leaves the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      id = R.id.defaultPageViewContainer;
      CommonDefaultViewContainer defaultPageViewContainer = rootView.findViewById(id);
      if (defaultPageViewContainer == null) {
        missingId = "defaultPageViewContainer";
        break missingId;
      }

      id = R.id.flRecordButton;
      ConstraintLayout flRecordButton = rootView.findViewById(id);
      if (flRecordButton == null) {
        missingId = "flRecordButton";
        break missingId;
      }

      // The resource id is friend_center_content, but the failure message below uses the field
      // name friendCenterContent, so search the layout for the snake_case id.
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

      id = R.id.iftSetting;
      IconFontTextView iftSetting = rootView.findViewById(id);
      if (iftSetting == null) {
        missingId = "iftSetting";
        break missingId;
      }

      id = R.id.iftvMore;
      IconFontTextView iftvMore = rootView.findViewById(id);
      if (iftvMore == null) {
        missingId = "iftvMore";
        break missingId;
      }

      id = R.id.ivRecord;
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        missingId = "ivRecord";
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every view was
      // found.
      return new ActivityNewFriendCenterBinding((ConstraintLayout) rootView, clContent,
          defaultPageViewContainer, flRecordButton, friendCenterContent, iftExit, iftSetting,
          iftvMore, ivRecord);
    }
    // Reached only through a break, so missingId is always set. For example, a layout that has the
    // five views before iftSetting but lacks iftSetting throws "Missing required view with ID:
    // iftSetting".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
