/*
 * Binds the dialog_base_edit_text layout: a LinearLayout holding a delete icon, cancel and OK
 * labels, a title and an EditText, exposed as typed final fields. The inflate overloads inflate
 * the layout and pass its root to bind. Bind looks each child up by ID and builds the instance
 * only when all five are present. The fields are set once in the private constructor, so one
 * instance keeps pointing at the same views for its whole life.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class DialogBaseEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delText;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogOk;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText etContent;

  private DialogBaseEditTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView delText,
      @NonNull TextView dialogCancel, @NonNull TextView dialogOk, @NonNull TextView dialogTitle,
      @NonNull EditText etContent) {
    this.rootView = rootView;
    this.delText = delText;
    this.dialogCancel = dialogCancel;
    this.dialogOk = dialogOk;
    this.dialogTitle = dialogTitle;
    this.etContent = etContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container: the result is unattached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false gives the root the parent's layout params while keeping
    // inflate's return value the layout root. The explicit addView then attaches it only on
    // request.
    View root = inflater.inflate(R.layout.dialog_base_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseEditTextBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // Each step records the field name before its lookup, so a break carries the right name. For
    // example, a layout missing only dialog_ok fails with "Missing required view with ID:
    // dialogOk".
    missingId: {
      missingId = "delText";
      ImageView delText = rootView.findViewById(R.id.delText);
      if (delText == null) {
        break missingId;
      }

      missingId = "dialogCancel";
      TextView dialogCancel = rootView.findViewById(R.id.dialog_cancel);
      if (dialogCancel == null) {
        break missingId;
      }

      missingId = "dialogOk";
      TextView dialogOk = rootView.findViewById(R.id.dialog_ok);
      if (dialogOk == null) {
        break missingId;
      }

      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException for any other root type.
      return new DialogBaseEditTextBinding((LinearLayout) rootView, delText, dialogCancel, dialogOk,
          dialogTitle, etContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
