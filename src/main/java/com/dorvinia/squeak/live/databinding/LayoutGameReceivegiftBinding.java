/*
 * Provides typed references into a received-gift layout: a RelativeLayout root with an ImageView,
 * a plain View, a LinearLayout, a nested RelativeLayout and a StrokeTextView. Instances come only
 * from inflate or bind. inflate inflates the resource detached, adds it to the parent on request,
 * and hands the root to bind. bind checks all five children in order and throws
 * NullPointerException naming the first missing one.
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

public final class LayoutGameReceivegiftBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGift;

  /**
   * Declared as a plain View, so only View methods are available here; anything type-specific
   * needs a cast by the caller.
   */
  @NonNull
  public final View ivGiftBg;

  @NonNull
  public final LinearLayout llGiftnum;

  /**
   * Also a RelativeLayout, like the root. Because findViewById matches the view it is called on,
   * this is the root itself if the root has R.id.rl_receive_gift, and a nested view otherwise.
   */
  @NonNull
  public final RelativeLayout rlReceiveGift;

  @NonNull
  public final StrokeTextView tvGiftnum;

  private LayoutGameReceivegiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGift,
      @NonNull View ivGiftBg, @NonNull LinearLayout llGiftnum,
      @NonNull RelativeLayout rlReceiveGift, @NonNull StrokeTextView tvGiftnum) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.ivGiftBg = ivGiftBg;
    this.llGiftnum = llGiftnum;
    this.rlReceiveGift = rlReceiveGift;
    this.tvGiftnum = tvGiftnum;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameReceivegiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameReceivegiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_game_receivegift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameReceivegiftBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    String missingId;
    missingId: {
      // Snake-case resource IDs map to camel-case field names, and missingId uses the field form,
      // so a missing R.id.tv_giftnum is reported as "tvGiftnum".
      ImageView ivGift = rootView.findViewById(R.id.iv_gift);
      if (ivGift == null) {
        missingId = "ivGift";
        break missingId;
      }
      View ivGiftBg = rootView.findViewById(R.id.iv_gift_bg);
      if (ivGiftBg == null) {
        missingId = "ivGiftBg";
        break missingId;
      }
      LinearLayout llGiftnum = rootView.findViewById(R.id.ll_giftnum);
      if (llGiftnum == null) {
        missingId = "llGiftnum";
        break missingId;
      }
      RelativeLayout rlReceiveGift = rootView.findViewById(R.id.rl_receive_gift);
      if (rlReceiveGift == null) {
        missingId = "rlReceiveGift";
        break missingId;
      }
      StrokeTextView tvGiftnum = rootView.findViewById(R.id.tv_giftnum);
      if (tvGiftnum == null) {
        missingId = "tvGiftnum";
        break missingId;
      }
      return new LayoutGameReceivegiftBinding((RelativeLayout) rootView, ivGift, ivGiftBg,
          llGiftnum, rlReceiveGift, tvGiftnum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
