/*
 * Exposes the title, message, OK and cancel TextViews of the dialog_base_common layout, whose root
 * is a LinearLayout, as public final fields. Both inflate overloads funnel into bind, which looks
 * up each child under the root once. Callers that already hold an inflated root can call bind
 * directly and skip inflation.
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

public final class DialogBaseCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogOk;

  @NonNull
  public final TextView dialogTitle;

  private DialogBaseCommonBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogMessage, @NonNull TextView dialogOk, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogMessage = dialogMessage;
    this.dialogOk = dialogOk;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root. The optional addView afterwards keeps
    // that root, not the parent, as what bind receives.
    View root = inflater.inflate(R.layout.dialog_base_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseCommonBinding bind(@NonNull View rootView) {
    // Remembers the name of each required view before looking it up, so a missing one can be reported.
    String missingId;
    missingId: {
      // The recorded names are the field names, not the resource names, so a missing
      // R.id.dialog_cancel is reported as dialogCancel.
      missingId = "dialogCancel";
      TextView dialogCancel = rootView.findViewById(R.id.dialog_cancel);
      if (dialogCancel == null) {
        break missingId;
      }

      missingId = "dialogMessage";
      TextView dialogMessage = rootView.findViewById(R.id.dialog_message);
      if (dialogMessage == null) {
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

      // The cast requires the layout root to be a LinearLayout. A root of another type throws
      // ClassCastException here even when all four lookups succeeded.
      return new DialogBaseCommonBinding((LinearLayout) rootView, dialogCancel, dialogMessage,
          dialogOk, dialogTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
