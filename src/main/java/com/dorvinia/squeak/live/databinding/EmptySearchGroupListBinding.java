/*
 * Gives typed access to the icon and text view of the empty_search_group_list layout. inflate
 * creates the tree and calls bind. bind finds both children by id under the root, throws with the
 * missing name if either is absent, and otherwise wraps them together with the ConstraintLayout
 * root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class EmptySearchGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final TextView tvStart;

  private EmptySearchGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyIcon, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.ivEmptyIcon = ivEmptyIcon;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptySearchGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptySearchGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root; attaching afterwards
    // via addView needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_search_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptySearchGroupListBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // ivEmptyIcon is checked before tvStart, so a tree lacking both reports ivEmptyIcon.
    missingId: {
      id = R.id.ivEmptyIcon;
      ImageView ivEmptyIcon = rootView.findViewById(id);
      if (ivEmptyIcon == null) {
        missingId = "ivEmptyIcon";
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        missingId = "tvStart";
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new EmptySearchGroupListBinding((ConstraintLayout) rootView, ivEmptyIcon, tvStart);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
