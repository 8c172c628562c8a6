/*
 * Binds the profile dialog's navigation layout (R.layout.include_dialog_user_profile_nav), a
 * custom tab view plus a TabLayout, to a parent container. Unlike the other bindings, inflate
 * requires a parent, puts the layout's content straight into it, and binds the parent itself. The
 * root is therefore the caller's container rather than a new view, and bind searches it for both
 * ids.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.friendpage.views.widget.CustomTabView;

/**
 * profile nav
 */
public final class IncludeDialogUserProfileNavBinding implements ViewBinding {
  /**
   * Typed as View with no cast, because the root is whatever parent was passed to inflate, or
   * whatever view was passed to bind directly.
   */
  @NonNull
  private final View rootView;

  /**
   * 自定义tab
   */
  @NonNull
  public final CustomTabView customTab;

  @NonNull
  public final TabLayout tabLayout;

  private IncludeDialogUserProfileNavBinding(@NonNull View rootView,
      @NonNull CustomTabView customTab, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.customTab = customTab;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload; there is no parent-less form, since the content must be
   * placed inside an existing container.
   */
  @NonNull
  public static IncludeDialogUserProfileNavBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with NullPointerException("parent"), before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent. That
    // is why bind is then given parent and not the inflated result.
    inflater.inflate(R.layout.include_dialog_user_profile_nav, parent);
    return bind(parent);
  }

  @NonNull
  public static IncludeDialogUserProfileNavBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Ids custom_tab and tab_layout are reported as "customTab" and "tabLayout" when missing.
    // customTab is checked first, so if both are absent the message names customTab.
    missingId: {
      id = R.id.custom_tab;
      missingId = "customTab";
      CustomTabView customTab = rootView.findViewById(id);
      if (customTab == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new IncludeDialogUserProfileNavBinding(rootView, customTab, tabLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
