/*
 * Holds typed references to the views of the layout_choose_region layout, so callers reach the
 * list, title and content container through fields rather than repeated lookups. Both inflate
 * overloads build the tree and pass its root to bind, which can also wrap a tree inflated
 * elsewhere.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutChooseRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvRegionList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vContent;

  private LayoutChooseRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvRegionList, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.rvRegionList = rvRegionList;
    this.tvTitle = tvTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached once, below, and only when
    // asked, so a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_choose_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseRegionBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break leaves it naming the first absent view, e.g.
    // "tvTitle" when only the title is missing.
    missingId: {
      missingId = "rvRegionList";
      RecyclerView rvRegionList = rootView.findViewById(R.id.rvRegionList);
      if (rvRegionList == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new LayoutChooseRegionBinding((ConstraintLayout) rootView, rvRegionList, tvTitle,
          vContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
