/*
 * Binds the activity_random_connect layout by exposing an ImageView and a FrameLayout child as
 * final fields next to its ConstraintLayout root. Both inflate overloads end in bind, so every
 * path applies the same lookups and the same failure message.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ActivityRandomConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout fragmentLayout;

  private ActivityRandomConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull FrameLayout fragmentLayout) {
    this.rootView = rootView;
    this.background = background;
    this.fragmentLayout = fragmentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRandomConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRandomConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching happens separately below. When attachToParent is true, parent must be non-null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_random_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRandomConnectBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept so a missing one can be reported.
    int id;
    String missingId;
    missingId: {
      // Lookups run in order and stop at the first miss. If background is present but
      // fragment_layout is absent, missingId ends as "fragmentLayout" and the throw below reports
      // that field name.
      id = R.id.background;
      missingId = "background";
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      missingId = "fragmentLayout";
      FrameLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type fails here with a
      // ClassCastException even when both children exist.
      return new ActivityRandomConnectBinding((ConstraintLayout) rootView, background,
          fragmentLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
