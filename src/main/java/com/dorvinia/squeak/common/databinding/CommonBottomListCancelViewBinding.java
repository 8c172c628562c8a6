/*
 * Binds the common_bottom_list_cancel_view layout to a TextView and a plain View beneath a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which checks both
 * children before constructing the object, so a binding never holds a null field.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class CommonBottomListCancelViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDialogCancel;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View tvDialogLine;

  private CommonBottomListCancelViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDialogCancel, @NonNull View tvDialogLine) {
    this.rootView = rootView;
    this.tvDialogCancel = tvDialogCancel;
    this.tvDialogLine = tvDialogLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomListCancelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomListCancelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_bottom_list_cancel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomListCancelViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // tvDialogCancel is checked first. If both views are absent, the message names only
    // tvDialogCancel, since the second lookup never runs.
    missingId: {
      missingId = "tvDialogCancel";
      TextView tvDialogCancel = rootView.findViewById(R.id.tvDialogCancel);
      if (tvDialogCancel == null) {
        break missingId;
      }

      missingId = "tvDialogLine";
      View tvDialogLine = rootView.findViewById(R.id.tvDialogLine);
      if (tvDialogLine == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; another root type throws ClassCastException.
      return new CommonBottomListCancelViewBinding((ConstraintLayout) rootView, tvDialogCancel,
          tvDialogLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
