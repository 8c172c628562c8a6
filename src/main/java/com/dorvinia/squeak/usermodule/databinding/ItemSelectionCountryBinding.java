/*
 * Binds the item_selection_country layout, whose root must be a ConstraintLayout holding a tvArea
 * text view and a vContent container. inflate creates the tree, and bind resolves both children,
 * throwing NullPointerException with the name of the first one missing.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class ItemSelectionCountryBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Private, so the only way to get an instance is through bind's checks.
   */
  private ItemSelectionCountryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvArea,
      @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.tvArea = tvArea;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false during inflation so that the root is returned; the parent only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_selection_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionCountryBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    // The order of the checks decides which name is reported: with tvArea absent, the message ends
    // in tvArea whether or not vContent exists.
    missingId: {
      missingId = "tvArea";
      TextView tvArea = rootView.findViewById(R.id.tvArea);
      if (tvArea == null) {
        break missingId;
      }

      missingId = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have passed.
      return new ItemSelectionCountryBinding((ConstraintLayout) rootView, tvArea, vContent);
    }
    // Only a break reaches this line, so missingId is always one of the two names set above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
