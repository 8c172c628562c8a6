/*
 * Wraps the live_group_list_fragment layout, exposing its ConstraintLayout root and one nested
 * ConstraintLayout, clGroupRoot. Inflation always goes through bind, which fails with a
 * NullPointerException naming clGroupRoot when that ID is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LiveGroupListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGroupRoot;

  private LiveGroupListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGroupRoot) {
    this.rootView = rootView;
    this.clGroupRoot = clGroupRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated root as the return value; attaching is done by addView
    // only on request, and only works with a non-null parent.
    View root = inflater.inflate(R.layout.live_group_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupListFragmentBinding bind(@NonNull View rootView) {
    // Remembers the name of the view being looked up so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "clGroupRoot";
      ConstraintLayout clGroupRoot = rootView.findViewById(R.id.clGroupRoot);
      if (clGroupRoot == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must itself be a ConstraintLayout; clGroupRoot is
      // whatever view findViewById returned for that ID.
      return new LiveGroupListFragmentBinding((ConstraintLayout) rootView, clGroupRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
