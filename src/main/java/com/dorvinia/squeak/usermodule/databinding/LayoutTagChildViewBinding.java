/*
 * Binds a ConstraintLayout-rooted layout, exposing a RecyclerView, a TextView and a nested
 * ConstraintLayout as typed fields. inflate builds the tree from R.layout.layout_tag_child_view,
 * optionally adds it to a parent, and calls bind. bind looks up three views in order and throws a
 * NullPointerException naming the first missing one.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutTagChildViewBinding implements ViewBinding {
  /**
   * The tree's root, kept apart from the public rootView field, which holds whatever view carries
   * R.id.root_view; getRoot returns this one.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView childTagRecyclerview;

  /**
   * Found by id, so it is the same object as getRoot() only if the root itself carries
   * R.id.root_view, since findViewById also tests the view it is called on.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCategoryName;

  private LayoutTagChildViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView childTagRecyclerview, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvCategoryName) {
    this.rootLayout = rootLayout;
    this.childTagRecyclerview = childTagRecyclerview;
    this.rootView = rootView;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutTagChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTagChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout params; attaching happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_tag_child_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTagChildViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    missingId: {
      missingId = "childTagRecyclerview";
      RecyclerView childTagRecyclerview = rootView.findViewById(R.id.child_tag_recyclerview);
      if (childTagRecyclerview == null) {
        break missingId;
      }

      missingId = "rootView";
      // Uses a different local name because the parameter rootView is still needed for the next
      // lookup and for the final cast.
      ConstraintLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      missingId = "tvCategoryName";
      TextView tvCategoryName = rootView.findViewById(R.id.tvCategoryName);
      if (tvCategoryName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new LayoutTagChildViewBinding((ConstraintLayout) rootView, childTagRecyclerview,
          rootViewLayout, tvCategoryName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
