/*
 * Binds two text views in a ConstraintLayout-rooted tree and keeps references to them. inflate
 * creates the tree and passes it to bind. bind fails with a message naming the first absent view.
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

import com.dorvinia.squeak.usermodule.R;

public final class ActivityMyFriendTabItemBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNewFansCount;

  @NonNull
  public final TextView tvTabTitle;

  private ActivityMyFriendTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvNewFansCount, @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.tvNewFansCount = tvNewFansCount;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFriendTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFriendTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is done separately, so this returns the inflated root and not the parent.
    View root = inflater.inflate(R.layout.activity_my_friend_tab_item, parent, false);
    // parent must be non-null when attaching, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFriendTabItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The message uses the field name: a missing tv_new_fans_count is reported as
      // "tvNewFansCount", and in that case tv_tab_title is never searched.
      missingId = "tvNewFansCount";
      TextView tvNewFansCount = rootView.findViewById(R.id.tv_new_fans_count);
      if (tvNewFansCount == null) {
        break missingId;
      }

      missingId = "tvTabTitle";
      TextView tvTabTitle = rootView.findViewById(R.id.tv_tab_title);
      if (tvTabTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type throws ClassCastException.
      return new ActivityMyFriendTabItemBinding((ConstraintLayout) rootView, tvNewFansCount,
          tvTabTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
