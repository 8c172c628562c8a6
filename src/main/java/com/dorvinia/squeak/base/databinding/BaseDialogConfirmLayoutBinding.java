/*
 * Holds typed references to the four children of the base_dialog_confirm_layout layout under its
 * ConstraintLayout root: three TextViews and a plain View. inflate builds the tree and delegates
 * to bind, which checks the children in a fixed order. bind either constructs the holder or
 * throws, naming the first child it could not find. Every field is final and set once in the
 * private constructor, so a binding keeps pointing at the tree it was created from.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class BaseDialogConfirmLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewVLine;

  private BaseDialogConfirmLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull View viewVLine) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.viewVLine = viewVLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the new root view itself. The root is
    // added to parent only when attachToParent asks for it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.base_dialog_confirm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogConfirmLayoutBinding bind(@NonNull View rootView) {
    // Remembers the name of each required view before looking it up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tvConfirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewVLine";
      // viewVLine is typed as a plain View, so any view type carrying this ID satisfies the
      // lookup.
      View viewVLine = rootView.findViewById(R.id.viewVLine);
      if (viewVLine == null) {
        break missingId;
      }

      return new BaseDialogConfirmLayoutBinding((ConstraintLayout) rootView, tvCancel, tvConfirm,
          tvTitle, viewVLine);
    }
    // Reached only through a break. For example, a layout missing tvConfirm gives "Missing
    // required view with ID: tvConfirm" even if later views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
