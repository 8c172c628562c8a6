/*
 * Gives typed references to a title text view and a tab container in a profile top layout. The
 * inflate methods create the tree and pass its root to bind, which can also be used on an existing
 * tree. The root must be a ConstraintLayout, because bind casts it.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutUserProfileTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTabRoot;

  @NonNull
  public final TextView tvTitle;

  private LayoutUserProfileTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTabRoot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTabRoot = clTabRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserProfileTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserProfileTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only provides layout params. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_user_profile_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserProfileTopBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its field name.
    int id;
    String missingName;
    missingId: {
      // The resource ID uses underscores, but a failure here reports the field name clTabRoot.
      id = R.id.cl_tab_root;
      missingName = "clTabRoot";
      ConstraintLayout clTabRoot = rootView.findViewById(id);
      if (clTabRoot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingName = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout, even when both children
      // exist.
      return new LayoutUserProfileTopBinding((ConstraintLayout) rootView, clTabRoot, tvTitle);
    }
    // Reached only via a break. If cl_tab_root is absent, tv_title is never looked up and the
    // message ends with clTabRoot.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
