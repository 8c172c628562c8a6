/*
 * Binds the item_view_normal_partying layout to seven typed child fields plus its ConstraintLayout
 * root. Either inflate overload ends in bind. bind resolves the children by id in a fixed order
 * and either builds the binding or throws on the first id it cannot find. Several fields use app
 * or library view classes, such as RoomStatusPortraitView and RoundedImageView, so the casts in
 * bind tie this class to the exact types declared in the layout.
 */
package com.dorvinia.squeak.im.databinding;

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

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.im.R;

public final class ItemViewNormalPartyingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView audienceImg;

  @NonNull
  public final FrameLayout ivAudienceModeLayout;

  @NonNull
  public final ImageView ivFriendFirst;

  @NonNull
  public final ImageView ivFriendSecond;

  @NonNull
  public final RoundedImageView ivGroup;

  @NonNull
  public final RoomStatusPortraitView ivRoomPortrait;

  @NonNull
  public final TextView tvUserName;

  private ItemViewNormalPartyingBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull FrameLayout ivAudienceModeLayout,
      @NonNull ImageView ivFriendFirst, @NonNull ImageView ivFriendSecond,
      @NonNull RoundedImageView ivGroup, @NonNull RoomStatusPortraitView ivRoomPortrait,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.ivAudienceModeLayout = ivAudienceModeLayout;
    this.ivFriendFirst = ivFriendFirst;
    this.ivFriendSecond = ivFriendSecond;
    this.ivGroup = ivGroup;
    this.ivRoomPortrait = ivRoomPortrait;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewNormalPartyingBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and no attachment, so the root's own layout attributes are
    // not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewNormalPartyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params; the view is
    // then attached once, through addView, and only when asked.
    View root = inflater.inflate(R.layout.item_view_normal_partying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewNormalPartyingBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // missingId is set before every lookup, and a break jumps straight to the throw, so exactly
    // one name is reported: that of the first absent view. For example, a layout lacking
    // ivFriendSecond yields Missing required view with ID: ivFriendSecond, even if tvUserName is
    // also missing.
    missingId: {
      missingId = "audienceImg";
      IconFontTextView audienceImg = (IconFontTextView) rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "ivAudienceModeLayout";
      FrameLayout ivAudienceModeLayout = (FrameLayout) rootView.findViewById(R.id.ivAudienceModeLayout);
      if (ivAudienceModeLayout == null) {
        break missingId;
      }

      missingId = "ivFriendFirst";
      ImageView ivFriendFirst = (ImageView) rootView.findViewById(R.id.ivFriendFirst);
      if (ivFriendFirst == null) {
        break missingId;
      }

      missingId = "ivFriendSecond";
      ImageView ivFriendSecond = (ImageView) rootView.findViewById(R.id.ivFriendSecond);
      if (ivFriendSecond == null) {
        break missingId;
      }

      missingId = "ivGroup";
      RoundedImageView ivGroup = (RoundedImageView) rootView.findViewById(R.id.ivGroup);
      if (ivGroup == null) {
        break missingId;
      }

      missingId = "ivRoomPortrait";
      // The cast expects the exact custom class at this id; a plain ImageView there would throw
      // ClassCastException rather than report a missing view.
      RoomStatusPortraitView ivRoomPortrait = (RoomStatusPortraitView) rootView.findViewById(R.id.ivRoomPortrait);
      if (ivRoomPortrait == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views, matching the @NonNull
      // contract of every field.
      return new ItemViewNormalPartyingBinding((ConstraintLayout) rootView, audienceImg,
          ivAudienceModeLayout, ivFriendFirst, ivFriendSecond, ivGroup, ivRoomPortrait, tvUserName);
    }
    // The message carries the Java field name, such as audienceImg, rather than the resource id
    // audience_img.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
