/*
 * Binds wealth_view_layout with no typed child fields, and its root is the parent the layout was
 * inflated into, not a view taken from the layout. inflate always attaches to the parent and binds
 * that parent; bind wraps any non-null view without lookups or casts.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class WealthViewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WealthViewLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WealthViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout's content to that parent at once,
    // so the inflated views end up inside the caller's parent.
    inflater.inflate(R.layout.wealth_view_layout, parent);
    // Binding the parent makes getRoot return the caller's ViewGroup, which contains the inflated
    // views.
    return bind(parent);
  }

  @NonNull
  public static WealthViewLayoutBinding bind(@NonNull View rootView) {
    // Any non-null view is accepted, since nothing is looked up or cast; null gives a
    // NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WealthViewLayoutBinding(rootView);
  }
}
