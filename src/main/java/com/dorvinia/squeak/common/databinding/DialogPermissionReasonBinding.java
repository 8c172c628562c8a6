/*
 * Binds the dialog_permission_reason layout, a LinearLayout holding title, content, cancel and OK
 * text views. Callers inflate it, optionally into a parent, and read the four fields. bind is the
 * single path to an instance and throws if any of the four ids is absent.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class DialogPermissionReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  /**
   * All four child arguments share the TextView type, so swapping two in the call from bind still
   * compiles but attaches the wrong view to a field.
   */
  private DialogPermissionReasonBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element are ignored during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the root itself; attaching is done by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionReasonBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingField;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        missingField = "tvCancel";
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        missingField = "tvContent";
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        missingField = "tvOk";
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingField = "tvTitle";
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogPermissionReasonBinding((LinearLayout) rootView, tvCancel, tvContent, tvOk,
          tvTitle);
    }
    // A layout lacking only the OK view yields "Missing required view with ID: tvOk".
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
