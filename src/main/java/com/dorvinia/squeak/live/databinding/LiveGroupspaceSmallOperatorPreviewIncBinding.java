/*
 * Holds typed references into the small operator preview layout, whose root is a
 * SpaceOperatorScreenSharePreview. Each inflate path ends in bind, which finds the single required
 * child by ID, fails fast when it is missing and otherwise returns the binding.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.screenshare.SpaceOperatorScreenSharePreview;

public final class LiveGroupspaceSmallOperatorPreviewIncBinding implements ViewBinding {
  @NonNull
  private final SpaceOperatorScreenSharePreview rootView;

  @NonNull
  public final SpaceOperatorScreenSharePreview spaceOperatorScreenShareSmallPreview;

  private LiveGroupspaceSmallOperatorPreviewIncBinding(
      @NonNull SpaceOperatorScreenSharePreview rootView,
      @NonNull SpaceOperatorScreenSharePreview spaceOperatorScreenShareSmallPreview) {
    this.rootView = rootView;
    this.spaceOperatorScreenShareSmallPreview = spaceOperatorScreenShareSmallPreview;
  }

  @Override
  @NonNull
  public SpaceOperatorScreenSharePreview getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceSmallOperatorPreviewIncBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceSmallOperatorPreviewIncBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. The parent only supplies
    // layout params, and the addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_groupspace_small_operator_preview_inc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceSmallOperatorPreviewIncBinding bind(@NonNull View rootView) {
    // If the root itself has this ID, findViewById returns the root, so this field and rootView
    // are the same object.
    SpaceOperatorScreenSharePreview spaceOperatorScreenShareSmallPreview = rootView.findViewById(R.id.spaceOperatorScreenShareSmallPreview);
    if (spaceOperatorScreenShareSmallPreview == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat("spaceOperatorScreenShareSmallPreview"));
    }

    return new LiveGroupspaceSmallOperatorPreviewIncBinding((SpaceOperatorScreenSharePreview) rootView, spaceOperatorScreenShareSmallPreview);
  }
}
