/*
 * Binds the my-groups list layout (R.layout.fragment_my_group_list) to its refresh container and
 * list. inflate builds the views and passes the root to bind. bind finds both children by id under
 * a ConstraintLayout root and throws if either is missing.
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
import com.dorvinia.squeak.usermodule.R;

/**
 * 我的群组列表
 **/
public final class FragmentMyGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 刷新
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * 列表
   */
  @NonNull
  public final RecyclerView rvGroupList;

  /**
   * Private, so only bind creates instances, after both lookups have returned non-null views.
   */
  private FragmentMyGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvGroupList) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvGroupList = rvGroupList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, since attach is false. Attaching happens through
    // addView when requested, which requires parent to be non-null then.
    View root = inflater.inflate(R.layout.fragment_my_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyGroupListBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The refresh layout is looked up first. If it is absent, rvGroupList is never searched for
    // and the message names "refreshLayout".
    missingId: {
      id = R.id.refreshLayout;
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvGroupList;
      missingId = "rvGroupList";
      RecyclerView rvGroupList = rootView.findViewById(id);
      if (rvGroupList == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the inflated top view
      // has another type.
      return new FragmentMyGroupListBinding((ConstraintLayout) rootView, refreshLayout,
          rvGroupList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
