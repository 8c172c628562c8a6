/*
 * Binds the item_layout_select_school layout: a content container holding a school-name text and a
 * selection marker drawn with an icon font. Both inflate overloads lead into bind, which resolves
 * the three children by id and builds the binding only when all of them exist.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ItemLayoutSelectSchoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rlContent;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final IconFontTextView tvSelected;

  private ItemLayoutSelectSchoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rlContent, @NonNull TextView tvSchoolName,
      @NonNull IconFontTextView tvSelected) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvSchoolName = tvSchoolName;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutSelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutSelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is the only layout the class inflates, and bind expects it to contain rlContent,
    // tvSchoolName and tvSelected.
    View root = inflater.inflate(R.layout.item_layout_select_school, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, since the inflater
      // was told not to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutSelectSchoolBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by it.
    int id;
    String missingId;
    // Three lookups run in field order, and the first missing one ends the block. A layout lacking
    // tvSchoolName reports that name and never searches for tvSelected.
    missingId: {
      id = R.id.rlContent;
      missingId = "rlContent";
      ConstraintLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tvSchoolName;
      missingId = "tvSchoolName";
      TextView tvSchoolName = rootView.findViewById(id);
      if (tvSchoolName == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      missingId = "tvSelected";
      IconFontTextView tvSelected = rootView.findViewById(id);
      if (tvSelected == null) {
        break missingId;
      }

      // rootView is cast here, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when all children exist.
      return new ItemLayoutSelectSchoolBinding((ConstraintLayout) rootView, rlContent, tvSchoolName,
          tvSelected);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
