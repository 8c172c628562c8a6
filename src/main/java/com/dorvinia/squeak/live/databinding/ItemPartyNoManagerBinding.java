/*
 * Holds the LinearLayout root of item_party_no_manager together with two required children,
 * llError and tvErrorTips, resolved by ID. Callers inflate the layout, optionally attaching it to
 * a parent, or pass an already inflated view to bind, which returns a binding only when both
 * children are present.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ItemPartyNoManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TextView tvErrorTips;

  private ItemPartyNoManagerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llError,
      @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.llError = llError;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartyNoManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build params from, and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartyNoManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_party_no_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartyNoManagerBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    // missingId is overwritten before each lookup and the block is left on the first null, so the
    // thrown message names exactly the view that was not found.
    missingId: {
      missingId = "llError";
      LinearLayout llError = (LinearLayout) rootView.findViewById(R.id.ll_error);
      if (llError == null) {
        break missingId;
      }

      missingId = "tvErrorTips";
      TextView tvErrorTips = (TextView) rootView.findViewById(R.id.tv_error_tips);
      if (tvErrorTips == null) {
        break missingId;
      }

      return new ItemPartyNoManagerBinding((LinearLayout) rootView, llError, tvErrorTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
