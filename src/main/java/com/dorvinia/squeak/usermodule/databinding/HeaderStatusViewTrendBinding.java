/*
 * Binds the trend header layout (R.layout.header_status_view_trend), which has no child views,
 * only its LinearLayout root. inflate creates the view and bind wraps it without any id lookups.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * trend header
 */
public final class HeaderStatusViewTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HeaderStatusViewTrendBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderStatusViewTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderStatusViewTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and addView runs only when attachToParent is true. Parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.header_status_view_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderStatusViewTrendBinding bind(@NonNull View rootView) {
    // A null check is the only validation, because there are no child views to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout throws ClassCastException.
    return new HeaderStatusViewTrendBinding((LinearLayout) rootView);
  }
}
