/*
 * Keeps typed references to the five child views of the top navigation layout: two icon-font text
 * views, an image view, a plain view and a TabLayout. inflate adds the layout's children straight
 * into the caller's parent and then hands that same parent to bind. As a result, the binding's
 * root is the parent itself, not a new view. bind finds each child by ID in a fixed order and
 * throws a NullPointerException on the first one absent. All fields are final, so a binding never
 * changes after construction.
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

public final class IncludeFindTopNavSceneBinding implements ViewBinding {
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

  /**
   * Private, so instances come only from bind, which has already checked that every view was
   * found.
   */
  private IncludeFindTopNavSceneBinding(@NonNull View rootView, @NonNull IconFontTextView iftRoom,
      @NonNull IconFontTextView iftSearch, @NonNull ImageView ivActivityEntranceView,
      @NonNull View ivEmptyView, @NonNull TabLayout tabLayout) {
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

  /**
   * findViewById searches the whole subtree under rootView, not just direct children; the first
   * null lookup leaves the labeled block early and falls through to the throw.
   */
  @NonNull
  public static IncludeFindTopNavSceneBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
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
      View ivEmptyView = rootView.findViewById(R.id.iv_empty_view);
      if (ivEmptyView == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      return new IncludeFindTopNavSceneBinding(rootView, iftRoom, iftSearch,
          ivActivityEntranceView, ivEmptyView, tabLayout);
    }
    // Reached only by a break. For example, if ift_search is absent the message ends in
    // "iftSearch", the field name rather than the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static IncludeFindTopNavSceneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the @NonNull contract at run time, since Java callers can still pass null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the new views to parent, which is why
    // bind runs on parent afterwards.
    inflater.inflate(R.layout.include_find_top_nav_scene, parent);
    return IncludeFindTopNavSceneBinding.bind(parent);
  }
}
