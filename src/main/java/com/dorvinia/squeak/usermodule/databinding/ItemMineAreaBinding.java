/*
 * Binds the item_mine_area layout: area, heading and zip-code texts inside a content container.
 * The inflate overloads create the view tree and pass it to bind, which checks the four children
 * by id and builds the binding only when every one is found.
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

public final class ItemMineAreaBinding implements ViewBinding {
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
    // No parent: the root stays detached, and the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mine_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineAreaBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by it.
    int id;
    String missingId;
    // Lookups run tvArea, tvHeadTitle, tvZipCode, vContent. The throw is reached only through a
    // break and names the field last assigned, e.g. "Missing required view with ID: tvZipCode"
    // when that is the first view not found.
    missingId: {
      id = R.id.tvArea;
      missingId = "tvArea";
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvHeadTitle;
      missingId = "tvHeadTitle";
      TextView tvHeadTitle = rootView.findViewById(id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      id = R.id.tvZipCode;
      missingId = "tvZipCode";
      TextView tvZipCode = rootView.findViewById(id);
      if (tvZipCode == null) {
        break missingId;
      }

      id = R.id.vContent;
      missingId = "vContent";
      ConstraintLayout vContent = rootView.findViewById(id);
      if (vContent == null) {
        break missingId;
      }

      // Three TextView arguments sit side by side; swapping tvArea and tvZipCode would still
      // compile but bind each field to the other's view.
      return new ItemMineAreaBinding((ConstraintLayout) rootView, tvArea, tvHeadTitle, tvZipCode,
          vContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
