/*
 * Binds the activity_my_friend_tab_item layout, exposing its root ConstraintLayout and two
 * TextViews found by snake_case resource ids. inflate builds the view tree and passes it to bind,
 * which throws if either TextView is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ActivityMyFriendTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNewFansCount;

  @NonNull
  public final TextView tvTabTitle;

  /**
   * Private; instances come only from bind after both lookups succeed.
   */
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
    // The inflater never attaches. addView does so when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_my_friend_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFriendTabItemBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      id = R.id.tv_new_fans_count;
      // The message uses the camel-case field name. If tv_new_fans_count is missing, the exception
      // reads "Missing required view with ID: tvNewFansCount", and tv_tab_title is then not looked
      // up.
      missingName = "tvNewFansCount";
      TextView tvNewFansCount = rootView.findViewById(id);
      if (tvNewFansCount == null) {
        break missingId;
      }

      id = R.id.tv_tab_title;
      missingName = "tvTabTitle";
      TextView tvTabTitle = rootView.findViewById(id);
      if (tvTabTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityMyFriendTabItemBinding((ConstraintLayout) rootView, tvNewFansCount,
          tvTabTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
