/*
 * Ties the fragment_my_gold_bean layout's bean icon, bean mall and get-more rows, record label and
 * bean count label to typed fields. inflate inflates the layout and passes its root to bind. bind
 * finds the five IDs in order and builds the binding only when all of them are present, and
 * otherwise throws with the first missing name. getRoot returns the root ConstraintLayout.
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

public final class FragmentMyGoldBeanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBean;

  @NonNull
  public final LinearLayout llBeanMall;

  @NonNull
  public final LinearLayout llGetMoreBean;

  @NonNull
  public final TextView tvBeanRecord;

  @NonNull
  public final TextView tvMyGoldBeanCount;

  private FragmentMyGoldBeanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBean,
      @NonNull LinearLayout llBeanMall, @NonNull LinearLayout llGetMoreBean,
      @NonNull TextView tvBeanRecord, @NonNull TextView tvMyGoldBeanCount) {
    this.rootView = rootView;
    this.ivBean = ivBean;
    this.llBeanMall = llBeanMall;
    this.llGetMoreBean = llGetMoreBean;
    this.tvBeanRecord = tvBeanRecord;
    this.tvMyGoldBeanCount = tvMyGoldBeanCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyGoldBeanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyGoldBeanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root but is not attached to during inflation, and
    // it is attached to only by the addView below, so it must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_my_gold_bean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyGoldBeanBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup records its field name first, so a null result that breaks out leaves missingId
    // naming that view; for example, a missing llGetMoreBean reports "llGetMoreBean", and
    // tvBeanRecord and tvMyGoldBeanCount are skipped.
    missingId: {
      missingId = "ivBean";
      ImageView ivBean = rootView.findViewById(R.id.ivBean);
      if (ivBean == null) {
        break missingId;
      }

      missingId = "llBeanMall";
      LinearLayout llBeanMall = rootView.findViewById(R.id.llBeanMall);
      if (llBeanMall == null) {
        break missingId;
      }

      missingId = "llGetMoreBean";
      LinearLayout llGetMoreBean = rootView.findViewById(R.id.llGetMoreBean);
      if (llGetMoreBean == null) {
        break missingId;
      }

      missingId = "tvBeanRecord";
      TextView tvBeanRecord = rootView.findViewById(R.id.tvBeanRecord);
      if (tvBeanRecord == null) {
        break missingId;
      }

      missingId = "tvMyGoldBeanCount";
      TextView tvMyGoldBeanCount = rootView.findViewById(R.id.tvMyGoldBeanCount);
      if (tvMyGoldBeanCount == null) {
        break missingId;
      }

      // The root view is cast to ConstraintLayout here, so bind on a root of any other type throws
      // ClassCastException after the lookups pass.
      return new FragmentMyGoldBeanBinding((ConstraintLayout) rootView, ivBean, llBeanMall,
          llGetMoreBean, tvBeanRecord, tvMyGoldBeanCount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
