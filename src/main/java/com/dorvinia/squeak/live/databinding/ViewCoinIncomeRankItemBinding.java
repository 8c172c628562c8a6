/*
 * Binds the view_coin_income_rank_item layout to six typed child views under a ConstraintLayout
 * root. inflate builds the tree and passes its root to bind. bind checks each child in field order
 * and either returns an instance with all of them set or throws, naming the first absent view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ViewCoinIncomeRankItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound only as a FrameLayout container; none of its children get a field in this binding.
   */
  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvOrder;

  private ViewCoinIncomeRankItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flWealthLevel, @NonNull ImageView ivCoin, @NonNull ImageView ivPortrait,
      @NonNull TextView tvCoin, @NonNull TextView tvNickName, @NonNull TextView tvOrder) {
    this.rootView = rootView;
    this.flWealthLevel = flWealthLevel;
    this.ivCoin = ivCoin;
    this.ivPortrait = ivPortrait;
    this.tvCoin = tvCoin;
    this.tvNickName = tvNickName;
    this.tvOrder = tvOrder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoinIncomeRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its XML attributes until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCoinIncomeRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is this layout's root, which bind needs.
    // Attaching happens below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_coin_income_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCoinIncomeRankItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.flWealthLevel;
      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(id);
      if (flWealthLevel == null) {
        break missingId;
      }

      id = R.id.ivCoin;
      missingId = "ivCoin";
      ImageView ivCoin = rootView.findViewById(id);
      if (ivCoin == null) {
        break missingId;
      }

      // Looked up by R.id.iv_portrait, but reported as ivPortrait if missing, since messages use
      // field names.
      id = R.id.iv_portrait;
      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      missingId = "tvCoin";
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      // This is the same resource id that ViewBgMusicItemBinding uses. The search stays inside
      // this root, so each binding finds its own view.
      id = R.id.tv_order;
      missingId = "tvOrder";
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is checked only after every child was found; another
      // root class throws ClassCastException here.
      return new ViewCoinIncomeRankItemBinding((ConstraintLayout) rootView, flWealthLevel, ivCoin,
          ivPortrait, tvCoin, tvNickName, tvOrder);
    }
    // Example: a layout missing both tv_coin and tv_order reports only "tvCoin", because tv_coin
    // is checked earlier and the search stops there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
