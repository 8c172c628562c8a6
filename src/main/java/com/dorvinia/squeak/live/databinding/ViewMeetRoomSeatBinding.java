/*
 * Binds a seat layout that is inflated straight into a parent the caller supplies, so that parent
 * becomes the binding's root. inflate adds the layout's views to the parent and then runs bind
 * over it. bind checks eleven required views in a fixed order and stops at the first missing one,
 * reporting its field name. The avatar box is wrapped in its own nested binding instead of being
 * kept as a raw view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.GradientBorderLayout;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.MeetRoomSeatReceiveGiftLayout;

public final class ViewMeetRoomSeatBinding implements ViewBinding {
  /**
   * This is whatever view bind was called with; through inflate it is the caller's parent, so
   * getRoot returns a container the caller already owns.
   */
  @NonNull
  private final View rootView;

  /**
   * Nested binding for the avatar box; its inner views are reached through this object.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final ImageView entModeWaveBack;

  @NonNull
  public final ImageView entModeWaveFront;

  @NonNull
  public final IconFontTextView iftAddFriend;

  @NonNull
  public final ImageView iftRoomerTag;

  @NonNull
  public final ImageView itemEntMainAvatar;

  @NonNull
  public final GradientBorderLayout itemEntMainAvatarLayout;

  @NonNull
  public final IconFontTextView itemEntMainMic;

  @NonNull
  public final IconFontTextView itemEntMainStatus;

  @NonNull
  public final MeetRoomSeatReceiveGiftLayout receiveGiftLayout;

  @NonNull
  public final TextView tvSeatNo;

  /**
   * Arguments are taken by position, so any change to the field list must keep this order in step
   * with the call at the end of bind.
   */
  private ViewMeetRoomSeatBinding(@NonNull View rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull ImageView entModeWaveBack,
      @NonNull ImageView entModeWaveFront, @NonNull IconFontTextView iftAddFriend,
      @NonNull ImageView iftRoomerTag, @NonNull ImageView itemEntMainAvatar,
      @NonNull GradientBorderLayout itemEntMainAvatarLayout,
      @NonNull IconFontTextView itemEntMainMic, @NonNull IconFontTextView itemEntMainStatus,
      @NonNull MeetRoomSeatReceiveGiftLayout receiveGiftLayout, @NonNull TextView tvSeatNo) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.entModeWaveBack = entModeWaveBack;
    this.entModeWaveFront = entModeWaveFront;
    this.iftAddFriend = iftAddFriend;
    this.iftRoomerTag = iftRoomerTag;
    this.itemEntMainAvatar = itemEntMainAvatar;
    this.itemEntMainAvatarLayout = itemEntMainAvatarLayout;
    this.itemEntMainMic = itemEntMainMic;
    this.itemEntMainStatus = itemEntMainStatus;
    this.receiveGiftLayout = receiveGiftLayout;
    this.tvSeatNo = tvSeatNo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMeetRoomSeatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached to parent, and parent is what gets bound, so a null parent leaves
    // nothing to bind; this check fails first with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's views to parent, so the caller must not add
    // them again.
    inflater.inflate(R.layout.view_meet_room_seat, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMeetRoomSeatBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "IvAvatarBox";
      // The raw view is checked before it is wrapped, so a missing avatar box is reported here
      // under the name IvAvatarBox.
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      id = "entModeWaveBack";
      ImageView entModeWaveBack = rootView.findViewById(R.id.ent_mode_wave_back);
      if (entModeWaveBack == null) {
        break missingId;
      }

      id = "entModeWaveFront";
      ImageView entModeWaveFront = rootView.findViewById(R.id.ent_mode_wave_front);
      if (entModeWaveFront == null) {
        break missingId;
      }

      id = "iftAddFriend";
      IconFontTextView iftAddFriend = rootView.findViewById(R.id.iftAddFriend);
      if (iftAddFriend == null) {
        break missingId;
      }

      id = "iftRoomerTag";
      ImageView iftRoomerTag = rootView.findViewById(R.id.iftRoomerTag);
      if (iftRoomerTag == null) {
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

      id = "receiveGiftLayout";
      // The lookup is limited to rootView's subtree, so this id, also used by the other seat
      // binding, resolves only within this seat; the result is cast to
      // MeetRoomSeatReceiveGiftLayout on assignment.
      MeetRoomSeatReceiveGiftLayout receiveGiftLayout = rootView.findViewById(R.id.receiveGiftLayout);
      if (receiveGiftLayout == null) {
        break missingId;
      }

      id = "tvSeatNo";
      TextView tvSeatNo = rootView.findViewById(R.id.tvSeatNo);
      if (tvSeatNo == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first gap. If both entModeWaveBack and tvSeatNo
      // are absent, the message ends with entModeWaveBack and tvSeatNo is never searched.
      return new ViewMeetRoomSeatBinding(rootView, binding_IvAvatarBox, entModeWaveBack,
          entModeWaveFront, iftAddFriend, iftRoomerTag, itemEntMainAvatar, itemEntMainAvatarLayout,
          itemEntMainMic, itemEntMainStatus, receiveGiftLayout, tvSeatNo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
