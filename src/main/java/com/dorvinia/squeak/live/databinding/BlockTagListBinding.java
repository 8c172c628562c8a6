/*
 * Binds a layout whose root is a RecyclerView and keeps one child RecyclerView, rvTagList,
 * resolved by ID. Inflation passes the tree to bind, which either returns a binding holding both
 * references or throws when rvTagList is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class BlockTagListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * If the root itself has this ID, findViewById returns the root, and both fields point to one
   * view.
   */
  @NonNull
  public final RecyclerView rvTagList;

  private BlockTagListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvTagList) {
    this.rootView = rootView;
    this.rvTagList = rvTagList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockTagListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater, so it is the view returned in both cases. The
    // optional addView below places it as the parent's last child.
    View root = inflater.inflate(R.layout.block_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTagListBinding bind(@NonNull View rootView) {
    RecyclerView rvTagList = rootView.findViewById(R.id.rvTagList);
    if (rvTagList == null) {
      // The exception names rvTagList directly, since it is the only view checked.
      throw new NullPointerException("Missing required view with ID: ".concat("rvTagList"));
    }

    // Requires the layout's top element to be a RecyclerView, otherwise this cast throws
    // ClassCastException.
    return new BlockTagListBinding((RecyclerView) rootView, rvTagList);
  }
}
