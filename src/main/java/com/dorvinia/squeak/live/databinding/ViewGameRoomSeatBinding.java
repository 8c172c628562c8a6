/*
 * Holds typed references to the child views of one game room seat whose root is a
 * ConstraintLayout. The children are an avatar inside a gradient border layout, several icon-font
 * indicators, an identity row with its label, a seat number and a gift-receiving layout. inflate
 * builds the tree from R.layout.view_game_room_seat and passes the root to bind. bind finds each
 * required view by id and builds the holder only if all are present; otherwise it throws a
 * NullPointerException naming the first missing view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.GradientBorderLayout;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.GameSeatReceiveGiftLayout;

public final class ViewGameRoomSeatBinding implements ViewBinding {
  /**
   * The seat's ConstraintLayout root, the same object that was given to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView entModeWaveBack;

  @NonNull
  public final IconFontTextView iftvLeaveStatus;

  @NonNull
  public final ImageView itemEntMainAvatar;

  /**
   * bind requires the view under item_ent_main_avatar_layout to be a GradientBorderLayout or a
   * subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final GradientBorderLayout itemEntMainAvatarLayout;

  @NonNull
  public final IconFontTextView itemEntMainGame;

  @NonNull
  public final IconFontTextView itemEntMainMic;

  @NonNull
  public final IconFontTextView itemEntMainStatus;

  @NonNull
  public final LinearLayout llIdentity;

  /**
   * Found under id receiveGiftLayout and held with its concrete GameSeatReceiveGiftLayout type, so
   * callers can use that class's own methods.
   */
  @NonNull
  public final GameSeatReceiveGiftLayout receiveGiftLayout;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final TextView tvSeatNo;

  /**
   * Private; bind calls it only after every view has been found.
   */
  private ViewGameRoomSeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView entModeWaveBack, @NonNull IconFontTextView iftvLeaveStatus,
      @NonNull ImageView itemEntMainAvatar, @NonNull GradientBorderLayout itemEntMainAvatarLayout,
      @NonNull IconFontTextView itemEntMainGame, @NonNull IconFontTextView itemEntMainMic,
      @NonNull IconFontTextView itemEntMainStatus, @NonNull LinearLayout llIdentity,
      @NonNull GameSeatReceiveGiftLayout receiveGiftLayout, @NonNull TextView tvIdentity,
      @NonNull TextView tvSeatNo) {
    this.rootView = rootView;
    this.entModeWaveBack = entModeWaveBack;
    this.iftvLeaveStatus = iftvLeaveStatus;
    this.itemEntMainAvatar = itemEntMainAvatar;
    this.itemEntMainAvatarLayout = itemEntMainAvatarLayout;
    this.itemEntMainGame = itemEntMainGame;
    this.itemEntMainMic = itemEntMainMic;
    this.itemEntMainStatus = itemEntMainStatus;
    this.llIdentity = llIdentity;
    this.receiveGiftLayout = receiveGiftLayout;
    this.tvIdentity = tvIdentity;
    this.tvSeatNo = tvSeatNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameRoomSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameRoomSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the seat root itself, which bind then
    // casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.view_game_room_seat, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameRoomSeatBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Any failed lookup breaks out of this block to the throw below; lookups run in a fixed order
    // and the first miss ends the search.
    missingId: {
      // Resource ids mix snake_case and camelCase, but missingName always uses the field's
      // camelCase name, so a missing ent_mode_wave_back is reported as entModeWaveBack.
      id = R.id.ent_mode_wave_back;
      missingName = "entModeWaveBack";
      ImageView entModeWaveBack = rootView.findViewById(id);
      if (entModeWaveBack == null) {
        break missingId;
      }

      id = R.id.iftvLeaveStatus;
      missingName = "iftvLeaveStatus";
      IconFontTextView iftvLeaveStatus = rootView.findViewById(id);
      if (iftvLeaveStatus == null) {
        break missingId;
      }

      id = R.id.item_ent_main_avatar;
      missingName = "itemEntMainAvatar";
      ImageView itemEntMainAvatar = rootView.findViewById(id);
      if (itemEntMainAvatar == null) {
        break missingId;
      }

      id = R.id.item_ent_main_avatar_layout;
      missingName = "itemEntMainAvatarLayout";
      GradientBorderLayout itemEntMainAvatarLayout = rootView.findViewById(id);
      if (itemEntMainAvatarLayout == null) {
        break missingId;
      }

      id = R.id.item_ent_main_game;
      missingName = "itemEntMainGame";
      IconFontTextView itemEntMainGame = rootView.findViewById(id);
      if (itemEntMainGame == null) {
        break missingId;
      }

      id = R.id.item_ent_main_mic;
      missingName = "itemEntMainMic";
      IconFontTextView itemEntMainMic = rootView.findViewById(id);
      if (itemEntMainMic == null) {
        break missingId;
      }

      id = R.id.item_ent_main_status;
      missingName = "itemEntMainStatus";
      IconFontTextView itemEntMainStatus = rootView.findViewById(id);
      if (itemEntMainStatus == null) {
        break missingId;
      }

      id = R.id.llIdentity;
      missingName = "llIdentity";
      LinearLayout llIdentity = rootView.findViewById(id);
      if (llIdentity == null) {
        break missingId;
      }

      id = R.id.receiveGiftLayout;
      missingName = "receiveGiftLayout";
      GameSeatReceiveGiftLayout receiveGiftLayout = rootView.findViewById(id);
      if (receiveGiftLayout == null) {
        break missingId;
      }

      id = R.id.tvIdentity;
      missingName = "tvIdentity";
      TextView tvIdentity = rootView.findViewById(id);
      if (tvIdentity == null) {
        break missingId;
      }

      id = R.id.tvSeatNo;
      missingName = "tvSeatNo";
      TextView tvSeatNo = rootView.findViewById(id);
      if (tvSeatNo == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only once every lookup has succeeded; a root of another
      // type throws ClassCastException here.
      return new ViewGameRoomSeatBinding((ConstraintLayout) rootView, entModeWaveBack,
          iftvLeaveStatus, itemEntMainAvatar, itemEntMainAvatarLayout, itemEntMainGame,
          itemEntMainMic, itemEntMainStatus, llIdentity, receiveGiftLayout, tvIdentity, tvSeatNo);
    }
    // missingName holds the name set just before the failed lookup, for example tvSeatNo when that
    // is the only absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
