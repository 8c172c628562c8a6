/*
 * Binds item_party_no_waiting_error, exposing its LinearLayout root and the llError and
 * tvErrorTips children found beneath it by ID. inflate routes every call through bind, so a layout
 * lacking either child fails at creation time with a NullPointerException that names the field
 * instead of leaving a null reference for later code.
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

public final class ItemPartyNoWaitingErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TextView tvErrorTips;

  private ItemPartyNoWaitingErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llError, @NonNull TextView tvErrorTips) {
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
  public static ItemPartyNoWaitingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartyNoWaitingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it can shape layout params without adding the
    // view; the addView below attaches only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_party_no_waiting_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartyNoWaitingErrorBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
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

      return new ItemPartyNoWaitingErrorBinding((LinearLayout) rootView, llError, tvErrorTips);
    }
    // For example, a root with ll_error but no tv_error_tips reaches here with missingId set to
    // tvErrorTips.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
