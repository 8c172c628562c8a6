/*
 * Binds the likes-list layout (R.layout.fragment_like_users), whose top view is a
 * SmartRefreshLayout, to its header, refresh layout and list views. inflate builds the view tree
 * and hands it to bind. bind resolves the three ids in order and throws on the first one it cannot
 * find.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.usermodule.R;

/** 喜欢列表
 * */
public final class FragmentLikeUsersBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to SmartRefreshLayout. It is stored apart from the refreshLayout
   * field, which comes from its own id lookup.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvPartyList;

  private FragmentLikeUsersBinding(
      @NonNull SmartRefreshLayout rootView,
      @NonNull CusMaterialHeader header,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvPartyList) {
    this.rootView = rootView;
    this.header = header;
    this.refreshLayout = refreshLayout;
    this.rvPartyList = rvPartyList;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikeUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLikeUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then calls addView only when asked. This path needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_like_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLikeUsersBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each null lookup breaks out of this block with missingId naming that view. For example, a
    // missing list ends with "Missing required view with ID: rvPartyList".
    missingId: {
      id = R.id.header;
      missingId = "header";
      CusMaterialHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvPartyList;
      missingId = "rvPartyList";
      RecyclerView rvPartyList = rootView.findViewById(id);
      if (rvPartyList == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast fails if the layout's top view is
      // not a SmartRefreshLayout.
      return new FragmentLikeUsersBinding((SmartRefreshLayout) rootView, header, refreshLayout,
          rvPartyList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
