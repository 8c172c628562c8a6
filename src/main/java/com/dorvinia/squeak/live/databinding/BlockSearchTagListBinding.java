/*
 * Binds a layout whose root is itself a RecyclerView and exposes one child, rvSearchTagList, found
 * by ID. With only one lookup, bind checks it directly instead of using a labeled block. Both
 * inflate overloads route through bind.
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

public final class BlockSearchTagListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * findViewById checks the view itself first, so if the root carries this ID, this field and
   * rootView are the same object.
   */
  @NonNull
  public final RecyclerView rvSearchTagList;

  private BlockSearchTagListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvSearchTagList) {
    this.rootView = rootView;
    this.rvSearchTagList = rvSearchTagList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockSearchTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSearchTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only provides layout params for the root, and the addView below attaches it
    // when requested.
    View root = inflater.inflate(R.layout.block_search_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockSearchTagListBinding bind(@NonNull View rootView) {
    RecyclerView rvSearchTagList = rootView.findViewById(R.id.rvSearchTagList);
    if (rvSearchTagList == null) {
      // The missing ID's name is fixed in the message because only one view is looked up.
      throw new NullPointerException("Missing required view with ID: ".concat("rvSearchTagList"));
    }

    // If the root is not a RecyclerView, the cast throws ClassCastException even though the child
    // was found.
    return new BlockSearchTagListBinding((RecyclerView) rootView, rvSearchTagList);
  }
}
