/*
 * Wraps the layout_select_bg_header layout, whose root is a RelativeLayout, and exposes no child
 * views. Binding only checks and casts the root.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;

public final class LayoutSelectBgHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutSelectBgHeaderBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectBgHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectBgHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, supplies only layout params. With attachToParent true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.layout_select_bg_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectBgHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only explicit failure. A non-null root of
    // another type fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSelectBgHeaderBinding((RelativeLayout) rootView);
  }
}
