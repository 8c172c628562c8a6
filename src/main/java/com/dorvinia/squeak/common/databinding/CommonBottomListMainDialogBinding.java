/*
 * Wraps the common_bottom_list_main_dialog layout in a holder with an EnhancerConstraintLayout
 * root, a header EnhancerView and a RecyclerView for list rows. Both inflate overloads inflate the
 * layout detached and defer to bind. bind resolves each child by ID in field order and throws on
 * the first one that is absent, so once construction succeeds every public field is non-null.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;

public final class CommonBottomListMainDialogBinding implements ViewBinding {
  @NonNull
  private final EnhancerConstraintLayout rootView;

  @NonNull
  public final EnhancerView headerView;

  @NonNull
  public final RecyclerView rvDialogList;

  private CommonBottomListMainDialogBinding(@NonNull EnhancerConstraintLayout rootView,
      @NonNull EnhancerView headerView, @NonNull RecyclerView rvDialogList) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.rvDialogList = rvDialogList;
  }

  @Override
  @NonNull
  public EnhancerConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomListMainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomListMainDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only borrows parent's layout params; the explicit
    // addView below is the only place the view is attached.
    View root = inflater.inflate(R.layout.common_bottom_list_main_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomListMainDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "headerView";
      EnhancerView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      // Reached only when headerView was found. If rvDialogList is also missing, the message names
      // rvDialogList alone, because missingId was overwritten before the check.
      missingId = "rvDialogList";
      RecyclerView rvDialogList = rootView.findViewById(R.id.rvDialogList);
      if (rvDialogList == null) {
        break missingId;
      }

      // The layout root must be an EnhancerConstraintLayout, or this cast throws
      // ClassCastException.
      return new CommonBottomListMainDialogBinding((EnhancerConstraintLayout) rootView, headerView,
          rvDialogList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
