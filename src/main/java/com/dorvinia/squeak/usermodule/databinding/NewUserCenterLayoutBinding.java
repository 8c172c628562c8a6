/*
 * Wraps the inflated R.layout.new_user_center_layout and keeps direct references to its three
 * child views, so callers do not repeat findViewById calls. Callers start from one of the inflate
 * methods, which inflate the layout and hand its top view to bind. They can also call bind
 * directly on a view tree inflated elsewhere. bind resolves every child once and either returns a
 * binding whose fields are all non-null or throws.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.usermodule.R;

public final class NewUserCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvTrendList;

  @NonNull
  public final TextView tvNickNameTitle;

  private NewUserCenterLayoutBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvTrendList,
      @NonNull TextView tvNickNameTitle) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvTrendList = rvTrendList;
    this.tvNickNameTitle = tvNickNameTitle;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params.
    // Attaching happens by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_user_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserCenterLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "refreshLayout";
      // findViewById also checks rootView itself, so this field may refer to the same object as
      // rootView.
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rvTrendList";
      RecyclerView rvTrendList = rootView.findViewById(R.id.rvTrendList);
      if (rvTrendList == null) {
        break missingId;
      }

      missingId = "tvNickNameTitle";
      TextView tvNickNameTitle = rootView.findViewById(R.id.tvNickNameTitle);
      if (tvNickNameTitle == null) {
        break missingId;
      }

      return new NewUserCenterLayoutBinding((SmartRefreshLayout) rootView, refreshLayout,
          rvTrendList, tvNickNameTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
