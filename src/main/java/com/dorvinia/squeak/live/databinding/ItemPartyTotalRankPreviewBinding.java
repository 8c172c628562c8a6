/*
 * Binds the item_party_total_rank_preview layout to typed references for eight of its children
 * plus its root. These cover the three rank images, the crown icon, the background views, a group
 * and the rank name text. The inflate methods build the root and hand it to bind, and bind can
 * also take an existing root. bind either fills every field or throws, so a constructed instance
 * never holds a missing view and callers can use all fields without null checks.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.live.R;

public final class ItemPartyTotalRankPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBackGround;

  @NonNull
  public final Group groupRankFirst;

  @NonNull
  public final ImageView iconCrown;

  @NonNull
  public final RoundedImageView imgRank0;

  @NonNull
  public final RoundedImageView imgRank1;

  @NonNull
  public final RoundedImageView imgRank2;

  @NonNull
  public final RoundedImageView ivBackground;

  @NonNull
  public final TextView tvRankName;

  /**
   * Private, so instances come only from bind, after every reference has been checked.
   */
  private ItemPartyTotalRankPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBackGround, @NonNull Group groupRankFirst,
      @NonNull ImageView iconCrown, @NonNull RoundedImageView imgRank0,
      @NonNull RoundedImageView imgRank1, @NonNull RoundedImageView imgRank2,
      @NonNull RoundedImageView ivBackground, @NonNull TextView tvRankName) {
    this.rootView = rootView;
    this.clBackGround = clBackGround;
    this.groupRankFirst = groupRankFirst;
    this.iconCrown = iconCrown;
    this.imgRank0 = imgRank0;
    this.imgRank1 = imgRank1;
    this.imgRank2 = imgRank2;
    this.ivBackground = ivBackground;
    this.tvRankName = tvRankName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartyTotalRankPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters come only from the layout's own attributes and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartyTotalRankPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent shape the layout parameters without
    // adding the view. The next step adds it at most once, and only when asked.
    View root = inflater.inflate(R.layout.item_party_total_rank_preview, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartyTotalRankPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so a missing view is reported by that name.
    String missingId;
    // Lookups run in field order. The first one that returns null ends the block, and later views
    // are not searched.
    missingId: {
      missingId = "clBackGround";
      ConstraintLayout clBackGround = rootView.findViewById(R.id.clBackGround);
      if (clBackGround == null) {
        break missingId;
      }

      missingId = "groupRankFirst";
      // The reported name is the field name, not the resource id. A missing group_rank_first view
      // yields "Missing required view with ID: groupRankFirst".
      Group groupRankFirst = rootView.findViewById(R.id.group_rank_first);
      if (groupRankFirst == null) {
        break missingId;
      }

      missingId = "iconCrown";
      ImageView iconCrown = rootView.findViewById(R.id.icon_crown);
      if (iconCrown == null) {
        break missingId;
      }

      missingId = "imgRank0";
      RoundedImageView imgRank0 = rootView.findViewById(R.id.img_Rank_0);
      if (imgRank0 == null) {
        break missingId;
      }

      missingId = "imgRank1";
      RoundedImageView imgRank1 = rootView.findViewById(R.id.img_Rank_1);
      if (imgRank1 == null) {
        break missingId;
      }

      missingId = "imgRank2";
      RoundedImageView imgRank2 = rootView.findViewById(R.id.img_Rank_2);
      if (imgRank2 == null) {
        break missingId;
      }

      missingId = "ivBackground";
      RoundedImageView ivBackground = rootView.findViewById(R.id.ivBackground);
      if (ivBackground == null) {
        break missingId;
      }

      missingId = "tvRankName";
      TextView tvRankName = rootView.findViewById(R.id.tvRankName);
      if (tvRankName == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is another view type, even if all eight children
      // were found.
      return new ItemPartyTotalRankPreviewBinding((ConstraintLayout) rootView, clBackGround,
          groupRankFirst, iconCrown, imgRank0, imgRank1, imgRank2, ivBackground, tvRankName);
    }
    // Reached only through a break, with missingId naming the first view that was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
