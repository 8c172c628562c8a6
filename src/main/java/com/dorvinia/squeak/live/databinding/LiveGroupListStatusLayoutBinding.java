/*
 * Holds the ConstraintLayout root of live_group_list_status_layout and four plain View children,
 * view1 through view4, found by ID. Each inflate overload inflates the layout and passes its root
 * to bind, which checks the four IDs in numeric order and returns the holder or throws naming the
 * first missing one.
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

public final class LiveGroupListStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers needing a subclass API must cast it themselves.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  private LiveGroupListStatusLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View view1,
      @NonNull View view2, @NonNull View view3, @NonNull View view4) {
    this.rootView = rootView;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupListStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupListStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; the conditional addView
    // attaches it, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_group_list_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupListStatusLayoutBinding bind(@NonNull View rootView) {
    // Remembers the name of the view being looked up so a missing one can be reported.
    String missingId;
    // If view3 were missing, view1 and view2 would be found, missingId would hold "view3" when the
    // break runs, and view4 would not be checked.
    missingId: {
      missingId = "view1";
      View view1 = rootView.findViewById(R.id.view1);
      if (view1 == null) {
        break missingId;
      }

      missingId = "view2";
      View view2 = rootView.findViewById(R.id.view2);
      if (view2 == null) {
        break missingId;
      }

      missingId = "view3";
      View view3 = rootView.findViewById(R.id.view3);
      if (view3 == null) {
        break missingId;
      }

      missingId = "view4";
      View view4 = rootView.findViewById(R.id.view4);
      if (view4 == null) {
        break missingId;
      }

      return new LiveGroupListStatusLayoutBinding((ConstraintLayout) rootView, view1, view2, view3,
          view4);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
