/*
 * Wraps a refreshable group-list layout whose root is a RelativeLayout, keeping four child views:
 * an inner RelativeLayout, a SmartRefreshLayout, a header and a RecyclerView. Inflation goes
 * through bind, which finds each child by ID in turn and either returns a fully populated binding
 * or throws naming the first missing ID.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.live.R;

public final class BlockGroupTrendingListBinding implements ViewBinding {
  /**
   * This field is the view getRoot hands out. It is distinct from clGroupList unless the root
   * itself carries that ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clGroupList;

  @NonNull
  public final SmartRefreshLayout groupRefreshLayout;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final RecyclerView rvGroupList;

  /**
   * Private, so all instances are built by bind after its null checks.
   */
  private BlockGroupTrendingListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clGroupList, @NonNull SmartRefreshLayout groupRefreshLayout,
      @NonNull CusMaterialHeader header, @NonNull RecyclerView rvGroupList) {
    this.rootView = rootView;
    this.clGroupList = clGroupList;
    this.groupRefreshLayout = groupRefreshLayout;
    this.header = header;
    this.rvGroupList = rvGroupList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockGroupTrendingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockGroupTrendingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params; it is not attached here.
    View root = inflater.inflate(R.layout.block_group_trending_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockGroupTrendingListBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    int id;
    String idName;
    missingId: {
      id = R.id.clGroupList;
      idName = "clGroupList";
      // findViewById searches the root itself as well as its descendants, so a match on the root
      // also counts.
      RelativeLayout clGroupList = rootView.findViewById(id);
      if (clGroupList == null) {
        break missingId;
      }

      id = R.id.groupRefreshLayout;
      idName = "groupRefreshLayout";
      SmartRefreshLayout groupRefreshLayout = rootView.findViewById(id);
      if (groupRefreshLayout == null) {
        break missingId;
      }

      id = R.id.header;
      idName = "header";
      CusMaterialHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rvGroupList;
      idName = "rvGroupList";
      RecyclerView rvGroupList = rootView.findViewById(id);
      if (rvGroupList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. Any other type throws
      // ClassCastException at this point.
      return new BlockGroupTrendingListBinding((RelativeLayout) rootView, clGroupList,
          groupRefreshLayout, header, rvGroupList);
    }
    // idName still holds the name from the lookup that broke out. If groupRefreshLayout is
    // missing, the message names it even when later views are missing as well.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
