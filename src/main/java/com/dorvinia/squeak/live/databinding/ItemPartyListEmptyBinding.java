/*
 * Binds the item_party_list_empty layout, whose root is a RelativeLayout rather than a
 * ConstraintLayout, and exposes two LinearLayouts, a ShimmerFrameLayout and two TextViews from it.
 * inflate and bind follow the same route as the other bindings here: inflate the resource,
 * optionally add it to the parent, then look up each child by ID and throw naming the first one
 * that is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout;
import com.dorvinia.squeak.live.R;

public final class ItemPartyListEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llNoParty;

  @NonNull
  public final ShimmerFrameLayout shimmerLoading;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvRetry;

  private ItemPartyListEmptyBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llError,
      @NonNull LinearLayout llNoParty, @NonNull ShimmerFrameLayout shimmerLoading,
      @NonNull TextView tvErrorTip, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.llError = llError;
    this.llNoParty = llNoParty;
    this.shimmerLoading = shimmerLoading;
    this.tvErrorTip = tvErrorTip;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartyListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartyListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_party_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartyListEmptyBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // The five lookups run in a fixed order and the first null ends the block, so only one missing
    // name is reported even if several views are absent.
    missingId: {
      missingId = "llError";
      // These are the camel-case llError and tvErrorTip resource IDs, separate from the ll_error
      // and tv_error_tips IDs used by the other party item bindings.
      LinearLayout llError = (LinearLayout) rootView.findViewById(R.id.llError);
      if (llError == null) {
        break missingId;
      }

      missingId = "llNoParty";
      LinearLayout llNoParty = (LinearLayout) rootView.findViewById(R.id.llNoParty);
      if (llNoParty == null) {
        break missingId;
      }

      missingId = "shimmerLoading";
      ShimmerFrameLayout shimmerLoading = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLoading);
      if (shimmerLoading == null) {
        break missingId;
      }

      missingId = "tvErrorTip";
      TextView tvErrorTip = (TextView) rootView.findViewById(R.id.tvErrorTip);
      if (tvErrorTip == null) {
        break missingId;
      }

      missingId = "tvRetry";
      TextView tvRetry = (TextView) rootView.findViewById(R.id.tvRetry);
      if (tvRetry == null) {
        break missingId;
      }

      // The root cast is to RelativeLayout; binding a view whose root is any other type throws
      // ClassCastException here even after every child was found.
      return new ItemPartyListEmptyBinding((RelativeLayout) rootView, llError, llNoParty,
          shimmerLoading, tvErrorTip, tvRetry);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
