/*
 * Binds a product item layout: a RelativeLayout root holding a BubbleTextView, an ImageView and
 * two TextViews, exposed as final fields. The inflate overloads inflate the item and pass the root
 * to bind. bind resolves the four IDs in order and throws a NullPointerException naming the first
 * one absent, so any returned binding has all four children. getRoot returns the RelativeLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.common.R;

public final class ItemCoinProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as the bubbleview library's BubbleTextView, so the view with ID btvDisCount must be
   * of that class. Any other class makes bind throw ClassCastException at that lookup.
   */
  @NonNull
  public final BubbleTextView btvDisCount;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final TextView tvCoinCount;

  @NonNull
  public final TextView tvCoinFee;

  private ItemCoinProductBinding(@NonNull RelativeLayout rootView,
      @NonNull BubbleTextView btvDisCount, @NonNull ImageView ivCoin,
      @NonNull TextView tvCoinCount, @NonNull TextView tvCoinFee) {
    this.rootView = rootView;
    this.btvDisCount = btvDisCount;
    this.ivCoin = ivCoin;
    this.tvCoinCount = tvCoinCount;
    this.tvCoinFee = tvCoinFee;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the item has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. addView attaches only when the flag is true and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_coin_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinProductBinding bind(@NonNull View rootView) {
    String missingId;
    // IDs are checked as btvDisCount, ivCoin, tvCoinCount, tv_coin_fee, and the first null ends
    // the block. If ivCoin is absent, the message is "Missing required view with ID: ivCoin", and
    // the two TextViews are not searched.
    missingId: {
      BubbleTextView btvDisCount = rootView.findViewById(R.id.btvDisCount);
      if (btvDisCount == null) {
        missingId = "btvDisCount";
        break missingId;
      }
      ImageView ivCoin = rootView.findViewById(R.id.ivCoin);
      if (ivCoin == null) {
        missingId = "ivCoin";
        break missingId;
      }
      TextView tvCoinCount = rootView.findViewById(R.id.tvCoinCount);
      if (tvCoinCount == null) {
        missingId = "tvCoinCount";
        break missingId;
      }
      TextView tvCoinFee = rootView.findViewById(R.id.tv_coin_fee);
      if (tvCoinFee == null) {
        missingId = "tvCoinFee";
        break missingId;
      }
      // The root must be a RelativeLayout; any other class throws ClassCastException after the
      // lookups succeed.
      return new ItemCoinProductBinding((RelativeLayout) rootView, btvDisCount, ivCoin, tvCoinCount,
          tvCoinFee);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
