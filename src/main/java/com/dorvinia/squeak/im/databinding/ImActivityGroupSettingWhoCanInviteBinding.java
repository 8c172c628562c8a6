/*
 * Provides typed access to the R.layout.im_activity_group_setting_who_can_invite layout: a root
 * ConstraintLayout holding a content container, a header and a RecyclerView. Inflation and binding
 * follow one path. inflate creates the tree, optionally adds it to a parent, then calls bind,
 * which locates the three children or throws naming the first one missing.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

public final class ImActivityGroupSettingWhoCanInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final RecyclerView rvSelect;

  private ImActivityGroupSettingWhoCanInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CommonHeaderView headerView,
      @NonNull RecyclerView rvSelect) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.headerView = headerView;
    this.rvSelect = rvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImActivityGroupSettingWhoCanInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImActivityGroupSettingWhoCanInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root while still taking layout params
    // from a non-null parent; attaching is done by the addView below.
    View root = inflater.inflate(R.layout.im_activity_group_setting_who_can_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImActivityGroupSettingWhoCanInviteBinding bind(@NonNull View rootView) {
    String missingId;
    // Leaving this block by break means a lookup returned null. The statement after it then throws
    // with the name stored just before that lookup, for example "rvSelect" if only the list is
    // absent.
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      missingId = "rvSelect";
      RecyclerView rvSelect = rootView.findViewById(R.id.rvSelect);
      if (rvSelect == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the supplied view is not a ConstraintLayout,
      // even if every child was found.
      return new ImActivityGroupSettingWhoCanInviteBinding((ConstraintLayout) rootView, clContent,
          headerView, rvSelect);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
