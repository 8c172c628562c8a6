/*
 * Binds the item_payment_type layout, whose root is a RelativeLayout, to four children: an
 * icon-font text view, a content LinearLayout, a name text view and a background view. Inflation
 * always goes through bind, which resolves the children by id in field order and throws on the
 * first one missing.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

/**
 * A view binding class for the {@code item_payment_type} layout.
 */
public final class ItemPaymentTypeBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot, typed as RelativeLayout because bind casts the view it
   * receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView iftvPayment;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvPaymentName;

  @NonNull
  public final View viewBg;

  private ItemPaymentTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView iftvPayment, @NonNull LinearLayout llContent,
      @NonNull TextView tvPaymentName, @NonNull View viewBg) {
    this.rootView = rootView;
    this.iftvPayment = iftvPayment;
    this.llContent = llContent;
    this.tvPaymentName = tvPaymentName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than the parent. A given parent still
    // supplies layout params before the optional manual attach.
    View root = inflater.inflate(R.layout.item_payment_type, parent, false);
    // Requires a non-null parent; with a null parent and true, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "iftvPayment";
      // The resource ids here match the field names, so the reported name equals the id: a missing
      // R.id.viewBg reports "viewBg".
      IconFontTextView iftvPayment = rootView.findViewById(R.id.iftvPayment);
      if (iftvPayment == null) {
        break missingId;
      }

      missingId = "llContent";
      LinearLayout llContent = rootView.findViewById(R.id.llContent);
      if (llContent == null) {
        break missingId;
      }

      missingId = "tvPaymentName";
      TextView tvPaymentName = rootView.findViewById(R.id.tvPaymentName);
      if (tvPaymentName == null) {
        break missingId;
      }

      missingId = "viewBg";
      View viewBg = rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is anything but a RelativeLayout.
      return new ItemPaymentTypeBinding((RelativeLayout) rootView, iftvPayment, llContent,
          tvPaymentName, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
