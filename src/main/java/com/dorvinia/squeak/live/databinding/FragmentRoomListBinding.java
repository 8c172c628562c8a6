/*
 * Binds the room-list layout: a FrameLayout root holding a refresh container with its header, a
 * RecyclerView, and a second FrameLayout whose id is rootView. Because that id collides with the
 * usual root field name, the true layout root is stored as rootView_ and returned by getRoot,
 * while the public rootView field is the inner frame. bind resolves four ids in order and throws
 * on the first missing one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.live.R;

public final class FragmentRoomListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvRoomList;

  private FragmentRoomListBinding(@NonNull FrameLayout rootView_, @NonNull CusMaterialHeader header,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout rootView,
      @NonNull RecyclerView rvRoomList) {
    this.rootView_ = rootView_;
    this.header = header;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.rvRoomList = rvRoomList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the inflated top-level FrameLayout, not the public rootView field, so code that
    // needs the whole layout should call getRoot.
    return rootView_;
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomListBinding bind(@NonNull View rootView) {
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

      // Child view with id "rootView", distinct from the binding's root view
      missingId = "rootView";
      // A different local name is required here because rootView is already the parameter holding
      // the top-level view being searched.
      FrameLayout rootFrame = rootView.findViewById(R.id.rootView);
      if (rootFrame == null) {
        break missingId;
      }

      missingId = "rvRoomList";
      RecyclerView rvRoomList = rootView.findViewById(R.id.rvRoomList);
      if (rvRoomList == null) {
        break missingId;
      }

      // The cast parameter becomes rootView_ and rootFrame becomes the public rootView field;
      // swapping them would make getRoot return the inner frame.
      return new FragmentRoomListBinding((FrameLayout) rootView, header, refreshLayout, rootFrame,
          rvRoomList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
