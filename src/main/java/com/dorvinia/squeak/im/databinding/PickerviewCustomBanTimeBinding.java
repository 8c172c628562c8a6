/*
 * Binds R.layout.pickerview_custom_ban_time: a LinearLayout root holding three WheelView fields
 * named day, hour and min, a LinearLayout found under R.id.timepicker, and a TextView under
 * R.id.tvConfirm. inflate produces the hierarchy and hands its root to bind. bind checks each ID
 * in turn and builds the binding only once all five are present.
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

import com.dorvinia.cylavik.ui.pickerview.view.WheelView;
import com.dorvinia.squeak.im.R;

public final class PickerviewCustomBanTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView min;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final TextView tvConfirm;

  private PickerviewCustomBanTimeBinding(@NonNull LinearLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull WheelView min, @NonNull LinearLayout timepicker,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.timepicker = timepicker;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerviewCustomBanTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params derived from a container. Callers that need
    // those params use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerviewCustomBanTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind. Attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pickerview_custom_ban_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerviewCustomBanTimeBinding bind(@NonNull View rootView) {
    // Each lookup first records its field name, so the first missing view can be reported.
    String missingId;
    // For example, if day and hour are present but min is absent, missingId is "min" at the break,
    // and timepicker and tvConfirm are never looked up.
    missingId: {
      missingId = "day";
      WheelView day = rootView.findViewById(R.id.day);
      if (day == null) {
        break missingId;
      }

      missingId = "hour";
      WheelView hour = rootView.findViewById(R.id.hour);
      if (hour == null) {
        break missingId;
      }

      missingId = "min";
      WheelView min = rootView.findViewById(R.id.min);
      if (min == null) {
        break missingId;
      }

      missingId = "timepicker";
      // findViewById also checks the view it is called on, so this returns the root itself if the
      // root carries R.id.timepicker.
      LinearLayout timepicker = rootView.findViewById(R.id.timepicker);
      if (timepicker == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tvConfirm);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeds, so a root of another
      // type throws ClassCastException rather than the missing-view message.
      return new PickerviewCustomBanTimeBinding((LinearLayout) rootView, day, hour, min, timepicker,
          tvConfirm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
