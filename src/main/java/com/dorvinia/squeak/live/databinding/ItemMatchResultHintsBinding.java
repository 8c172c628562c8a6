/*
 * Binds the item_match_result_hints layout, exposing its one required TextView next to the
 * ConstraintLayout root. inflate creates the view tree and hands it to bind, which finds the text
 * view by ID and throws a NullPointerException naming it if the layout lacks it.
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

import com.dorvinia.squeak.live.R;

public final class ItemMatchResultHintsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textMatchResultHints;

  private ItemMatchResultHintsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textMatchResultHints) {
    this.rootView = rootView;
    this.textMatchResultHints = textMatchResultHints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchResultHintsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchResultHintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; passing false there and calling addView
    // afterward means the binding is built from the same root either way, and a true flag requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_match_result_hints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchResultHintsBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    missingId: {
      missingId = "textMatchResultHints";
      TextView textMatchResultHints = (TextView) rootView.findViewById(R.id.text_match_result_hints);
      if (textMatchResultHints == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; a root of any type other than ConstraintLayout
      // makes this cast throw ClassCastException.
      return new ItemMatchResultHintsBinding((ConstraintLayout) rootView, textMatchResultHints);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
