/*
 * Wraps the views of the layout_header_friend_playing_room layout so callers reach them through
 * typed final fields instead of repeated ID lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind resolves thirteen child views in a fixed order and builds the
 * binding only when every lookup succeeds. Otherwise it throws, naming the first view it could not
 * find.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CircleImageView;
import com.dorvinia.squeak.im.R;

public final class LayoutHeaderFriendPlayingRoomBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed only through getRoot; bind casts it to
   * ConstraintLayout, so the layout's top view must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView audienceImg;

  @NonNull
  public final Group groupActive;

  @NonNull
  public final Group groupInActive;

  @NonNull
  public final CircleImageView groupNumberAvatar;

  @NonNull
  public final IconFontTextView iftCreateRoom;

  @NonNull
  public final FrameLayout ivAudienceModeLayout;

  @NonNull
  public final TextView playerCount;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final LottieAnimationView roomStatus;

  @NonNull
  public final IconFontTextView roomTag;

  /**
   * Looked up by R.id.rootCl through findViewById, which also checks the root itself, so this may
   * be the same object as rootView or a view nested under it.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  @NonNull
  public final TextView tvMyRoomTag;

  @NonNull
  public final TextView tvStart;

  private LayoutHeaderFriendPlayingRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull Group groupActive,
      @NonNull Group groupInActive, @NonNull CircleImageView groupNumberAvatar,
      @NonNull IconFontTextView iftCreateRoom, @NonNull FrameLayout ivAudienceModeLayout,
      @NonNull TextView playerCount, @NonNull TextView roomName,
      @NonNull LottieAnimationView roomStatus, @NonNull IconFontTextView roomTag,
      @NonNull ConstraintLayout rootCl, @NonNull TextView tvMyRoomTag, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.groupActive = groupActive;
    this.groupInActive = groupInActive;
    this.groupNumberAvatar = groupNumberAvatar;
    this.iftCreateRoom = iftCreateRoom;
    this.ivAudienceModeLayout = ivAudienceModeLayout;
    this.playerCount = playerCount;
    this.roomName = roomName;
    this.roomStatus = roomStatus;
    this.roomTag = roomTag;
    this.rootCl = rootCl;
    this.tvMyRoomTag = tvMyRoomTag;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderFriendPlayingRoomBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams built from a container and the
    // caller must add getRoot() to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderFriendPlayingRoomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching is done by hand below so that bind
    // always receives the layout's own root rather than the parent that inflate would return when
    // attaching.
    View root = inflater.inflate(R.layout.layout_header_friend_playing_room, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so a parent
    // is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderFriendPlayingRoomBinding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so a missing one can be named.
    String missingId;
    // Each failed lookup breaks out of this labeled block straight to the throw below, so the
    // search stops at the first missing view and the constructor runs only when all thirteen were
    // found.
    missingId: {
      missingId = "audienceImg";
      // findViewById searches rootView and all its descendants and returns null when no view
      // carries the ID.
      IconFontTextView audienceImg = rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "groupActive";
      Group groupActive = rootView.findViewById(R.id.groupActive);
      if (groupActive == null) {
        break missingId;
      }

      missingId = "groupInActive";
      Group groupInActive = rootView.findViewById(R.id.groupInActive);
      if (groupInActive == null) {
        break missingId;
      }

      missingId = "groupNumberAvatar";
      CircleImageView groupNumberAvatar = rootView.findViewById(R.id.group_number_avatar);
      if (groupNumberAvatar == null) {
        break missingId;
      }

      missingId = "iftCreateRoom";
      IconFontTextView iftCreateRoom = rootView.findViewById(R.id.iftCreateRoom);
      if (iftCreateRoom == null) {
        break missingId;
      }

      missingId = "ivAudienceModeLayout";
      FrameLayout ivAudienceModeLayout = rootView.findViewById(R.id.ivAudienceModeLayout);
      if (ivAudienceModeLayout == null) {
        break missingId;
      }

      missingId = "playerCount";
      TextView playerCount = rootView.findViewById(R.id.playerCount);
      if (playerCount == null) {
        break missingId;
      }

      missingId = "roomName";
      TextView roomName = rootView.findViewById(R.id.room_name);
      if (roomName == null) {
        break missingId;
      }

      missingId = "roomStatus";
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
      ConstraintLayout rootCl = rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      missingId = "tvMyRoomTag";
      TextView tvMyRoomTag = rootView.findViewById(R.id.tvMyRoomTag);
      if (tvMyRoomTag == null) {
        break missingId;
      }

      missingId = "tvStart";
      TextView tvStart = rootView.findViewById(R.id.tvStart);
      if (tvStart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new LayoutHeaderFriendPlayingRoomBinding((ConstraintLayout) rootView, audienceImg,
          groupActive, groupInActive, groupNumberAvatar, iftCreateRoom, ivAudienceModeLayout,
          playerCount, roomName, roomStatus, roomTag, rootCl, tvMyRoomTag, tvStart);
    }
    // missingId holds the last name set before the break; for example, if R.id.room_name is absent
    // the message ends in "roomName", the field name rather than the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
