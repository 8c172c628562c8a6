/*
 * Binds the views of the layout_meet_room_receivegift layout to typed final fields, so callers
 * reach each child without their own lookups. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up the five children in a fixed order and calls the private
 * constructor only when every one was found. A finished binding therefore holds no null child, and
 * its root is always a RelativeLayout because bind casts it to that type.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.StrokeTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutMeetRoomReceivegiftBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, whose RelativeLayout return type spares callers a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final View ivGiftBg;

  @NonNull
  public final LinearLayout llGiftnum;

  @NonNull
  public final RelativeLayout rlReceiveGift;

  @NonNull
  public final StrokeTextView tvGiftnum;

  private LayoutMeetRoomReceivegiftBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivGift, @NonNull View ivGiftBg, @NonNull LinearLayout llGiftnum,
      @NonNull RelativeLayout rlReceiveGift, @NonNull StrokeTextView tvGiftnum) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.ivGiftBg = ivGiftBg;
    this.llGiftnum = llGiftnum;
    this.rlReceiveGift = rlReceiveGift;
    this.tvGiftnum = tvGiftnum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and gets no layout params from a
   * container.
   */
  @NonNull
  public static LayoutMeetRoomReceivegiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but attaches the root by hand afterwards. parent must be
   * non-null whenever attachToParent is true, otherwise addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutMeetRoomReceivegiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_meet_room_receivegift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeetRoomReceivegiftBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its field name.
    int id;
    // Each lookup casts its result, so a view found under the right ID but of another class throws
    // ClassCastException instead of the exception below.
    String missingId;
    missingId: {
      id = R.id.iv_gift;
      ImageView ivGift = (ImageView) rootView.findViewById(id);
      if (ivGift == null) {
        missingId = "ivGift";
        break missingId;
      }

      id = R.id.iv_gift_bg;
      View ivGiftBg = rootView.findViewById(id);
      if (ivGiftBg == null) {
        missingId = "ivGiftBg";
        break missingId;
      }

      id = R.id.ll_giftnum;
      LinearLayout llGiftnum = (LinearLayout) rootView.findViewById(id);
      if (llGiftnum == null) {
        missingId = "llGiftnum";
        break missingId;
      }

      id = R.id.rl_receive_gift;
      RelativeLayout rlReceiveGift = (RelativeLayout) rootView.findViewById(id);
      if (rlReceiveGift == null) {
        missingId = "rlReceiveGift";
        break missingId;
      }

      id = R.id.tv_giftnum;
      StrokeTextView tvGiftnum = (StrokeTextView) rootView.findViewById(id);
      if (tvGiftnum == null) {
        missingId = "tvGiftnum";
        break missingId;
      }

      return new LayoutMeetRoomReceivegiftBinding((RelativeLayout) rootView, ivGift, ivGiftBg,
          llGiftnum, rlReceiveGift, tvGiftnum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
