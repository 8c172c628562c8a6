/*
 * Gives typed access to a dialog layout with a ConstraintLayout root and four TextViews, so
 * callers use fields instead of repeated ID lookups. Both inflate overloads end in bind, which
 * resolves each child by resource ID, stops with a NullPointerException at the first one absent,
 * and otherwise builds the holder. getRoot returns the root view for use as dialog content.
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

public final class DialogSureCancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogOk;

  @NonNull
  public final TextView dialogTitle;

  private DialogSureCancelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogMessage, @NonNull TextView dialogOk, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogMessage = dialogMessage;
    this.dialogOk = dialogOk;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSureCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSureCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView leaves attachment to the caller's flag, while a
    // non-null parent still supplies layout params for the root. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sure_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSureCancelBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and the labeled block exits at the first null, so only that name
    // reaches the message. For example, a layout lacking dialog_message gives "Missing required
    // view with ID: dialogMessage", and dialog_ok and dialog_title are never searched.
    missingId: {
      TextView dialogCancel = rootView.findViewById(R.id.dialog_cancel);
      if (dialogCancel == null) {
        missingId = "dialogCancel";
        break missingId;
      }
      TextView dialogMessage = rootView.findViewById(R.id.dialog_message);
      if (dialogMessage == null) {
        missingId = "dialogMessage";
        break missingId;
      }
      TextView dialogOk = rootView.findViewById(R.id.dialog_ok);
      if (dialogOk == null) {
        missingId = "dialogOk";
        break missingId;
      }
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        missingId = "dialogTitle";
        break missingId;
      }
      // The cast assumes bind received a ConstraintLayout root; a root of another class throws
      // ClassCastException here, after all four lookups have succeeded.
      return new DialogSureCancelBinding((ConstraintLayout) rootView, dialogCancel, dialogMessage,
          dialogOk, dialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
