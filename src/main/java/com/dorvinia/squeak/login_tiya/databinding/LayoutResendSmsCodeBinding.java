/*
 * Binds the resend-SMS-code layout: a progress bar and two text views, one for the resend control
 * and one for its message. inflate adds these views to parent and binds from parent, so getRoot
 * returns the caller's container. bind checks the three IDs in a fixed order and throws a
 * NullPointerException naming the first one not found.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class LayoutResendSmsCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvResendSmsCode;

  @NonNull
  public final TextView tvResendSmsCodeMsg;

  private LayoutResendSmsCodeBinding(@NonNull View rootView, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvResendSmsCode, @NonNull TextView tvResendSmsCodeMsg) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvResendSmsCode = tvResendSmsCode;
    this.tvResendSmsCodeMsg = tvResendSmsCodeMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResendSmsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent cannot be null, since inflation targets it and it becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_resend_sms_code, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutResendSmsCodeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      // Order matters for error reporting: with both pbLoading and tvResendSmsCodeMsg absent, the
      // message names only pbLoading.
      ProgressBar pbLoading = rootView.findViewById(R.id.pbLoading);
      if (pbLoading == null) {
        missingId = "pbLoading";
        break missingId;
      }
      TextView tvResendSmsCode = rootView.findViewById(R.id.tvResendSmsCode);
      if (tvResendSmsCode == null) {
        missingId = "tvResendSmsCode";
        break missingId;
      }
      TextView tvResendSmsCodeMsg = rootView.findViewById(R.id.tvResendSmsCodeMsg);
      if (tvResendSmsCodeMsg == null) {
        missingId = "tvResendSmsCodeMsg";
        break missingId;
      }
      // All three views are known to be non-null here, matching the NonNull annotations on the
      // fields.
      return new LayoutResendSmsCodeBinding(rootView, pbLoading, tvResendSmsCode,
          tvResendSmsCodeMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
