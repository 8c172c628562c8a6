/*
 * Wraps the received-gift layout, whose root is a RelativeLayout, in a binding that exposes five
 * child views as typed fields. Either inflate overload inflates the layout unattached, optionally
 * adds it to a parent and passes the new root to bind. bind resolves each id in turn and either
 * builds the binding or throws, naming the first absent field.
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

public final class LayoutReceivegiftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGift;

  /**
   * Typed as plain View, so bind stores whatever view carries this id without a cast.
   */
  @NonNull
  public final View ivGiftBg;

  @NonNull
  public final LinearLayout llGiftnum;

  @NonNull
  public final RelativeLayout rlReceiveGift;

  @NonNull
  public final StrokeTextView tvGiftnum;

  private LayoutReceivegiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGift,
      @NonNull View ivGiftBg, @NonNull LinearLayout llGiftnum, @NonNull RelativeLayout rlReceiveGift,
      @NonNull StrokeTextView tvGiftnum) {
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
   * The root is cast to RelativeLayout only after all five lookups succeed, so a root of another
   * class passes the lookups and then fails with ClassCastException.
   */
  @NonNull
  public static LayoutReceivegiftBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found
    String missingId;
    missingId: {
      missingId = "ivGift";
      ImageView ivGift = (ImageView) rootView.findViewById(R.id.iv_gift);
      if (ivGift == null) {
        break missingId;
      }

      missingId = "ivGiftBg";
      View ivGiftBg = rootView.findViewById(R.id.iv_gift_bg);
      if (ivGiftBg == null) {
        break missingId;
      }

      missingId = "llGiftnum";
      LinearLayout llGiftnum = (LinearLayout) rootView.findViewById(R.id.ll_giftnum);
      if (llGiftnum == null) {
        break missingId;
      }

      missingId = "rlReceiveGift";
      RelativeLayout rlReceiveGift = (RelativeLayout) rootView.findViewById(R.id.rl_receive_gift);
      if (rlReceiveGift == null) {
        break missingId;
      }

      missingId = "tvGiftnum";
      StrokeTextView tvGiftnum = (StrokeTextView) rootView.findViewById(R.id.tv_giftnum);
      if (tvGiftnum == null) {
        break missingId;
      }

      return new LayoutReceivegiftBinding((RelativeLayout) rootView, ivGift, ivGiftBg, llGiftnum,
          rlReceiveGift, tvGiftnum);
    }
    // The message reports the field name, not the resource name: a missing R.id.tv_giftnum yields
    // "Missing required view with ID: tvGiftnum".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutReceivegiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceivegiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false a non-null parent still supplies layout params, and the returned
    // view is always the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_receivegift, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
