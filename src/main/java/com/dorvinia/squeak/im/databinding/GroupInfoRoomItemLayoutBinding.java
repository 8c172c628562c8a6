/*
 * Wraps the group_info_room_item_layout layout, rooted at a ConstraintLayout, in an object holding
 * final references to thirteen child views, among them a LottieAnimationView and two
 * IconFontTextView instances. Both inflate overloads create the view tree and route its root
 * through bind, which a caller with an existing view may also use directly. bind resolves every
 * child by resource ID in field order and constructs the binding only when all thirteen are
 * present, so its public fields are never null. The first child not found ends the call with a
 * NullPointerException carrying that field's name.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class GroupInfoRoomItemLayoutBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView audienceImg;

  @NonNull
  public final LinearLayout audienceInfoLayout;

  @NonNull
  public final ConstraintLayout audienceLayout;

  @NonNull
  public final TextView audienceNum;

  @NonNull
  public final TextView audienceText;

  @NonNull
  public final ImageView groupNumberAvatar;

  @NonNull
  public final TextView playerStatus;

  @NonNull
  public final RelativeLayout roomInfo;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final LottieAnimationView roomStatus;

  @NonNull
  public final IconFontTextView roomTag;

  @NonNull
  public final ConstraintLayout rootCl;

  @NonNull
  public final ConstraintLayout screenShareLayout;

  private GroupInfoRoomItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull LinearLayout audienceInfoLayout,
      @NonNull ConstraintLayout audienceLayout, @NonNull TextView audienceNum,
      @NonNull TextView audienceText, @NonNull ImageView groupNumberAvatar,
      @NonNull TextView playerStatus, @NonNull RelativeLayout roomInfo,
      @NonNull TextView roomName, @NonNull LottieAnimationView roomStatus,
      @NonNull IconFontTextView roomTag, @NonNull ConstraintLayout rootCl,
      @NonNull ConstraintLayout screenShareLayout) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.audienceInfoLayout = audienceInfoLayout;
    this.audienceLayout = audienceLayout;
    this.audienceNum = audienceNum;
    this.audienceText = audienceText;
    this.groupNumberAvatar = groupNumberAvatar;
    this.playerStatus = playerStatus;
    this.roomInfo = roomInfo;
    this.roomName = roomName;
    this.roomStatus = roomStatus;
    this.roomTag = roomTag;
    this.rootCl = rootCl;
    this.screenShareLayout = screenShareLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupInfoRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupInfoRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the call returns the layout's root rather than the parent.
    // Attachment follows as its own step and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.group_info_room_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupInfoRoomItemLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its field.
    String missingId;
    // The thirteen checks run top to bottom and stop at the first gap: if only room_status were
    // absent, the nine earlier lookups pass and missingId is left as roomStatus.
    missingId: {
      missingId = "audienceImg";
      IconFontTextView audienceImg = rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "audienceInfoLayout";
      LinearLayout audienceInfoLayout = rootView.findViewById(R.id.audienceInfoLayout);
      if (audienceInfoLayout == null) {
        break missingId;
      }

      missingId = "audienceLayout";
      ConstraintLayout audienceLayout = rootView.findViewById(R.id.audience_layout);
      if (audienceLayout == null) {
        break missingId;
      }

      missingId = "audienceNum";
      TextView audienceNum = rootView.findViewById(R.id.audienceNum);
      if (audienceNum == null) {
        break missingId;
      }

      missingId = "audienceText";
      TextView audienceText = rootView.findViewById(R.id.audience_text);
      if (audienceText == null) {
        break missingId;
      }

      missingId = "groupNumberAvatar";
      ImageView groupNumberAvatar = rootView.findViewById(R.id.group_number_avatar);
      if (groupNumberAvatar == null) {
        break missingId;
      }

      missingId = "playerStatus";
      TextView playerStatus = rootView.findViewById(R.id.player_status);
      if (playerStatus == null) {
        break missingId;
      }

      missingId = "roomInfo";
      RelativeLayout roomInfo = rootView.findViewById(R.id.room_info);
      if (roomInfo == null) {
        break missingId;
      }

      missingId = "roomName";
      TextView roomName = rootView.findViewById(R.id.room_name);
      if (roomName == null) {
        break missingId;
      }

      missingId = "roomStatus";
      // findViewById is generic, so this assignment casts to LottieAnimationView. A view with this
      // ID of another type throws ClassCastException here instead of reaching the missing-view
      // path.
      LottieAnimationView roomStatus = rootView.findViewById(R.id.room_status);
      if (roomStatus == null) {
        break missingId;
      }

      missingId = "roomTag";
      IconFontTextView roomTag = rootView.findViewById(R.id.room_tag);
      if (roomTag == null) {
        break missingId;
      }

      missingId = "rootCl";
      // findViewById also tests rootView itself, so if the root carries the rootCl ID, this
      // reference and rootView are the same object.
      ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      missingId = "screenShareLayout";
      ConstraintLayout screenShareLayout = rootView.findViewById(R.id.screenShareLayout);
      if (screenShareLayout == null) {
        break missingId;
      }

      return new GroupInfoRoomItemLayoutBinding((ConstraintLayout) rootView, audienceImg,
          audienceInfoLayout, audienceLayout, audienceNum, audienceText, groupNumberAvatar,
          playerStatus, roomInfo, roomName, roomStatus, roomTag, rootCl, screenShareLayout);
    }
    // Names the field rather than the resource, so an absent audience_img view is reported as
    // audienceImg.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
