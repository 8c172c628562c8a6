/*
 * Gives typed access to five child views of the item_meet_room_history layout: a
 * RoomStatusPortraitView, a nested ConstraintLayout, two TextViews and an IconFontTextView.
 * Callers inflate through either overload or bind an existing view; bind resolves every ID under
 * the root in a fixed order, and the private constructor is reached only once all five were found,
 * so each public field is non-null for the binding's whole life.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.live.R;

public final class ItemMeetRoomHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoomStatusPortraitView ivCardImg;

  @NonNull
  public final ConstraintLayout rlLikeUsersLayout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final IconFontTextView tvFollow;

  @NonNull
  public final TextView tvUserName;

  private ItemMeetRoomHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoomStatusPortraitView ivCardImg, @NonNull ConstraintLayout rlLikeUsersLayout,
      @NonNull TextView tvDate, @NonNull IconFontTextView tvFollow, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivCardImg = ivCardImg;
    this.rlLikeUsersLayout = rlLikeUsersLayout;
    this.tvDate = tvDate;
    this.tvFollow = tvFollow;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetRoomHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetRoomHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_meet_room_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetRoomHistoryBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // Lookups run in declaration order and stop at the first absent ID, so a layout missing both
    // tvDate and tvUserName reports only tvDate; later IDs are never searched.
    missingId: {
      missingId = "ivCardImg";
      // findViewById searches the root and all its descendants and returns the first match, so a
      // second view with the same ID deeper in the tree would not be the one bound.
      RoomStatusPortraitView ivCardImg = (RoomStatusPortraitView) rootView.findViewById(R.id.iv_card_img);
      if (ivCardImg == null) {
        break missingId;
      }

      missingId = "rlLikeUsersLayout";
      ConstraintLayout rlLikeUsersLayout = (ConstraintLayout) rootView.findViewById(R.id.rl_like_users_layout);
      if (rlLikeUsersLayout == null) {
        break missingId;
      }

      missingId = "tvDate";
      TextView tvDate = (TextView) rootView.findViewById(R.id.tv_date);
      if (tvDate == null) {
        break missingId;
      }

      missingId = "tvFollow";
      IconFontTextView tvFollow = (IconFontTextView) rootView.findViewById(R.id.tv_follow);
      if (tvFollow == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      return new ItemMeetRoomHistoryBinding((ConstraintLayout) rootView, ivCardImg,
          rlLikeUsersLayout, tvDate, tvFollow, tvUserName);
    }
    // Thrown with the last value written to missingId, which is always the name whose lookup just
    // returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
