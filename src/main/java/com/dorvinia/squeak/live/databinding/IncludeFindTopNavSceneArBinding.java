/*
 * Binds the R.layout.include_find_top_nav_scene_ar layout's two IconFontTextViews, an ImageView, a
 * plain View and a TabLayout. As in the room-seat binding, inflate puts the layout's views into a
 * required parent and binds the parent itself, so getRoot returns that parent. bind can also wrap
 * any existing view that contains the five IDs.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class IncludeFindTopNavSceneArBinding implements ViewBinding {
  /**
   * This field is kept as a plain View because it is whatever view bind received; no cast is
   * applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftRoom;

  @NonNull
  public final IconFontTextView iftSearch;

  @NonNull
  public final ImageView ivActivityEntranceView;

  @NonNull
  public final View ivEmptyView;

  @NonNull
  public final TabLayout tabLayout;

  private IncludeFindTopNavSceneArBinding(@NonNull View rootView,
      @NonNull IconFontTextView iftRoom, @NonNull IconFontTextView iftSearch,
      @NonNull ImageView ivActivityEntranceView, @NonNull View ivEmptyView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.iftRoom = iftRoom;
    this.iftSearch = iftSearch;
    this.ivActivityEntranceView = ivActivityEntranceView;
    this.ivEmptyView = ivEmptyView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFindTopNavSceneArBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since the layout's views are added to parent and
    // bind runs on it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value of inflate is dropped because the views now live under parent, which bind
    // searches.
    inflater.inflate(R.layout.include_find_top_nav_scene_ar, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeFindTopNavSceneArBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "iftRoom";
      IconFontTextView iftRoom = rootView.findViewById(R.id.ift_room);
      if (iftRoom == null) {
        break missingId;
      }

      missingId = "iftSearch";
      IconFontTextView iftSearch = rootView.findViewById(R.id.ift_search);
      if (iftSearch == null) {
        break missingId;
      }

      missingId = "ivActivityEntranceView";
      ImageView ivActivityEntranceView = rootView.findViewById(R.id.iv_activity_entrance_view);
      if (ivActivityEntranceView == null) {
        break missingId;
      }

      missingId = "ivEmptyView";
      // This lookup uses plain View, so any view class with this ID is accepted.
      View ivEmptyView = rootView.findViewById(R.id.iv_empty_view);
      if (ivEmptyView == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      return new IncludeFindTopNavSceneArBinding(rootView, iftRoom, iftSearch, ivActivityEntranceView, ivEmptyView, tabLayout);
    }
    // Only the first missing field name reaches the message: when iftRoom is absent the message is
    // "Missing required view with ID: iftRoom", regardless of later views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
