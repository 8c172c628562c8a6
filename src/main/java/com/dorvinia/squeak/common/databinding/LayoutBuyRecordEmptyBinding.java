/*
 * Binds the layout_buy_record_empty layout: a ConstraintLayout root with an icon-font tip view and
 * a text tip view. Either inflate overload ends in bind, which finds both children by id and
 * throws, naming the first one missing.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

/**
 * A view binding class for the {@code layout_buy_record_empty} layout.
 */
public final class LayoutBuyRecordEmptyBinding implements ViewBinding {
  /**
   * Returned by getRoot and set from the view given to bind, which must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftTip;

  @NonNull
  public final TextView tvTip;

  private LayoutBuyRecordEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftTip, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.iftTip = iftTip;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBuyRecordEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBuyRecordEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_buy_record_empty, parent, false);
    // When true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBuyRecordEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "iftTip";
      IconFontTextView iftTip = rootView.findViewById(R.id.iftTip);
      if (iftTip == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      return new LayoutBuyRecordEmptyBinding((ConstraintLayout) rootView, iftTip, tvTip);
    }
    // iftTip is checked first, so if both children are missing the message ends in "iftTip".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
