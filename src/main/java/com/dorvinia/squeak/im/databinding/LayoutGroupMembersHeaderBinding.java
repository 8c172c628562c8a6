/*
 * Binds the group members header layout: two relative layouts, a title text view and a recycler
 * view under a ConstraintLayout root. Callers inflate through either overload or pass an existing
 * tree to bind. bind checks the four children in field order and only then builds the instance
 * through the private constructor, so every public field is non-null and fixed for the object's
 * life.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class LayoutGroupMembersHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adminLayout;

  @NonNull
  public final TextView adminTitle;

  @NonNull
  public final RelativeLayout memberLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutGroupMembersHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adminLayout, @NonNull TextView adminTitle,
      @NonNull RelativeLayout memberLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adminLayout = adminLayout;
    this.adminTitle = adminTitle;
    this.memberLayout = memberLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupMembersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupMembersHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it; adding is left to the attachToParent branch.
    View root = inflater.inflate(R.layout.layout_group_members_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupMembersHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first missing view.
    String missingId;
    missingId: {
      missingId = "adminLayout";
      // If both admin_layout and member_layout are absent, only "adminLayout" is reported, because
      // the first failed lookup ends the block.
      RelativeLayout adminLayout = rootView.findViewById(R.id.admin_layout);
      if (adminLayout == null) {
        break missingId;
      }

      missingId = "adminTitle";
      TextView adminTitle = rootView.findViewById(R.id.adminTitle);
      if (adminTitle == null) {
        break missingId;
      }

      missingId = "memberLayout";
      RelativeLayout memberLayout = rootView.findViewById(R.id.member_layout);
      if (memberLayout == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutGroupMembersHeaderBinding((ConstraintLayout) rootView, adminLayout,
          adminTitle, memberLayout, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
