/*
 * Binds dialog_base_multiseleter_list_footer_view, a LinearLayout footer with a cancel and an OK
 * label exposed as final fields. Inflate builds the layout and routes it through bind. Bind
 * requires both labels and checks cancel first. The private constructor is reached only from bind,
 * so any instance holds two non-null labels and the root LinearLayout.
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

public final class DialogBaseMultiseleterListFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogOk;

  private DialogBaseMultiseleterListFooterViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogOk) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogOk = dialogOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseMultiseleterListFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false yield a detached footer whose layout params are left for the caller
    // to supply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseMultiseleterListFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater create fitting layout params without attaching. The manual
    // addView keeps the returned root equal to the footer rather than the parent.
    View root = inflater.inflate(R.layout.dialog_base_multiseleter_list_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseMultiseleterListFooterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // When both labels are missing, the break fires on the first check, so the message names
    // "dialogCancel" and never "dialogOk".
    missingId: {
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

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogBaseMultiseleterListFooterViewBinding((LinearLayout) rootView, dialogCancel,
          dialogOk);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
