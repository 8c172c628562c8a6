/*
 * Binds the missing-email dialog layout, rooted at a ConstraintLayout, to fields for an inner
 * layout and two text views. Both inflate overloads create the root and pass it to bind, which can
 * also be used by itself on an existing root. All three children must be present or bind throws
 * before a binding is made.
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

public final class DialogMissEmailDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById also tests the root itself, so if the root carries the rootViewInDialog id this
   * field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout rootViewInDialog;

  @NonNull
  public final TextView tvFinger;

  @NonNull
  public final TextView tvTips;

  private DialogMissEmailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootViewInDialog, @NonNull TextView tvFinger,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.rootViewInDialog = rootViewInDialog;
    this.tvFinger = tvFinger;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMissEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMissEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params; it joins the parent only through the
    // addView below.
    View root = inflater.inflate(R.layout.dialog_miss_email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMissEmailDialogBinding bind(@NonNull View rootView) {
    // Stops at the first view missing from the layout and reports its name.
    int id;
    String missingId;
    // Lookups run in field order and the first null one decides the reported name, so a layout
    // missing both tvFinger and tvTips reports only tvFinger.
    missingId: {
      id = R.id.rootViewInDialog;
      missingId = "rootViewInDialog";
      ConstraintLayout rootViewInDialog = rootView.findViewById(id);
      if (rootViewInDialog == null) {
        break missingId;
      }

      id = R.id.tvFinger;
      missingId = "tvFinger";
      TextView tvFinger = rootView.findViewById(id);
      if (tvFinger == null) {
        break missingId;
      }

      id = R.id.tvTips;
      missingId = "tvTips";
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogMissEmailDialogBinding((ConstraintLayout) rootView, rootViewInDialog,
          tvFinger, tvTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
