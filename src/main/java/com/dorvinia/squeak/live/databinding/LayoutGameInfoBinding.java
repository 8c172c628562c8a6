/*
 * Gives typed access to a game-info layout: a ConstraintLayout root holding a RelativeLayout, a
 * name TextView, a nested ConstraintLayout and a RoundImageView. The two inflate overloads funnel
 * into one path that inflates the resource, optionally attaches it, and calls bind. bind resolves
 * each child by ID and constructs the holder, whose public fields are final.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.RoundImageView;
import com.dorvinia.squeak.live.R;

public final class LayoutGameInfoBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout gameInfoLayout;

  @NonNull
  public final TextView gameInfoName;

  @NonNull
  public final ConstraintLayout itemGameInfo;

  @NonNull
  public final RoundImageView ivPortraitUrl;

  private LayoutGameInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout gameInfoLayout, @NonNull TextView gameInfoName,
      @NonNull ConstraintLayout itemGameInfo, @NonNull RoundImageView ivPortraitUrl) {
    this.rootView = rootView;
    this.gameInfoLayout = gameInfoLayout;
    this.gameInfoName = gameInfoName;
    this.itemGameInfo = itemGameInfo;
    this.ivPortraitUrl = ivPortraitUrl;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_game_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    String missingId;
    missingId: {
      // Resource IDs here use underscores, while missingId records the camel-case field name, so a
      // missing R.id.game_info_layout is reported as "gameInfoLayout", not by its XML ID.
      RelativeLayout gameInfoLayout = rootView.findViewById(R.id.game_info_layout);
      if (gameInfoLayout == null) {
        missingId = "gameInfoLayout";
        break missingId;
      }
      TextView gameInfoName = rootView.findViewById(R.id.game_info_name);
      if (gameInfoName == null) {
        missingId = "gameInfoName";
        break missingId;
      }
      // findViewById also matches the view it is called on, so itemGameInfo resolves to the root
      // itself if the root carries this ID, and to a nested view otherwise.
      ConstraintLayout itemGameInfo = rootView.findViewById(R.id.item_game_info);
      if (itemGameInfo == null) {
        missingId = "itemGameInfo";
        break missingId;
      }
      RoundImageView ivPortraitUrl = rootView.findViewById(R.id.ivPortraitUrl);
      if (ivPortraitUrl == null) {
        missingId = "ivPortraitUrl";
        break missingId;
      }
      // The root is cast, not checked, so a top element that is not a ConstraintLayout throws
      // ClassCastException after all four lookups succeed.
      return new LayoutGameInfoBinding((ConstraintLayout) rootView, gameInfoLayout, gameInfoName,
          itemGameInfo, ivPortraitUrl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
