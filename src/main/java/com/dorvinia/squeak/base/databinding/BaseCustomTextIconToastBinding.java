/*
 * Binds the base_custom_text_icon_toast layout, a FrameLayout root holding an IconFontTextView and
 * a TextView, to typed fields. Both inflate overloads end in bind, and callers that already hold
 * an inflated root can call bind directly. bind looks up each child once, and the instance keeps
 * those references for its lifetime.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public final class BaseCustomTextIconToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconFontTextView toastIcon;

  @NonNull
  public final TextView tvMsg;

  private BaseCustomTextIconToastBinding(@NonNull FrameLayout rootView,
      @NonNull IconFontTextView toastIcon, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.toastIcon = toastIcon;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseCustomTextIconToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseCustomTextIconToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, while
    // the parent still supplies layout parameters. Attaching happens by hand below, and when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.base_custom_text_icon_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseCustomTextIconToastBinding bind(@NonNull View rootView) {
    // Remembers the name of each required view before looking it up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "toastIcon";
      IconFontTextView toastIcon = rootView.findViewById(R.id.toastIcon);
      if (toastIcon == null) {
        break missingId;
      }

      missingId = "tvMsg";
      TextView tvMsg = rootView.findViewById(R.id.tvMsg);
      if (tvMsg == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException even after both lookups succeed.
      return new BaseCustomTextIconToastBinding((FrameLayout) rootView, toastIcon, tvMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
