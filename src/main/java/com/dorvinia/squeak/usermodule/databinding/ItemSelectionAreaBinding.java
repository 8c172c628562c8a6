/*
 * Binds the item_selection_area layout. inflate builds the view tree and passes its root to bind,
 * which looks up tvArea, tvHeadTitle, tvZipCode and vContent in that order. An instance is created
 * only when all four are found and the root is a ConstraintLayout; otherwise bind throws.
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

public final class ItemSelectionAreaBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final TextView tvZipCode;

  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Reachable only from bind, so every field is non-null once an instance exists.
   */
  private ItemSelectionAreaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvArea,
      @NonNull TextView tvHeadTitle, @NonNull TextView tvZipCode,
      @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.tvArea = tvArea;
    this.tvHeadTitle = tvHeadTitle;
    this.tvZipCode = tvZipCode;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with a false flag lets the inflater build the root's layout params from
    // the parent while this method keeps control of attaching. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.item_selection_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionAreaBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    // If tvZipCode is missing, missingId already holds "tvZipCode" when the break fires, and
    // vContent is never searched.
    missingId: {
      missingId = "tvArea";
      TextView tvArea = rootView.findViewById(R.id.tvArea);
      if (tvArea == null) {
        break missingId;
      }

      missingId = "tvHeadTitle";
      TextView tvHeadTitle = rootView.findViewById(R.id.tvHeadTitle);
      if (tvHeadTitle == null) {
        break missingId;
      }

      missingId = "tvZipCode";
      TextView tvZipCode = rootView.findViewById(R.id.tvZipCode);
      if (tvZipCode == null) {
        break missingId;
      }

      missingId = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a top-level view of any other type throws
      // ClassCastException here.
      return new ItemSelectionAreaBinding((ConstraintLayout) rootView, tvArea, tvHeadTitle,
          tvZipCode, vContent);
    }
    // Reached only through a break, so missingId names the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
