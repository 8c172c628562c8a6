/*
 * Binds the dialog_user_profile_new layout to typed fields. inflate builds the tree and hands the
 * root to bind, which finds the two children, a ConstraintLayout and a ViewPager2, by id and
 * stores them with the root.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvinia.squeak.usermodule.R;

public final class DialogUserProfileNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNavRoot;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogUserProfileNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNavRoot, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clNavRoot = clNavRoot;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserProfileNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_user_profile_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserProfileNewBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in order, so a layout missing both children reports clNavRoot, the first one
    // checked, and the viewPager lookup is skipped.
    missingId: {
      id = R.id.cl_nav_root;
      missingId = "clNavRoot";
      ConstraintLayout clNavRoot = rootView.findViewById(id);
      if (clNavRoot == null) {
        break missingId;
      }

      id = R.id.view_pager;
      missingId = "viewPager";
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, else it throws
      // ClassCastException.
      return new DialogUserProfileNewBinding((ConstraintLayout) rootView, clNavRoot, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
