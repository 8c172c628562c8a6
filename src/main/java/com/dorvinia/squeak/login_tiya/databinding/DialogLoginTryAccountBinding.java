/*
 * Binds the try-account dialog layout, whose root is a LinearLayout, to typed fields for its
 * title, account row and dismiss text. Callers either inflate, which builds the root and then
 * binds it, or call bind on a root they already hold. Both paths end in bind, which checks every
 * required child before the object is built.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class DialogLoginTryAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final TextView tvAccountDismiss;

  private DialogLoginTryAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTitle, @NonNull LinearLayout llAccount,
      @NonNull TextView tvAccountDismiss) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.llAccount = llAccount;
    this.tvAccountDismiss = tvAccountDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginTryAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginTryAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent only lets it supply layout params, and
    // attaching is left to addView when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login_try_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginTryAccountBinding bind(@NonNull View rootView) {
    // Stops at the first view missing from the layout and reports its name.
    int id;
    String missingId;
    missingId: {
      // The resource id is dialog_title but the recorded name is dialogTitle, so a failure message
      // shows the field name rather than the id name.
      id = R.id.dialog_title;
      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.llAccount;
      missingId = "llAccount";
      LinearLayout llAccount = rootView.findViewById(id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.tvAccountDismiss;
      missingId = "tvAccountDismiss";
      TextView tvAccountDismiss = rootView.findViewById(id);
      if (tvAccountDismiss == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here even after every child lookup has passed.
      return new DialogLoginTryAccountBinding((LinearLayout) rootView, dialogTitle, llAccount,
          tvAccountDismiss);
    }
    // With tvAccountDismiss absent, the first two lookups succeed, the third breaks out, and the
    // message ends in "tvAccountDismiss".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
