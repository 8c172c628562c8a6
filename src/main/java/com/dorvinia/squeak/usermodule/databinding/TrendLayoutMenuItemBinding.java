/*
 * Binds the trend_layout_menu_item layout, exposing its LinearLayout root and a single TextView.
 * Inflation feeds the new root into bind, which finds the text view or fails with the name of the
 * missing field.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class TrendLayoutMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMenuValue;

  private TrendLayoutMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMenuValue) {
    this.rootView = rootView;
    this.tvMenuValue = tvMenuValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendLayoutMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendLayoutMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflated layout root as the returned view; when attachToParent asks
    // for it, attaching to parent happens on the next lines.
    View root = inflater.inflate(R.layout.trend_layout_menu_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendLayoutMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "tvMenuValue";
      // The lookup uses R.id.tv_menu_value, but the error message uses the field name
      // "tvMenuValue", so a failure names the Java field rather than the XML id.
      TextView tvMenuValue = rootView.findViewById(R.id.tv_menu_value);
      if (tvMenuValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new TrendLayoutMenuItemBinding((LinearLayout) rootView, tvMenuValue);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
