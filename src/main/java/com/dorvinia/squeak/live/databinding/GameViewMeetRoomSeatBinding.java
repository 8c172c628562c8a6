/*
 * Holds direct references to the twelve child views of the R.layout.game_view_meet_room_seat
 * layout, so callers reach them without repeated lookups. inflate adds the layout's views straight
 * into a caller-supplied parent and then binds that parent, so the parent becomes the root. bind
 * can also be called on any existing view that contains the same children. bind resolves each view
 * by ID in a fixed order and either returns a fully populated binding or throws on the first
 * missing one, so no field is ever null in an instance.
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
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.views.GradientBorderLayout;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.MeetRoomSeatReceiveGiftLayout;

public final class GameViewMeetRoomSeatBinding implements ViewBinding {
  /**
   * This is not a view of the inflated layout itself. After inflate it is the parent the layout
   * was inflated into, and after bind it is whatever view was passed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SVGAImageView IvAvatarBox;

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

  @NonNull
  public final View viewRoomerOutSide;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * each argument is non-null.
   */
  private GameViewMeetRoomSeatBinding(@NonNull View rootView, @NonNull SVGAImageView IvAvatarBox,
      @NonNull ImageView entModeWaveBack, @NonNull ImageView entModeWaveFront,
      @NonNull IconFontTextView iftAddFriend, @NonNull ImageView iftRoomerTag,
      @NonNull ImageView itemEntMainAvatar, @NonNull GradientBorderLayout itemEntMainAvatarLayout,
      @NonNull IconFontTextView itemEntMainMic, @NonNull IconFontTextView itemEntMainStatus,
      @NonNull MeetRoomSeatReceiveGiftLayout receiveGiftLayout, @NonNull TextView tvSeatNo,
      @NonNull View viewRoomerOutSide) {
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
    this.viewRoomerOutSide = viewRoomerOutSide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewMeetRoomSeatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here
    // explicitly; the layout's views are added to parent and have nowhere else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because the lookups below run against parent.
    inflater.inflate(R.layout.game_view_meet_room_seat, parent);
    // bind searches parent and all its descendants. If parent already held views with the same
    // IDs, findViewById may return those instead of the newly added ones.
    return bind(parent);
  }

  @NonNull
  public static GameViewMeetRoomSeatBinding bind(@NonNull View rootView) {
    // missingId always holds the name of the lookup being attempted, so a null result that breaks
    // out of the labeled block leaves it naming exactly that view.
    String missingId;
    missingId: {
      missingId = "IvAvatarBox";
      // findViewById returns null when neither rootView nor any descendant has the ID. A found
      // view of an incompatible class fails with ClassCastException at this assignment instead.
      SVGAImageView IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }

      missingId = "entModeWaveBack";
      // Messages use field names, not resource names: a missing R.id.ent_mode_wave_back is
      // reported as entModeWaveBack.
      ImageView entModeWaveBack = rootView.findViewById(R.id.ent_mode_wave_back);
      if (entModeWaveBack == null) {
        break missingId;
      }

      missingId = "entModeWaveFront";
      ImageView entModeWaveFront = rootView.findViewById(R.id.ent_mode_wave_front);
      if (entModeWaveFront == null) {
        break missingId;
      }

      missingId = "iftAddFriend";
      IconFontTextView iftAddFriend = rootView.findViewById(R.id.iftAddFriend);
      if (iftAddFriend == null) {
        break missingId;
      }

      missingId = "iftRoomerTag";
      ImageView iftRoomerTag = rootView.findViewById(R.id.iftRoomerTag);
      if (iftRoomerTag == null) {
        break missingId;
      }

      missingId = "itemEntMainAvatar";
      ImageView itemEntMainAvatar = rootView.findViewById(R.id.item_ent_main_avatar);
      if (itemEntMainAvatar == null) {
        break missingId;
      }

      missingId = "itemEntMainAvatarLayout";
      GradientBorderLayout itemEntMainAvatarLayout = rootView.findViewById(R.id.item_ent_main_avatar_layout);
      if (itemEntMainAvatarLayout == null) {
        break missingId;
      }

      missingId = "itemEntMainMic";
      IconFontTextView itemEntMainMic = rootView.findViewById(R.id.item_ent_main_mic);
      if (itemEntMainMic == null) {
        break missingId;
      }

      missingId = "itemEntMainStatus";
      IconFontTextView itemEntMainStatus = rootView.findViewById(R.id.item_ent_main_status);
      if (itemEntMainStatus == null) {
        break missingId;
      }

      missingId = "receiveGiftLayout";
      MeetRoomSeatReceiveGiftLayout receiveGiftLayout = rootView.findViewById(R.id.receiveGiftLayout);
      if (receiveGiftLayout == null) {
        break missingId;
      }

      missingId = "tvSeatNo";
      TextView tvSeatNo = rootView.findViewById(R.id.tvSeatNo);
      if (tvSeatNo == null) {
        break missingId;
      }

      missingId = "viewRoomerOutSide";
      View viewRoomerOutSide = rootView.findViewById(R.id.viewRoomerOutSide);
      if (viewRoomerOutSide == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeed, and the constructor receives
      // rootView unchanged as the root.
      return new GameViewMeetRoomSeatBinding(rootView, IvAvatarBox, entModeWaveBack,
          entModeWaveFront, iftAddFriend, iftRoomerTag, itemEntMainAvatar, itemEntMainAvatarLayout,
          itemEntMainMic, itemEntMainStatus, receiveGiftLayout, tvSeatNo, viewRoomerOutSide);
    }
    // This is reached only by a break, and only the first missing view is reported: if both
    // tvSeatNo and viewRoomerOutSide are absent, the message ends with tvSeatNo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
