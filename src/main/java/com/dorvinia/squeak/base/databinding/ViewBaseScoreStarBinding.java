/*
 * Attaches the view_base_score_star layout into a given parent and wraps that parent as the
 * binding root. The binding exposes no child views, so bind only records the root.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class ViewBaseScoreStarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewBaseScoreStarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseScoreStarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflate is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_base_score_star, parent);
    // The inflated content is attached under parent, so parent is what gets bound.
    return bind(parent);
  }

  @NonNull
  public static ViewBaseScoreStarBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewBaseScoreStarBinding(rootView);
  }
}
