/*
 * Ties the fragment_my_coin layout's coin header, payment-type and product grids, discount tip row
 * and text labels to typed fields. inflate inflates the layout and hands its root to bind. bind
 * searches the tree for eleven IDs in a fixed order and constructs the binding only when every one
 * is found, and otherwise throws with the name of the first missing view. A built binding keeps
 * these view references, and getRoot returns the root ConstraintLayout.
 */
package com.elvofen.pay.databinding;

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

import com.elvofen.pay.R;
import com.dorvinia.squeak.common.base.views.WrapHeightGridView;

public final class FragmentMyCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCoinLayout;

  @NonNull
  public final WrapHeightGridView gvPaymentTypeList;

  @NonNull
  public final WrapHeightGridView gvProductList;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final LinearLayout llDiscountTips;

  @NonNull
  public final TextView tvDiscountTips;

  @NonNull
  public final TextView tvMyCoinsCount;

  @NonNull
  public final TextView tvMyRecord;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRechargeText;

  private FragmentMyCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCoinLayout, @NonNull WrapHeightGridView gvPaymentTypeList,
      @NonNull WrapHeightGridView gvProductList, @NonNull ImageView ivCoin,
      @NonNull LinearLayout llDiscountTips, @NonNull TextView tvDiscountTips,
      @NonNull TextView tvMyCoinsCount, @NonNull TextView tvMyRecord, @NonNull TextView tvPayTitle,
      @NonNull TextView tvProtocol, @NonNull TextView tvRechargeText) {
    this.rootView = rootView;
    this.clCoinLayout = clCoinLayout;
    this.gvPaymentTypeList = gvPaymentTypeList;
    this.gvProductList = gvProductList;
    this.ivCoin = ivCoin;
    this.llDiscountTips = llDiscountTips;
    this.tvDiscountTips = tvDiscountTips;
    this.tvMyCoinsCount = tvMyCoinsCount;
    this.tvMyRecord = tvMyRecord;
    this.tvPayTitle = tvPayTitle;
    this.tvProtocol = tvProtocol;
    this.tvRechargeText = tvRechargeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the layout root's layout_ attributes into
    // layout params, so whatever container later receives the root decides its params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that the root gets layout params from it, and attaching is done
    // by hand below, which means a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCoinBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block works as a single exit for failures: each lookup first records its field
    // name, and a null result breaks out to the throw with that name still in missingId.
    missingId: {
      missingId = "clCoinLayout";
      ConstraintLayout clCoinLayout = rootView.findViewById(R.id.clCoinLayout);
      if (clCoinLayout == null) {
        break missingId;
      }

      missingId = "gvPaymentTypeList";
      WrapHeightGridView gvPaymentTypeList = rootView.findViewById(R.id.gvPaymentTypeList);
      if (gvPaymentTypeList == null) {
        break missingId;
      }

      missingId = "gvProductList";
      WrapHeightGridView gvProductList = rootView.findViewById(R.id.gvProductList);
      if (gvProductList == null) {
        break missingId;
      }

      missingId = "ivCoin";
      ImageView ivCoin = rootView.findViewById(R.id.ivCoin);
      if (ivCoin == null) {
        break missingId;
      }

      missingId = "llDiscountTips";
      // Here the field name and the resource ID differ (llDiscountTips against ll_discount_tips,
      // as with tvDiscountTips, tvMyRecord and tvRechargeText), and the error message reports the
      // field name rather than the XML ID.
      LinearLayout llDiscountTips = rootView.findViewById(R.id.ll_discount_tips);
      if (llDiscountTips == null) {
        break missingId;
      }

      missingId = "tvDiscountTips";
      TextView tvDiscountTips = rootView.findViewById(R.id.tv_discount_tips);
      if (tvDiscountTips == null) {
        break missingId;
      }

      missingId = "tvMyCoinsCount";
      TextView tvMyCoinsCount = rootView.findViewById(R.id.tvMyCoinsCount);
      if (tvMyCoinsCount == null) {
        break missingId;
      }

      missingId = "tvMyRecord";
      TextView tvMyRecord = rootView.findViewById(R.id.tv_my_record);
      if (tvMyRecord == null) {
        break missingId;
      }

      missingId = "tvPayTitle";
      TextView tvPayTitle = rootView.findViewById(R.id.tvPayTitle);
      if (tvPayTitle == null) {
        break missingId;
      }

      missingId = "tvProtocol";
      TextView tvProtocol = rootView.findViewById(R.id.tvProtocol);
      if (tvProtocol == null) {
        break missingId;
      }

      missingId = "tvRechargeText";
      TextView tvRechargeText = rootView.findViewById(R.id.tv_recharge_text);
      if (tvRechargeText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, so calling bind on any other kind
      // of root throws ClassCastException even after all eleven lookups have succeeded.
      return new FragmentMyCoinBinding((ConstraintLayout) rootView, clCoinLayout,
          gvPaymentTypeList, gvProductList, ivCoin, llDiscountTips, tvDiscountTips, tvMyCoinsCount,
          tvMyRecord, tvPayTitle, tvProtocol, tvRechargeText);
    }
    // This line is reached only through a break, and the views after the missing one were never
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
