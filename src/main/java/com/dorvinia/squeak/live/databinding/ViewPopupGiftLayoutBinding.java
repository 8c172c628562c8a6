/*
 * Gives typed, non-null references to the views of the gift popup layout, so callers never look
 * them up by ID themselves. An instance comes from inflate, which inflates the layout into a
 * required parent and binds that parent, or from bind on a view that is already inflated. bind
 * looks up twenty-nine views under the root in a fixed order. It throws a NullPointerException
 * naming the first one absent, and only when all are found does the private constructor run, so
 * every instance holds non-null views. The object keeps no other state, and its fields never
 * change after bind returns.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.squeak.base.base.views.widget.AVLoadingIndicatorView;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.common.base.views.springindicator.LZSpringIndicator;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PopupLinearLayout;

public final class ViewPopupGiftLayoutBinding implements ViewBinding {
  /**
   * The view returned by getRoot. After inflate this is the caller's parent itself; after bind it
   * is whatever view was passed in. It need not be a view created from this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Barrier is held like any other view, though as a constraint helper it only
   * positions its referenced siblings and draws nothing.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout flRecharge;

  @NonNull
  public final LZSpringIndicator indicator;

  @NonNull
  public final ImageView ivGiftIcon;

  @NonNull
  public final ImageView ivSendTo;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llGive;

  @NonNull
  public final LinearLayout llParcelUse;

  @NonNull
  public final LinearLayout llRecharge;

  @NonNull
  public final LinearLayout llSendTo;

  @NonNull
  public final LinearLayout llTargetContainer;

  @NonNull
  public final ConstraintLayout pageLayout;

  /**
   * Typed as plain View, like tvLine, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View popupBackground;

  @NonNull
  public final PopupLinearLayout popupLayout;

  @NonNull
  public final AVLoadingIndicatorView popupLoading;

  @NonNull
  public final LinearLayout popupRefresh;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RecyclerView rvTargets;

  @NonNull
  public final TabLayout tlTabGift;

  @NonNull
  public final TextView tvCoinBtn;

  @NonNull
  public final TextView tvCoinValue;

  @NonNull
  public final TextView tvDisCount;

  @NonNull
  public final View tvLine;

  @NonNull
  public final TextView tvParcelUse;

  @NonNull
  public final TextView tvReceiverName;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSendToTips;

  @NonNull
  public final RtlViewPager viewpager;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. It stores each
   * argument in the same order as the field list.
   */
  private ViewPopupGiftLayoutBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout flRecharge,
      @NonNull LZSpringIndicator indicator, @NonNull ImageView ivGiftIcon,
      @NonNull ImageView ivSendTo, @NonNull LinearLayout llAbout, @NonNull LinearLayout llGive,
      @NonNull LinearLayout llParcelUse, @NonNull LinearLayout llRecharge,
      @NonNull LinearLayout llSendTo, @NonNull LinearLayout llTargetContainer,
      @NonNull ConstraintLayout pageLayout, @NonNull View popupBackground,
      @NonNull PopupLinearLayout popupLayout, @NonNull AVLoadingIndicatorView popupLoading,
      @NonNull LinearLayout popupRefresh, @NonNull RelativeLayout rlContent,
      @NonNull RecyclerView rvTargets, @NonNull TabLayout tlTabGift, @NonNull TextView tvCoinBtn,
      @NonNull TextView tvCoinValue, @NonNull TextView tvDisCount, @NonNull View tvLine,
      @NonNull TextView tvParcelUse, @NonNull TextView tvReceiverName, @NonNull TextView tvSelect,
      @NonNull TextView tvSendToTips, @NonNull RtlViewPager viewpager) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clBottom = clBottom;
    this.flRecharge = flRecharge;
    this.indicator = indicator;
    this.ivGiftIcon = ivGiftIcon;
    this.ivSendTo = ivSendTo;
    this.llAbout = llAbout;
    this.llGive = llGive;
    this.llParcelUse = llParcelUse;
    this.llRecharge = llRecharge;
    this.llSendTo = llSendTo;
    this.llTargetContainer = llTargetContainer;
    this.pageLayout = pageLayout;
    this.popupBackground = popupBackground;
    this.popupLayout = popupLayout;
    this.popupLoading = popupLoading;
    this.popupRefresh = popupRefresh;
    this.rlContent = rlContent;
    this.rvTargets = rvTargets;
    this.tlTabGift = tlTabGift;
    this.tvCoinBtn = tvCoinBtn;
    this.tvCoinValue = tvCoinValue;
    this.tvDisCount = tvDisCount;
    this.tvLine = tvLine;
    this.tvParcelUse = tvParcelUse;
    this.tvReceiverName = tvReceiverName;
    this.tvSelect = tvSelect;
    this.tvSendToTips = tvSendToTips;
    this.viewpager = viewpager;
  }

  /**
   * Returns the stored root, not rlContent or popupLayout. After inflate(inflater, parent) this is
   * the parent itself, not a view created from the layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // message naming the argument, before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument LayoutInflater.inflate attaches the inflated views to
    // parent. Its return value is not needed, because bind searches parent directly.
    inflater.inflate(R.layout.view_popup_gift_layout, parent);
    // findViewById returns the first matching view in the tree, so each bound ID must be unique
    // under parent for the right views to be picked up.
    return bind(parent);
  }

  @NonNull
  public static ViewPopupGiftLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the binding field name used in the error message.
    String missingId;
    // Labeled block used as a jump. Each failed lookup breaks past the return to the throw below,
    // with missingId still naming that view. Lookups run in field order, so only the first missing
    // view is reported: if both clBottom and tvSelect are absent, the message ends in clBottom.
    missingId: {
      missingId = "barrier";
      Barrier barrier = rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      missingId = "clBottom";
      ConstraintLayout clBottom = rootView.findViewById(R.id.clBottom);
      if (clBottom == null) {
        break missingId;
      }

      // The message uses the field name, not the resource name, so a missing R.id.fl_recharge is
      // reported as flRecharge. The same holds for every snake_case ID below.
      missingId = "flRecharge";
      ConstraintLayout flRecharge = rootView.findViewById(R.id.fl_recharge);
      if (flRecharge == null) {
        break missingId;
      }

      missingId = "indicator";
      LZSpringIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      missingId = "ivGiftIcon";
      ImageView ivGiftIcon = rootView.findViewById(R.id.iv_gift_icon);
      if (ivGiftIcon == null) {
        break missingId;
      }

      missingId = "ivSendTo";
      ImageView ivSendTo = rootView.findViewById(R.id.ivSendTo);
      if (ivSendTo == null) {
        break missingId;
      }

      missingId = "llAbout";
      LinearLayout llAbout = rootView.findViewById(R.id.llAbout);
      if (llAbout == null) {
        break missingId;
      }

      missingId = "llGive";
      LinearLayout llGive = rootView.findViewById(R.id.ll_give);
      if (llGive == null) {
        break missingId;
      }

      missingId = "llParcelUse";
      LinearLayout llParcelUse = rootView.findViewById(R.id.ll_parcel_use);
      if (llParcelUse == null) {
        break missingId;
      }

      missingId = "llRecharge";
      LinearLayout llRecharge = rootView.findViewById(R.id.llRecharge);
      if (llRecharge == null) {
        break missingId;
      }

      missingId = "llSendTo";
      LinearLayout llSendTo = rootView.findViewById(R.id.llSendTo);
      if (llSendTo == null) {
        break missingId;
      }

      missingId = "llTargetContainer";
      LinearLayout llTargetContainer = rootView.findViewById(R.id.llTargetContainer);
      if (llTargetContainer == null) {
        break missingId;
      }

      missingId = "pageLayout";
      ConstraintLayout pageLayout = rootView.findViewById(R.id.page_layout);
      if (pageLayout == null) {
        break missingId;
      }

      missingId = "popupBackground";
      View popupBackground = rootView.findViewById(R.id.popup_background);
      if (popupBackground == null) {
        break missingId;
      }

      missingId = "popupLayout";
      PopupLinearLayout popupLayout = rootView.findViewById(R.id.popup_layout);
      if (popupLayout == null) {
        break missingId;
      }

      missingId = "popupLoading";
      AVLoadingIndicatorView popupLoading = rootView.findViewById(R.id.popup_loading);
      if (popupLoading == null) {
        break missingId;
      }

      missingId = "popupRefresh";
      LinearLayout popupRefresh = rootView.findViewById(R.id.popup_refresh);
      if (popupRefresh == null) {
        break missingId;
      }

      missingId = "rlContent";
      RelativeLayout rlContent = rootView.findViewById(R.id.rlContent);
      if (rlContent == null) {
        break missingId;
      }

      missingId = "rvTargets";
      RecyclerView rvTargets = rootView.findViewById(R.id.rvTargets);
      if (rvTargets == null) {
        break missingId;
      }

      missingId = "tlTabGift";
      TabLayout tlTabGift = rootView.findViewById(R.id.tl_tab_gift);
      if (tlTabGift == null) {
        break missingId;
      }

      missingId = "tvCoinBtn";
      TextView tvCoinBtn = rootView.findViewById(R.id.tvCoinBtn);
      if (tvCoinBtn == null) {
        break missingId;
      }

      missingId = "tvCoinValue";
      TextView tvCoinValue = rootView.findViewById(R.id.tvCoinValue);
      if (tvCoinValue == null) {
        break missingId;
      }

      missingId = "tvDisCount";
      TextView tvDisCount = rootView.findViewById(R.id.tvDisCount);
      if (tvDisCount == null) {
        break missingId;
      }

      missingId = "tvLine";
      // Looked up as plain View, so the layout may use any view class for this ID without the
      // assignment throwing a ClassCastException.
      View tvLine = rootView.findViewById(R.id.tvLine);
      if (tvLine == null) {
        break missingId;
      }

      missingId = "tvParcelUse";
      TextView tvParcelUse = rootView.findViewById(R.id.tv_parcel_use);
      if (tvParcelUse == null) {
        break missingId;
      }

      missingId = "tvReceiverName";
      TextView tvReceiverName = rootView.findViewById(R.id.tvReceiverName);
      if (tvReceiverName == null) {
        break missingId;
      }

      missingId = "tvSelect";
      TextView tvSelect = rootView.findViewById(R.id.tvSelect);
      if (tvSelect == null) {
        break missingId;
      }

      missingId = "tvSendToTips";
      TextView tvSendToTips = rootView.findViewById(R.id.tvSendToTips);
      if (tvSendToTips == null) {
        break missingId;
      }

      missingId = "viewpager";
      RtlViewPager viewpager = rootView.findViewById(R.id.viewpager);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null. The arguments must follow the
      // constructor's parameter order. The compiler catches a swap only where neighbouring types
      // differ, so two swapped TextViews would still compile.
      return new ViewPopupGiftLayoutBinding(rootView, barrier, clBottom, flRecharge, indicator,
          ivGiftIcon, ivSendTo, llAbout, llGive, llParcelUse, llRecharge, llSendTo,
          llTargetContainer, pageLayout, popupBackground, popupLayout, popupLoading, popupRefresh,
          rlContent, rvTargets, tlTabGift, tvCoinBtn, tvCoinValue, tvDisCount, tvLine, tvParcelUse,
          tvReceiverName, tvSelect, tvSendToTips, viewpager);
    }
    // Reached only through a break. The message is the fixed prefix plus the field name, for
    // example "Missing required view with ID: viewpager" when R.id.viewpager is absent. A null
    // rootView fails earlier, at its first findViewById call, with no such message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
