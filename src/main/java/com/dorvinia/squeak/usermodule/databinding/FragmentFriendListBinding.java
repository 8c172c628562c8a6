/*
 * Gives typed access to the views in the fragment_friend_list layout. The inflate methods create
 * the tree and delegate to bind, which finds the header, refresh layout, friend list and share
 * button by ID. All four lookups must succeed before the private constructor runs. Otherwise an
 * exception names the first view that was not found.
 */
package com.dorvinia.squeak.usermodule.databinding;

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
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.usermodule.R;

public final class FragmentFriendListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvFriendList;

  /**
   * Typed as CommonButton, so the tvShare lookup needs the view under that ID to be of that type.
   */
  @NonNull
  public final CommonButton tvShare;

  private FragmentFriendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CusMaterialHeader header, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvFriendList, @NonNull CommonButton tvShare) {
    this.rootView = rootView;
    this.header = header;
    this.refreshLayout = refreshLayout;
    this.rvFriendList = rvFriendList;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root is left detached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation skips attaching so that root is the layout's own top view. addView then attaches
    // it, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendListBinding bind(@NonNull View rootView) {
    // The labelled block records each view's name before its lookup and breaks out on null. The
    // throw below therefore names the first missing view in order: header, refreshLayout,
    // rvFriendList, then tvShare.
    String missingId;
    missingId: {
      missingId = "header";
      CusMaterialHeader header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rvFriendList";
      RecyclerView rvFriendList = rootView.findViewById(R.id.rvFriendList);
      if (rvFriendList == null) {
        break missingId;
      }

      missingId = "tvShare";
      CommonButton tvShare = rootView.findViewById(R.id.tvShare);
      if (tvShare == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other view type raises ClassCastException.
      return new FragmentFriendListBinding((ConstraintLayout) rootView, header, refreshLayout,
          rvFriendList, tvShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
