/*
 * Binds layout_search_hot_ytb_list_placeholder_item, a ConstraintLayout root with three required
 * children: an EnhancerView, a TextView and a nested ConstraintLayout. Each inflate overload
 * inflates the layout unattached, optionally adds it to a parent, then lets bind resolve each id
 * in order and throw on the first absent one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.live.R;

public final class LayoutSearchHotYtbListPlaceholderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cast in bind requires the view with this id to be an EnhancerView or a subclass of it.
   */
  @NonNull
  public final EnhancerView clLogin;

  @NonNull
  public final TextView loadingTvPopularTip;

  /**
   * Looked up by its own id and kept separate from the root; findViewById also checks the root
   * itself, so a root that carried this id would satisfy the lookup.
   */
  @NonNull
  public final ConstraintLayout rootShadowLoading;

  private LayoutSearchHotYtbListPlaceholderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancerView clLogin, @NonNull TextView loadingTvPopularTip,
      @NonNull ConstraintLayout rootShadowLoading) {
    this.rootView = rootView;
    this.clLogin = clLogin;
    this.loadingTvPopularTip = loadingTvPopularTip;
    this.rootShadowLoading = rootShadowLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchHotYtbListPlaceholderItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found
    String missingId;
    missingId: {
      missingId = "clLogin";
      EnhancerView clLogin = (EnhancerView) rootView.findViewById(R.id.cl_login);
      if (clLogin == null) {
        break missingId;
      }

      missingId = "loadingTvPopularTip";
      TextView loadingTvPopularTip = (TextView) rootView.findViewById(R.id.loading_tv_popular_tip);
      if (loadingTvPopularTip == null) {
        break missingId;
      }

      missingId = "rootShadowLoading";
      ConstraintLayout rootShadowLoading =
          (ConstraintLayout) rootView.findViewById(R.id.root_shadow_loading);
      if (rootShadowLoading == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutSearchHotYtbListPlaceholderItemBinding((ConstraintLayout) rootView, clLogin,
          loadingTvPopularTip, rootShadowLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutSearchHotYtbListPlaceholderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which gives back a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchHotYtbListPlaceholderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_hot_ytb_list_placeholder_item, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
