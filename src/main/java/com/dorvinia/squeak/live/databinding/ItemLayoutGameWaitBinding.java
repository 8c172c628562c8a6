/*
 * Wraps the root of the item_layout_game_wait layout, a ConstraintLayout with no child views
 * exposed, so callers either inflate the layout through this class or bind an already inflated
 * view and then reach it only through getRoot.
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

public final class ItemLayoutGameWaitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemLayoutGameWaitBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutGameWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutGameWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only supplies layout
    // params; the view is added below only when attachToParent is true, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_layout_game_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutGameWaitBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemLayoutGameWaitBinding((ConstraintLayout) rootView);
  }
}
