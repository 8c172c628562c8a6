/*
 * Wraps the dialog_base_edit_game_text layout so callers reach its delete icon, cancel and OK
 * labels, title and text field through typed final fields instead of repeated lookups. Either
 * inflate overload builds the view tree and hands it to bind. Bind resolves every child by ID and
 * is the only caller of the private constructor, so an instance exists only when all five views
 * were found. getRoot returns the same LinearLayout that bind received.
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

public final class DialogBaseEditGameTextBinding implements ViewBinding {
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

  private DialogBaseEditGameTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView delText, @NonNull TextView dialogCancel, @NonNull TextView dialogOk,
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
  public static DialogBaseEditGameTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseEditGameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, because passing true here would make inflate return the parent instead
    // of the layout root that bind needs.
    View root = inflater.inflate(R.layout.dialog_base_edit_game_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseEditGameTextBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // Lookups run in field order. If the title is absent while the three earlier views exist,
    // missingId holds "dialogTitle" at the break, so the message names the Java field, not the
    // resource ID dialog_title.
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

      // The cast throws ClassCastException when the view passed in is not a LinearLayout, even if
      // every child was found.
      return new DialogBaseEditGameTextBinding((LinearLayout) rootView, delText, dialogCancel,
          dialogOk, dialogTitle, etContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
