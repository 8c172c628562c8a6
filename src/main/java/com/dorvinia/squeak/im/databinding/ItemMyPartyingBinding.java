/*
 * Binds the item_my_partying layout, a ConstraintLayout root, to seven typed child references,
 * including three IconFontTextViews and a RoomStatusPortraitView. inflate builds the view tree and
 * passes its root to bind. bind resolves the ids in declaration order and returns a binding only
 * when every lookup succeeds. The first absent view ends the lookups and is reported by field name
 * in a NullPointerException. Each reference is fixed at bind time; nothing is looked up again
 * later.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.im.R;

public final class ItemMyPartyingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView audienceImg;

  @NonNull
  public final IconFontTextView iftATip;

  @NonNull
  public final IconFontTextView iftCreateRoom;

  @NonNull
  public final FrameLayout ivAudienceModeLayout;

  /**
   * Typed as RoomStatusPortraitView, so bind requires that class or a subclass at ivRoomPortrait,
   * or the assignment throws ClassCastException.
   */
  @NonNull
  public final RoomStatusPortraitView ivRoomPortrait;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final TextView tvTip;

  private ItemMyPartyingBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull IconFontTextView iftATip,
      @NonNull IconFontTextView iftCreateRoom, @NonNull FrameLayout ivAudienceModeLayout,
      @NonNull RoomStatusPortraitView ivRoomPortrait, @NonNull LinearLayout llTip,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.iftATip = iftATip;
    this.iftCreateRoom = iftCreateRoom;
    this.ivAudienceModeLayout = ivAudienceModeLayout;
    this.ivRoomPortrait = ivRoomPortrait;
    this.llTip = llTip;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyPartyingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from the resource's layout_ attributes;
    // params are only assigned once the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyPartyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root rather than the parent, which the cast in
    // bind depends on; attachToParent true then adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_my_partying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyPartyingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "audienceImg";
      // The reported name is the field name, not the resource id: a layout missing
      // R.id.audience_img produces "Missing required view with ID: audienceImg".
      IconFontTextView audienceImg = rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "iftATip";
      IconFontTextView iftATip = rootView.findViewById(R.id.iftATip);
      if (iftATip == null) {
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

      missingId = "ivRoomPortrait";
      RoomStatusPortraitView ivRoomPortrait = rootView.findViewById(R.id.ivRoomPortrait);
      if (ivRoomPortrait == null) {
        break missingId;
      }

      missingId = "llTip";
      LinearLayout llTip = rootView.findViewById(R.id.llTip);
      if (llTip == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      // The cast assumes rootView is a ConstraintLayout, which holds when it came from inflate
      // with item_my_partying.
      return new ItemMyPartyingBinding((ConstraintLayout) rootView, audienceImg, iftATip,
          iftCreateRoom, ivAudienceModeLayout, ivRoomPortrait, llTip, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
