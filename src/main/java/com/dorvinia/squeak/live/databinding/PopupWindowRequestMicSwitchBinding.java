/*
 * Holds typed references to the request-mic switch popup's views: an on and an off icon, each
 * paired with a TextView, under a ConstraintLayout root. A fresh root comes from inflate and is
 * optionally added to a parent, then bind resolves the four children in a fixed order. Any missing
 * child raises a NullPointerException naming its field, so a binding exists only when all four are
 * present.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class PopupWindowRequestMicSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvOff;

  @NonNull
  public final IconFontTextView iftvOn;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOn;

  private PopupWindowRequestMicSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvOff, @NonNull IconFontTextView iftvOn,
      @NonNull TextView tvOff, @NonNull TextView tvOn) {
    this.rootView = rootView;
    this.iftvOff = iftvOff;
    this.iftvOn = iftvOn;
    this.tvOff = tvOff;
    this.tvOn = tvOn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowRequestMicSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent, leaving the caller to attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowRequestMicSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view as the layout root; parent, if given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.popup_window_request_mic_switch, parent, false);
    if (attachToParent) {
      // addView runs only when attachToParent is true, and a null parent with that flag set fails
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowRequestMicSwitchBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups go iftvOff, iftvOn, tvOff, tvOn; for example, when only tvOn is missing, three
    // lookups succeed and the message ends in "tvOn".
    missingId: {
      missingId = "iftvOff";
      IconFontTextView iftvOff = rootView.findViewById(R.id.iftvOff);
      if (iftvOff == null) {
        break missingId;
      }

      missingId = "iftvOn";
      IconFontTextView iftvOn = rootView.findViewById(R.id.iftvOn);
      if (iftvOn == null) {
        break missingId;
      }

      missingId = "tvOff";
      TextView tvOff = rootView.findViewById(R.id.tvOff);
      if (tvOff == null) {
        break missingId;
      }

      missingId = "tvOn";
      TextView tvOn = rootView.findViewById(R.id.tvOn);
      if (tvOn == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top-level element must be of that
      // type or the cast throws.
      return new PopupWindowRequestMicSwitchBinding((ConstraintLayout) rootView, iftvOff, iftvOn,
          tvOff, tvOn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
