/*
 * Gives typed access to the four child views of the item_mine_area layout under its
 * ConstraintLayout root. Both inflate overloads pass the new tree's root to bind. bind looks up
 * the children in a fixed order and throws on the first missing one; otherwise it returns an
 * instance whose final fields stay tied to that tree. The field set matches
 * ItemSelectionAreaBinding, but it is bound from a different layout.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class ItemMineAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final TextView tvZipCode;

  /**
   * A ConstraintLayout found by id among the root's views, held separately from rootView. getRoot
   * returns rootView, not this one.
   */
  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Private; bind creates instances only after all four lookups succeed.
   */
  private ItemMineAreaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvArea,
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
  public static ItemMineAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout parameters. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_mine_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    int id;
    // Each lookup first records its id and name, so a break leaves them set to the missing view.
    String name;
    missingId: {
      id = R.id.tvArea;
      name = "tvArea";
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvHeadTitle;
      name = "tvHeadTitle";
      TextView tvHeadTitle = rootView.findViewById(id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      id = R.id.tvZipCode;
      name = "tvZipCode";
      TextView tvZipCode = rootView.findViewById(id);
      if (tvZipCode == null) {
        break missingId;
      }

      id = R.id.vContent;
      name = "vContent";
      ConstraintLayout vContent = rootView.findViewById(id);
      if (vContent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The three TextView arguments share a type, so
      // their order must follow the constructor's parameters.
      return new ItemMineAreaBinding((ConstraintLayout) rootView, tvArea, tvHeadTitle, tvZipCode,
          vContent);
    }
    // Example: a layout lacking tvZipCode finds tvArea and tvHeadTitle, then throws "Missing
    // required view with ID: tvZipCode".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
