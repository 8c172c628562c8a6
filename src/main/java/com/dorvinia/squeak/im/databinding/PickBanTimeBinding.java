/*
 * Binds R.layout.pick_ban_time, a LinearLayout root with five TextViews found under tvCustom,
 * tvDay, tvHour, tvHour2 and tvMin. inflate creates the hierarchy and passes its root to bind, and
 * bind can also wrap a view inflated elsewhere. Every field is final, so a binding keeps referring
 * to the views found at bind time.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class PickBanTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHour2;

  @NonNull
  public final TextView tvMin;

  private PickBanTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCustom,
      @NonNull TextView tvDay, @NonNull TextView tvHour, @NonNull TextView tvHour2,
      @NonNull TextView tvMin) {
    this.rootView = rootView;
    this.tvCustom = tvCustom;
    this.tvDay = tvDay;
    this.tvHour = tvHour;
    this.tvHour2 = tvHour2;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickBanTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickBanTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root. When attachToParent is true, the
    // root is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pick_ban_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickBanTimeBinding bind(@NonNull View rootView) {
    // Each lookup first records its field name, so the first missing view can be reported.
    String missingId;
    // The order of lookups decides the message. For example, if both tvHour and tvMin are absent,
    // the block breaks at tvHour, so tvHour2 and tvMin are never looked up and the error names
    // tvHour.
    missingId: {
      missingId = "tvCustom";
      TextView tvCustom = rootView.findViewById(R.id.tvCustom);
      if (tvCustom == null) {
        break missingId;
      }

      missingId = "tvDay";
      TextView tvDay = rootView.findViewById(R.id.tvDay);
      if (tvDay == null) {
        break missingId;
      }

      missingId = "tvHour";
      TextView tvHour = rootView.findViewById(R.id.tvHour);
      if (tvHour == null) {
        break missingId;
      }

      missingId = "tvHour2";
      TextView tvHour2 = rootView.findViewById(R.id.tvHour2);
      if (tvHour2 == null) {
        break missingId;
      }

      missingId = "tvMin";
      TextView tvMin = rootView.findViewById(R.id.tvMin);
      if (tvMin == null) {
        break missingId;
      }

      // This is reached only once all five views are found. A root that is not a LinearLayout
      // fails here with ClassCastException.
      return new PickBanTimeBinding((LinearLayout) rootView, tvCustom, tvDay, tvHour, tvHour2,
          tvMin);
    }
    // The message gives the Java field name held in missingId, for example "Missing required view
    // with ID: tvHour".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
