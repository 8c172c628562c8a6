/*
 * Binds the views of the party-end rank item layout to typed fields. The inflate overloads inflate
 * that layout and pass its root to bind. bind looks up five children by resource ID in a fixed
 * order and hands them to the private constructor. The first lookup that returns null ends bind
 * with an exception, so any binding returned holds a non-null view in every field.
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

public final class ViewPartyEndRankItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private ViewPartyEndRankItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flWealthLevel, @NonNull ImageView ivCoin, @NonNull ImageView ivPortrait,
      @NonNull TextView tvCoin, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.flWealthLevel = flWealthLevel;
    this.ivCoin = ivCoin;
    this.ivPortrait = ivPortrait;
    this.tvCoin = tvCoin;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPartyEndRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned loose, for the caller to add later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPartyEndRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here and handled below with addView, so the parent only supplies layout
    // params during inflation.
    View root = inflater.inflate(R.layout.view_party_end_rank_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPartyEndRankItemBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    int id;
    String missingId;
    // A failed lookup breaks out of this block with id and missingId still naming that view.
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

      id = R.id.iv_portrait;
      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      // The resource name tv_coin differs from the field name tvCoin; the error message uses the
      // field name.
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

      return new ViewPartyEndRankItemBinding((ConstraintLayout) rootView, flWealthLevel, ivCoin,
          ivPortrait, tvCoin, tvNickName);
    }
    // Only a break reaches this line; when all five views are found, the return above exits first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
