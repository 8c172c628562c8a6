/*
 * Binds the user_activity_my_groups layout: a ConstraintLayout root holding a content
 * ConstraintLayout, a FrameLayout container and a CommonHeaderView. inflate creates the tree and
 * delegates to bind, which resolves the three children in a fixed order and gives up at the first
 * that is not found. Fields are final and set once in the private constructor, so a binding always
 * refers to one inflated tree.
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

import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.usermodule.R;

public final class UserActivityMyGroupsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final CommonHeaderView headerView;

  private UserActivityMyGroupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout flContainer,
      @NonNull CommonHeaderView headerView) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.flContainer = flContainer;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityMyGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityMyGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root while still letting parent supply
    // layout params.
    View root = inflater.inflate(R.layout.user_activity_my_groups, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise addView is called on
      // null and throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityMyGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "clContent";
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth under the root.
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "flContainer";
      FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
      if (flContainer == null) {
        break missingId;
      }

      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new UserActivityMyGroupsBinding((ConstraintLayout) rootView, clContent, flContainer,
          headerView);
    }
    // For example, a layout with clContent and flContainer but no headerView produces "Missing
    // required view with ID: headerView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
