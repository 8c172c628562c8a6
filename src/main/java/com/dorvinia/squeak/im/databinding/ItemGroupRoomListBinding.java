/*
 * Inflates or wraps the item_group_room_list layout and exposes fourteen child views as typed
 * final fields, with the ConstraintLayout root returned by getRoot. These include audience views,
 * room icons, a portrait, a Lottie animation view, a screen-share layout and several text labels.
 * Both inflate overloads pass the inflated root to bind. bind resolves all fourteen IDs in field
 * order and either constructs the binding or throws naming the first absent view. After
 * construction the binding only holds these references.
 */
package com.dorvinia.squeak.im.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ItemGroupRoomListBinding implements ViewBinding {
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
  public final IconFontTextView iftvAddRoom;

  @NonNull
  public final IconFontTextView iftvRoom;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LottieAnimationView lottieRoomLive;

  @NonNull
  public final ConstraintLayout screenShareLayout;

  @NonNull
  public final TextView tvGroupNum;

  @NonNull
  public final TextView tvMyRoomTips;

  @NonNull
  public final TextView tvRoomTitle;

  /**
   * The fifteen parameters are positional. Several share a type, such as the five TextViews and
   * the four ConstraintLayouts counting the root, so swapping two of them in the call from bind
   * would still compile but bind the wrong view.
   */
  private ItemGroupRoomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull LinearLayout audienceInfoLayout,
      @NonNull ConstraintLayout audienceLayout, @NonNull TextView audienceNum,
      @NonNull TextView audienceText, @NonNull IconFontTextView iftvAddRoom,
      @NonNull IconFontTextView iftvRoom, @NonNull ConstraintLayout item,
      @NonNull ImageView ivPortrait, @NonNull LottieAnimationView lottieRoomLive,
      @NonNull ConstraintLayout screenShareLayout, @NonNull TextView tvGroupNum,
      @NonNull TextView tvMyRoomTips, @NonNull TextView tvRoomTitle) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.audienceInfoLayout = audienceInfoLayout;
    this.audienceLayout = audienceLayout;
    this.audienceNum = audienceNum;
    this.audienceText = audienceText;
    this.iftvAddRoom = iftvAddRoom;
    this.iftvRoom = iftvRoom;
    this.item = item;
    this.ivPortrait = ivPortrait;
    this.lottieRoomLive = lottieRoomLive;
    this.screenShareLayout = screenShareLayout;
    this.tvGroupNum = tvGroupNum;
    this.tvMyRoomTips = tvMyRoomTips;
    this.tvRoomTitle = tvRoomTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not turned into layout params. Rows shown
    // in a list container should use the overload that takes a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. The root is attached solely through the addView
    // below, so attachToParent set to true with a null parent throws.
    View root = inflater.inflate(R.layout.item_group_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupRoomListBinding bind(@NonNull View rootView) {
    String missingId;
    // With fourteen lookups, order matters for diagnosis. If both tvGroupNum and tvRoomTitle are
    // missing, the message names "tvGroupNum" because it is checked first.
    missingId: {
      missingId = "audienceImg";
      // The resource ID audience_img maps to the field name audienceImg in the error message.
      IconFontTextView audienceImg = (IconFontTextView) rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "audienceInfoLayout";
      LinearLayout audienceInfoLayout = (LinearLayout) rootView.findViewById(R.id.audienceInfoLayout);
      if (audienceInfoLayout == null) {
        break missingId;
      }

      missingId = "audienceLayout";
      // Resource IDs here mix snake case and camel case, for example audience_layout and
      // audienceNum. The message always uses the camel-case field name.
      ConstraintLayout audienceLayout = (ConstraintLayout) rootView.findViewById(R.id.audience_layout);
      if (audienceLayout == null) {
        break missingId;
      }

      missingId = "audienceNum";
      TextView audienceNum = (TextView) rootView.findViewById(R.id.audienceNum);
      if (audienceNum == null) {
        break missingId;
      }

      missingId = "audienceText";
      TextView audienceText = (TextView) rootView.findViewById(R.id.audience_text);
      if (audienceText == null) {
        break missingId;
      }

      missingId = "iftvAddRoom";
      IconFontTextView iftvAddRoom = (IconFontTextView) rootView.findViewById(R.id.iftvAddRoom);
      if (iftvAddRoom == null) {
        break missingId;
      }

      missingId = "iftvRoom";
      IconFontTextView iftvRoom = (IconFontTextView) rootView.findViewById(R.id.iftvRoom);
      if (iftvRoom == null) {
        break missingId;
      }

      missingId = "item";
      // The ID item is checked like any other child, separately from the root that getRoot
      // returns.
      ConstraintLayout item = (ConstraintLayout) rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "lottieRoomLive";
      // The cast requires this ID to be a LottieAnimationView and throws ClassCastException
      // otherwise.
      LottieAnimationView lottieRoomLive = (LottieAnimationView) rootView.findViewById(R.id.lottieRoomLive);
      if (lottieRoomLive == null) {
        break missingId;
      }

      missingId = "screenShareLayout";
      ConstraintLayout screenShareLayout = (ConstraintLayout) rootView.findViewById(R.id.screenShareLayout);
      if (screenShareLayout == null) {
        break missingId;
      }

      missingId = "tvGroupNum";
      TextView tvGroupNum = (TextView) rootView.findViewById(R.id.tvGroupNum);
      if (tvGroupNum == null) {
        break missingId;
      }

      missingId = "tvMyRoomTips";
      TextView tvMyRoomTips = (TextView) rootView.findViewById(R.id.tvMyRoomTips);
      if (tvMyRoomTips == null) {
        break missingId;
      }

      missingId = "tvRoomTitle";
      TextView tvRoomTitle = (TextView) rootView.findViewById(R.id.tvRoomTitle);
      if (tvRoomTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null, so every public field of the
      // binding is set.
      return new ItemGroupRoomListBinding((ConstraintLayout) rootView, audienceImg,
          audienceInfoLayout, audienceLayout, audienceNum, audienceText, iftvAddRoom, iftvRoom,
          item, ivPortrait, lottieRoomLive, screenShareLayout, tvGroupNum, tvMyRoomTips,
          tvRoomTitle);
    }
    // concat appends the recorded field name to the fixed prefix to form the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
