/*
 * Wraps the common_content_popup_view layout, a popup container holding a single RecyclerView, in
 * a typed holder. inflate builds the view detached and optionally adds it to a parent. bind then
 * checks that popupRvList exists and casts the root to ConstraintLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class CommonContentPopupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView popupRvList;

  private CommonContentPopupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView popupRvList) {
    this.rootView = rootView;
    this.popupRvList = popupRvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonContentPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached view with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonContentPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.common_content_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonContentPopupViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "popupRvList";
      // The search covers rootView and all of its descendants.
      RecyclerView popupRvList = rootView.findViewById(R.id.popupRvList);
      if (popupRvList == null) {
        break missingId;
      }

      return new CommonContentPopupViewBinding((ConstraintLayout) rootView, popupRvList);
    }
    // Reached only when popupRvList is absent, giving "Missing required view with ID:
    // popupRvList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
