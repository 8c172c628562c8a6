/*
 * Binds the dialog_base_edit_af_text layout to public final fields: a LinearLayout root with an
 * EditText, an ImageView, and title, OK and cancel TextViews. Both inflate overloads create the
 * tree and pass its root to bind. bind performs five lookups in a fixed order and throws on the
 * first one that returns null. When all views are found, the private constructor stores them with
 * the root, and those references never change afterwards.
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

public final class DialogBaseEditAfTextBinding implements ViewBinding {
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

  private DialogBaseEditAfTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView delText,
      @NonNull TextView dialogCancel, @NonNull TextView dialogOk,
      @NonNull TextView dialogTitle, @NonNull EditText etContent) {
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
  public static DialogBaseEditAfTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseEditAfTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method returns the layout root. A given parent only supplies
    // layout parameters unless attachToParent triggers the addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_base_edit_af_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseEditAfTextBinding bind(@NonNull View rootView) {
    // Remembers the name of each required view before looking it up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "delText";
      // delText and etContent use camel-case resource IDs while the other three use underscores.
      // The reported name is always the field name, for example dialogCancel for
      // R.id.dialog_cancel.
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

      // The argument order must match the constructor's parameter list. A root that is not a
      // LinearLayout throws ClassCastException here.
      return new DialogBaseEditAfTextBinding((LinearLayout) rootView, delText, dialogCancel,
          dialogOk, dialogTitle, etContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
