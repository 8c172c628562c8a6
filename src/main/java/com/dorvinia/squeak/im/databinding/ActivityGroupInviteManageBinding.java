/*
 * Holds typed references to the views of the activity_group_invite_manage layout: a
 * SmartRefreshLayout with a header, a footer and a RecyclerView, plus a CommonHeaderView, all
 * under a ConstraintLayout root. Both inflate overloads end in bind, and bind can also be called
 * on a root that was inflated elsewhere. bind looks up each child by id in a fixed order and
 * builds the binding only when every lookup succeeds, so a returned instance has all fields
 * non-null. Otherwise it throws at the first view it cannot find.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.base.base.views.widget.MaterialFooter;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

public final class ActivityGroupInviteManageBinding implements ViewBinding {
  /**
   * Set from the view handed to bind and returned by getRoot; bind casts that view, so the layout
   * root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvPartyList;

  @NonNull
  public final MaterialFooter viewFooter;

  private ActivityGroupInviteManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CusMaterialHeader header,
      @NonNull CommonHeaderView headerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvPartyList, @NonNull MaterialFooter viewFooter) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.header = header;
    this.headerView = headerView;
    this.refreshLayout = refreshLayout;
    this.rvPartyList = rvPartyList;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupInviteManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no container layout params, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInviteManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // always refused here and done below at most once.
    View root = inflater.inflate(R.layout.activity_group_invite_manage, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent or this throws; the one-argument overload
      // never reaches this line because it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInviteManageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its field name.
    String missingId;
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "header";
      CusMaterialHeader header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rvPartyList";
      RecyclerView rvPartyList = rootView.findViewById(R.id.rvPartyList);
      if (rvPartyList == null) {
        break missingId;
      }

      missingId = "viewFooter";
      // The field is named viewFooter but the layout id is view_footer; any error message uses the
      // field name.
      MaterialFooter viewFooter = rootView.findViewById(R.id.view_footer);
      if (viewFooter == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null views; the cast throws
      // ClassCastException if the root is some other view type.
      return new ActivityGroupInviteManageBinding((ConstraintLayout) rootView, clContent, header,
          headerView, refreshLayout, rvPartyList, viewFooter);
    }
    // Example: if rvPartyList is absent, missingId holds "rvPartyList", the message reads "Missing
    // required view with ID: rvPartyList", and viewFooter is never searched for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
