/*
 * Gives typed access to the views in the fragment_contact_local layout. The inflate methods build
 * the tree and call bind, which finds the content container, both header views, the refresh layout
 * and the list by ID. The constructor runs only once all five lookups succeed; a missing view
 * instead raises an exception naming it. Callers read the public fields and getRoot afterwards.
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
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.usermodule.R;

/**
 * Two distinct headers are held: header, a CusMaterialHeader under R.id.header, and headerView, a
 * CommonHeaderView under R.id.headerView. Each is looked up separately.
 */
public final class FragmentContactLocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Also a ConstraintLayout like the root, but found by the clContent ID, so it is a separate view
   * unless the root itself carries that ID.
   */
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

  private FragmentContactLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CusMaterialHeader header,
      @NonNull CommonHeaderView headerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvPartyList) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.header = header;
    this.headerView = headerView;
    this.refreshLayout = refreshLayout;
    this.rvPartyList = rvPartyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is left detached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentContactLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. Attaching then happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contact_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactLocalBinding bind(@NonNull View rootView) {
    // Lookups run in field order, each naming itself in missingId before searching. If clContent
    // and header are found but headerView is not, the exception reads "Missing required view with
    // ID: headerView".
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentContactLocalBinding((ConstraintLayout) rootView, clContent, header,
          headerView, refreshLayout, rvPartyList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
