/*
 * Turns the blocked-list layout into one object holding typed references to its views. Either
 * inflate overload builds the view tree and hands its root to bind. bind looks up the fragment
 * container and the header by id, then wraps them together with the root. Every path ends in
 * either a complete binding or an exception, so no partly filled instance is ever created.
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

public final class ActivityBlockedListBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final CommonHeaderView headerView;

  private ActivityBlockedListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentLayout, @NonNull CommonHeaderView headerView) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockedListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root that depend on a container are not
    // applied and the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: the parent only supplies layout params for the root, and
    // the addView below does the attaching, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_blocked_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockedListBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported by name.
    int id;
    String name;
    // A failed lookup breaks out of this block to the throw below and skips the constructor; name
    // still holds the field being sought, so a missing header gives "Missing required view with
    // ID: headerView".
    missingId: {
      id = R.id.fragment_layout;
      name = "fragmentLayout";
      FrameLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.headerView;
      name = "headerView";
      CommonHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, otherwise it throws
      // ClassCastException here.
      return new ActivityBlockedListBinding((ConstraintLayout) rootView, fragmentLayout,
          headerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
