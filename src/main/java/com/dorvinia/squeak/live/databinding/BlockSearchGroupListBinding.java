/*
 * Binds the search-result group list, whose root is a LinearLayout, keeping three children:
 * another LinearLayout, a RecyclerView and a SmartRefreshLayout. bind resolves them by ID in that
 * order, returns a binding only when all are present, and otherwise throws naming the first ID it
 * could not find. Both inflate overloads end in bind.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.live.R;

public final class BlockSearchGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed the same as rootView, so the two are separate views unless the root itself has this ID.
   */
  @NonNull
  public final LinearLayout clGroupSearchList;

  @NonNull
  public final RecyclerView rvSearchGroupList;

  @NonNull
  public final SmartRefreshLayout searchRefreshLayout;

  private BlockSearchGroupListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clGroupSearchList, @NonNull RecyclerView rvSearchGroupList,
      @NonNull SmartRefreshLayout searchRefreshLayout) {
    this.rootView = rootView;
    this.clGroupSearchList = clGroupSearchList;
    this.rvSearchGroupList = rvSearchGroupList;
    this.searchRefreshLayout = searchRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSearchGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSearchGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given is used only for layout params, and attaching is done below if requested.
    View root = inflater.inflate(R.layout.block_search_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSearchGroupListBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    int id;
    String idName;
    missingId: {
      id = R.id.clGroupSearchList;
      idName = "clGroupSearchList";
      // The first lookup. If it fails, the other two are skipped and clGroupSearchList is
      // reported.
      LinearLayout clGroupSearchList = rootView.findViewById(id);
      if (clGroupSearchList == null) {
        break missingId;
      }

      id = R.id.rvSearchGroupList;
      idName = "rvSearchGroupList";
      RecyclerView rvSearchGroupList = rootView.findViewById(id);
      if (rvSearchGroupList == null) {
        break missingId;
      }

      id = R.id.searchRefreshLayout;
      idName = "searchRefreshLayout";
      SmartRefreshLayout searchRefreshLayout = rootView.findViewById(id);
      if (searchRefreshLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Another type throws ClassCastException here.
      return new BlockSearchGroupListBinding((LinearLayout) rootView, clGroupSearchList,
          rvSearchGroupList, searchRefreshLayout);
    }
    // Reached only by a break, with idName set by the failing step.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
