/*
 * Inflates or wraps the item_group_my_room layout and exposes its seven child views as typed final
 * fields, with the ConstraintLayout root returned by getRoot. Both inflate overloads end in bind.
 * bind is the one place that looks up every view by resource ID, and it either builds the binding
 * or fails with the name of the first view it could not find. The binding holds nothing but the
 * view references captured when it is built.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ItemGroupMyRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView audienceImg;

  @NonNull
  public final IconFontTextView iftvAddRoom;

  @NonNull
  public final FrameLayout ivAudienceModeLayout;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvNoRoomTips;

  @NonNull
  public final View vHold;

  @NonNull
  public final ConstraintLayout vMyRoomItem;

  /**
   * Private, so only bind can create an instance, and bind calls it only after every lookup has
   * returned a non-null view.
   */
  private ItemGroupMyRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull IconFontTextView iftvAddRoom,
      @NonNull FrameLayout ivAudienceModeLayout, @NonNull ImageView ivPortrait,
      @NonNull TextView tvNoRoomTips, @NonNull View vHold, @NonNull ConstraintLayout vMyRoomItem) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.iftvAddRoom = iftvAddRoom;
    this.ivAudienceModeLayout = ivAudienceModeLayout;
    this.ivPortrait = ivPortrait;
    this.tvNoRoomTips = tvNoRoomTips;
    this.vHold = vHold;
    this.vMyRoomItem = vMyRoomItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupMyRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes have no container to build layout
    // params from. Use the three-argument overload when the row will sit inside a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupMyRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can size the root from it. Attaching is left to
    // the explicit addView below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_my_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupMyRoomBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records the field name before its lookup, so breaking out of this labeled block
    // leaves missingId naming the first view not found. For example, a layout lacking audience_img
    // throws with "audienceImg", which is the field name, not the resource name.
    missingId: {
      missingId = "audienceImg";
      IconFontTextView audienceImg = (IconFontTextView) rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "iftvAddRoom";
      IconFontTextView iftvAddRoom = (IconFontTextView) rootView.findViewById(R.id.iftvAddRoom);
      if (iftvAddRoom == null) {
        break missingId;
      }

      missingId = "ivAudienceModeLayout";
      FrameLayout ivAudienceModeLayout = (FrameLayout) rootView.findViewById(R.id.ivAudienceModeLayout);
      if (ivAudienceModeLayout == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "tvNoRoomTips";
      TextView tvNoRoomTips = (TextView) rootView.findViewById(R.id.tvNoRoomTips);
      if (tvNoRoomTips == null) {
        break missingId;
      }

      missingId = "vHold";
      View vHold = rootView.findViewById(R.id.vHold);
      if (vHold == null) {
        break missingId;
      }

      missingId = "vMyRoomItem";
      ConstraintLayout vMyRoomItem = (ConstraintLayout) rootView.findViewById(R.id.vMyRoomItem);
      if (vMyRoomItem == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, so a tree whose root is another type throws
      // ClassCastException even after all children were found.
      return new ItemGroupMyRoomBinding((ConstraintLayout) rootView, audienceImg, iftvAddRoom,
          ivAudienceModeLayout, ivPortrait, tvNoRoomTips, vHold, vMyRoomItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
