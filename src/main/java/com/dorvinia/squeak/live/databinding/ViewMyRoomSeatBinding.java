/*
 * Binds a seat layout with a ConstraintLayout root holding avatar, mic, status, identity, gift and
 * seat-number views. inflate creates the layout detached, adds it to the parent only when asked,
 * and passes the root to bind. bind looks up all eleven required children in field order. It
 * throws, naming the first one it cannot find, before any binding object exists.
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
import com.dorvinia.squeak.live.gift.views.SeatReceiveGiftLayout;

public final class ViewMyRoomSeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView entModeWaveBack;

  @NonNull
  public final IconFontTextView iftvLeaveStatus;

  @NonNull
  public final ImageView itemEntMainAvatar;

  @NonNull
  public final GradientBorderLayout itemEntMainAvatarLayout;

  @NonNull
  public final IconFontTextView itemEntMainMic;

  @NonNull
  public final IconFontTextView itemEntMainStatus;

  @NonNull
  public final LinearLayout llIdentity;

  /**
   * This uses the same id as the gift layout in the meet-room seat binding but a different class,
   * SeatReceiveGiftLayout. The lookup is limited to this root's subtree, so the two never resolve
   * to each other.
   */
  @NonNull
  public final SeatReceiveGiftLayout receiveGiftLayout;

  @NonNull
  public final TextView tvBeckoningValue;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final TextView tvSeatNo;

  /**
   * All fields are passed by position; keeping this parameter order identical to the final call in
   * bind is what keeps each view in its own field.
   */
  private ViewMyRoomSeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView entModeWaveBack, @NonNull IconFontTextView iftvLeaveStatus,
      @NonNull ImageView itemEntMainAvatar, @NonNull GradientBorderLayout itemEntMainAvatarLayout,
      @NonNull IconFontTextView itemEntMainMic, @NonNull IconFontTextView itemEntMainStatus,
      @NonNull LinearLayout llIdentity, @NonNull SeatReceiveGiftLayout receiveGiftLayout,
      @NonNull TextView tvBeckoningValue, @NonNull TextView tvIdentity,
      @NonNull TextView tvSeatNo) {
    this.rootView = rootView;
    this.entModeWaveBack = entModeWaveBack;
    this.iftvLeaveStatus = iftvLeaveStatus;
    this.itemEntMainAvatar = itemEntMainAvatar;
    this.itemEntMainAvatarLayout = itemEntMainAvatarLayout;
    this.itemEntMainMic = itemEntMainMic;
    this.itemEntMainStatus = itemEntMainStatus;
    this.llIdentity = llIdentity;
    this.receiveGiftLayout = receiveGiftLayout;
    this.tvBeckoningValue = tvBeckoningValue;
    this.tvIdentity = tvIdentity;
    this.tvSeatNo = tvSeatNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyRoomSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyRoomSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // what bind later casts. The optional add follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_my_room_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyRoomSeatBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "entModeWaveBack";
      // Resource ids mix snake_case and camelCase, so an error names the field, not the resource;
      // this one fails as entModeWaveBack for ent_mode_wave_back.
      ImageView entModeWaveBack = rootView.findViewById(R.id.ent_mode_wave_back);
      if (entModeWaveBack == null) {
        break missingId;
      }

      id = "iftvLeaveStatus";
      IconFontTextView iftvLeaveStatus = rootView.findViewById(R.id.iftvLeaveStatus);
      if (iftvLeaveStatus == null) {
        break missingId;
      }

      id = "itemEntMainAvatar";
      ImageView itemEntMainAvatar = rootView.findViewById(R.id.item_ent_main_avatar);
      if (itemEntMainAvatar == null) {
        break missingId;
      }

      id = "itemEntMainAvatarLayout";
      GradientBorderLayout itemEntMainAvatarLayout = rootView.findViewById(R.id.item_ent_main_avatar_layout);
      if (itemEntMainAvatarLayout == null) {
        break missingId;
      }

      id = "itemEntMainMic";
      IconFontTextView itemEntMainMic = rootView.findViewById(R.id.item_ent_main_mic);
      if (itemEntMainMic == null) {
        break missingId;
      }

      id = "itemEntMainStatus";
      IconFontTextView itemEntMainStatus = rootView.findViewById(R.id.item_ent_main_status);
      if (itemEntMainStatus == null) {
        break missingId;
      }

      id = "llIdentity";
      LinearLayout llIdentity = rootView.findViewById(R.id.llIdentity);
      if (llIdentity == null) {
        break missingId;
      }

      id = "receiveGiftLayout";
      SeatReceiveGiftLayout receiveGiftLayout = rootView.findViewById(R.id.receiveGiftLayout);
      if (receiveGiftLayout == null) {
        break missingId;
      }

      id = "tvBeckoningValue";
      TextView tvBeckoningValue = rootView.findViewById(R.id.tvBeckoningValue);
      if (tvBeckoningValue == null) {
        break missingId;
      }

      id = "tvIdentity";
      TextView tvIdentity = rootView.findViewById(R.id.tvIdentity);
      if (tvIdentity == null) {
        break missingId;
      }

      id = "tvSeatNo";
      TextView tvSeatNo = rootView.findViewById(R.id.tvSeatNo);
      if (tvSeatNo == null) {
        break missingId;
      }

      // Every lookup succeeded at this point, so each @NonNull field receives a non-null view; the
      // cast of rootView still throws if the root is not a ConstraintLayout.
      return new ViewMyRoomSeatBinding((ConstraintLayout) rootView, entModeWaveBack,
          iftvLeaveStatus, itemEntMainAvatar, itemEntMainAvatarLayout, itemEntMainMic,
          itemEntMainStatus, llIdentity, receiveGiftLayout, tvBeckoningValue, tvIdentity, tvSeatNo);
    }
    // Example: a layout lacking tvIdentity and tvSeatNo throws Missing required view with ID:
    // tvIdentity, since tvIdentity is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
