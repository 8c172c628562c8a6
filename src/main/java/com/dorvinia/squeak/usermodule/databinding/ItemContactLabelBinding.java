/*
 * Binds the item_contact_label layout, exposing its label text and see-more container next to the
 * root. The inflate overloads feed bind, which finds both children by id and builds the binding
 * only when both exist; otherwise it throws with the missing field's name.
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

public final class ItemContactLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutSeeMore;

  @NonNull
  public final TextView tvContactLabel;

  private ItemContactLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutSeeMore, @NonNull TextView tvContactLabel) {
    this.rootView = rootView;
    this.layoutSeeMore = layoutSeeMore;
    this.tvContactLabel = tvContactLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactLabelBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by it.
    int id;
    String missingId;
    missingId: {
      // The resource id is snake_case, but the reported name is the camelCase field, so a missing
      // layout_see_more is reported as "layoutSeeMore".
      id = R.id.layout_see_more;
      missingId = "layoutSeeMore";
      ConstraintLayout layoutSeeMore = rootView.findViewById(id);
      if (layoutSeeMore == null) {
        break missingId;
      }

      id = R.id.tv_contact_label;
      missingId = "tvContactLabel";
      TextView tvContactLabel = rootView.findViewById(id);
      if (tvContactLabel == null) {
        break missingId;
      }

      return new ItemContactLabelBinding((ConstraintLayout) rootView, layoutSeeMore,
          tvContactLabel);
    }
    // Example: with layout_see_more present but tv_contact_label absent, the second check breaks
    // out and the message reads "Missing required view with ID: tvContactLabel".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
