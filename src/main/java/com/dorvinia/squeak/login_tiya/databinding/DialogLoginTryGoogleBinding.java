/*
 * Binds the try-again dialog layout for the other sign-in route, rooted at a LinearLayout, to
 * fields for its title, login row and dismiss text. inflate builds the root and hands it to bind,
 * while bind alone works on a root made elsewhere. A binding exists only after all three children
 * have been found.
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

public final class DialogLoginTryGoogleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout llGoogleLogin;

  @NonNull
  public final TextView tvGoogleDismiss;

  private DialogLoginTryGoogleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogTitle, @NonNull LinearLayout llGoogleLogin,
      @NonNull TextView tvGoogleDismiss) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.llGoogleLogin = llGoogleLogin;
    this.tvGoogleDismiss = tvGoogleDismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginTryGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates detached, with no container to size the root against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginTryGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the root is returned, not the parent; when attachToParent is
    // true it is added afterwards with addView.
    View root = inflater.inflate(R.layout.dialog_login_try_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginTryGoogleBinding bind(@NonNull View rootView) {
    // Stops at the first view missing from the layout and reports its name.
    int id;
    String missingId;
    // The labelled block lets any failed lookup skip the constructor and fall through to the
    // single throw below, carrying the last name set.
    missingId: {
      // Shares the dialog_title id with the other try dialog, but each search runs only inside
      // this root.
      id = R.id.dialog_title;
      missingId = "dialogTitle";
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.llGoogleLogin;
      missingId = "llGoogleLogin";
      LinearLayout llGoogleLogin = rootView.findViewById(id);
      if (llGoogleLogin == null) {
        break missingId;
      }

      id = R.id.tvGoogleDismiss;
      missingId = "tvGoogleDismiss";
      TextView tvGoogleDismiss = rootView.findViewById(id);
      if (tvGoogleDismiss == null) {
        break missingId;
      }

      // Casting rootView means bind only accepts a LinearLayout root; a root of another type
      // throws ClassCastException after the lookups pass.
      return new DialogLoginTryGoogleBinding((LinearLayout) rootView, dialogTitle, llGoogleLogin,
          tvGoogleDismiss);
    }
    // If llGoogleLogin is missing, dialogTitle is found first and the message ends in
    // "llGoogleLogin"; tvGoogleDismiss is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
