/*
 * Binds the phone-login tips layout, an error message text view and an icon view, by inflating it
 * straight into a caller-supplied container. inflate attaches the views to parent and calls bind
 * on parent, so the binding's root is that container. bind reports the first missing ID through a
 * NullPointerException.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class LayoutPhoneLoginTipsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final IconFontTextView tvLoginTipIcon;

  private LayoutPhoneLoginTipsBinding(@NonNull View rootView, @NonNull TextView tvErrorMsg,
      @NonNull IconFontTextView tvLoginTipIcon) {
    this.rootView = rootView;
    this.tvErrorMsg = tvErrorMsg;
    this.tvLoginTipIcon = tvLoginTipIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneLoginTipsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflation because parent receives the views and is also stored as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_phone_login_tips, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPhoneLoginTipsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      TextView tvErrorMsg = rootView.findViewById(R.id.tvErrorMsg);
      if (tvErrorMsg == null) {
        missingId = "tvErrorMsg";
        break missingId;
      }
      // findViewById casts to the assigned type, so a view with this ID that is not an
      // IconFontTextView throws ClassCastException here rather than returning null.
      IconFontTextView tvLoginTipIcon = rootView.findViewById(R.id.tvLoginTipIcon);
      if (tvLoginTipIcon == null) {
        missingId = "tvLoginTipIcon";
        break missingId;
      }
      return new LayoutPhoneLoginTipsBinding(rootView, tvErrorMsg, tvLoginTipIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
