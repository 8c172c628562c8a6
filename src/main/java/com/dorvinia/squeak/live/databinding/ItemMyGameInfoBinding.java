/*
 * Resolves the six child views of the item_my_game_info layout, among them a CardView, a
 * RoundImageView and an IconFontTextView, into final fields of one object. inflate builds the tree
 * from the layout resource and delegates to bind, which checks each ID in turn; the object exists
 * only when all six lookups succeed, and otherwise a NullPointerException names the first absent
 * view. The root must be a ConstraintLayout.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RoundImageView;
import com.dorvinia.squeak.live.R;

public final class ItemMyGameInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout gameInfoLayout;

  @NonNull
  public final TextView gameInfoName;

  @NonNull
  public final IconFontTextView iftvGameSwitch;

  @NonNull
  public final ConstraintLayout itemGameInfo;

  @NonNull
  public final CardView ivPortraitLayer;

  @NonNull
  public final RoundImageView ivPortraitUrl;

  private ItemMyGameInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout gameInfoLayout, @NonNull TextView gameInfoName,
      @NonNull IconFontTextView iftvGameSwitch, @NonNull ConstraintLayout itemGameInfo,
      @NonNull CardView ivPortraitLayer, @NonNull RoundImageView ivPortraitUrl) {
    this.rootView = rootView;
    this.gameInfoLayout = gameInfoLayout;
    this.gameInfoName = gameInfoName;
    this.iftvGameSwitch = iftvGameSwitch;
    this.itemGameInfo = itemGameInfo;
    this.ivPortraitLayer = ivPortraitLayer;
    this.ivPortraitUrl = ivPortraitUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyGameInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyGameInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false here: the parent is used just to build layout params, and
    // adding to it is left to the branch below so bind sees the same root in both cases.
    View root = inflater.inflate(R.layout.item_my_game_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyGameInfoBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // Each step sets missingId before its lookup and a null result breaks out of this block,
    // skipping the constructor; e.g. with no game_info_name in the layout the first lookup
    // succeeds, the second fails and the message reads Missing required view with ID:
    // gameInfoName.
    missingId: {
      missingId = "gameInfoLayout";
      RelativeLayout gameInfoLayout = (RelativeLayout) rootView.findViewById(R.id.game_info_layout);
      if (gameInfoLayout == null) {
        break missingId;
      }

      missingId = "gameInfoName";
      TextView gameInfoName = (TextView) rootView.findViewById(R.id.game_info_name);
      if (gameInfoName == null) {
        break missingId;
      }

      missingId = "iftvGameSwitch";
      IconFontTextView iftvGameSwitch = (IconFontTextView) rootView.findViewById(R.id.iftvGameSwitch);
      if (iftvGameSwitch == null) {
        break missingId;
      }

      missingId = "itemGameInfo";
      // findViewById also checks the root itself, so if the root carries item_game_info this field
      // and getRoot refer to the same view.
      ConstraintLayout itemGameInfo = (ConstraintLayout) rootView.findViewById(R.id.item_game_info);
      if (itemGameInfo == null) {
        break missingId;
      }

      missingId = "ivPortraitLayer";
      CardView ivPortraitLayer = (CardView) rootView.findViewById(R.id.ivPortraitLayer);
      if (ivPortraitLayer == null) {
        break missingId;
      }

      missingId = "ivPortraitUrl";
      RoundImageView ivPortraitUrl = (RoundImageView) rootView.findViewById(R.id.ivPortraitUrl);
      if (ivPortraitUrl == null) {
        break missingId;
      }

      return new ItemMyGameInfoBinding((ConstraintLayout) rootView, gameInfoLayout, gameInfoName,
          iftvGameSwitch, itemGameInfo, ivPortraitLayer, ivPortraitUrl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
