/*
 * Binds dialog_base_update_version, a LinearLayout with a title, a message title and body, and
 * cancel and OK labels, all exposed as TextView fields. Inflate produces the view tree and passes
 * it to bind. Bind checks the five IDs in order and throws on the first one it cannot find. Only
 * bind reaches the private constructor, so every field of a returned binding is non-null and fixed
 * for its lifetime.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;

public final class DialogBaseUpdateVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogMessageContent;

  @NonNull
  public final TextView dialogMessageTitle;

  @NonNull
  public final TextView dialogOk;

  @NonNull
  public final TextView dialogTitle;

  private DialogBaseUpdateVersionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogMessageContent,
      @NonNull TextView dialogMessageTitle, @NonNull TextView dialogOk,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogMessageContent = dialogMessageContent;
    this.dialogMessageTitle = dialogMessageTitle;
    this.dialogOk = dialogOk;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached view with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching by hand keeps the return value the
    // LinearLayout root, which bind requires.
    View root = inflater.inflate(R.layout.dialog_base_update_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseUpdateVersionBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // Lookup order is cancel, message content, message title, OK, title. For example, when only
    // dialog_message_title is absent, the first two lookups pass and the message ends in
    // "dialogMessageTitle", the field name rather than the resource ID.
    missingId: {
      missingId = "dialogCancel";
      TextView dialogCancel = rootView.findViewById(R.id.dialog_cancel);
      if (dialogCancel == null) {
        break missingId;
      }

      missingId = "dialogMessageContent";
      TextView dialogMessageContent = rootView.findViewById(R.id.dialog_message_content);
      if (dialogMessageContent == null) {
        break missingId;
      }

      missingId = "dialogMessageTitle";
      TextView dialogMessageTitle = rootView.findViewById(R.id.dialog_message_title);
      if (dialogMessageTitle == null) {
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

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, even when
      // all five views exist.
      return new DialogBaseUpdateVersionBinding((LinearLayout) rootView, dialogCancel,
          dialogMessageContent, dialogMessageTitle, dialogOk, dialogTitle);
    }
    // Thrown as NullPointerException, so callers catching other exception types will not intercept
    // a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
