/*
 * Inflates or wraps the item_group_room layout and exposes four child views, including a
 * RoomStatusPortraitView, as typed final fields, with the FrameLayout root returned by getRoot.
 * The inflate overloads only produce a view tree, and bind turns it into a binding. bind looks
 * each view up by ID and stops at the first one that is absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.im.R;

public final class ItemGroupRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconFontTextView audienceImg;

  @NonNull
  public final FrameLayout ivAudienceModeLayout;

  @NonNull
  public final RoomStatusPortraitView ivRoomPortrait;

  @NonNull
  public final FrameLayout vRoomItem;

  private ItemGroupRoomBinding(@NonNull FrameLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull FrameLayout ivAudienceModeLayout,
      @NonNull RoomStatusPortraitView ivRoomPortrait, @NonNull FrameLayout vRoomItem) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.ivAudienceModeLayout = ivAudienceModeLayout;
    this.ivRoomPortrait = ivRoomPortrait;
    this.vRoomItem = vRoomItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater. Attaching happens through addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_group_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupRoomBinding bind(@NonNull View rootView) {
    String missingId;
    // A break jumps past the constructor call to the throw, so a binding with a null field cannot
    // be returned.
    missingId: {
      missingId = "audienceImg";
      // The audience_img ID is reported as "audienceImg" when missing.
      IconFontTextView audienceImg = (IconFontTextView) rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "ivAudienceModeLayout";
      FrameLayout ivAudienceModeLayout = (FrameLayout) rootView.findViewById(R.id.ivAudienceModeLayout);
      if (ivAudienceModeLayout == null) {
        break missingId;
      }

      missingId = "ivRoomPortrait";
      // The cast throws ClassCastException if the ID resolves to a view that is not a
      // RoomStatusPortraitView.
      RoomStatusPortraitView ivRoomPortrait = (RoomStatusPortraitView) rootView.findViewById(R.id.ivRoomPortrait);
      if (ivRoomPortrait == null) {
        break missingId;
      }

      missingId = "vRoomItem";
      FrameLayout vRoomItem = (FrameLayout) rootView.findViewById(R.id.vRoomItem);
      if (vRoomItem == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, separate from the vRoomItem FrameLayout looked up
      // above.
      return new ItemGroupRoomBinding((FrameLayout) rootView, audienceImg, ivAudienceModeLayout,
          ivRoomPortrait, vRoomItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
