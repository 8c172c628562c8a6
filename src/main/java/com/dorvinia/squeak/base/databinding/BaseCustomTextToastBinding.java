/*
 * Wraps the base_custom_text_toast layout, a FrameLayout root with a nested FrameLayout and a
 * TextView, so callers reach those views through fields instead of repeated lookups. The inflate
 * overloads build the view tree and hand its root to bind, which does the lookups once and builds
 * the immutable holder.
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

public final class BaseCustomTextToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flToast;

  @NonNull
  public final TextView tvMsg;

  private BaseCustomTextToastBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flToast,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.flToast = flToast;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseCustomTextToastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseCustomTextToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_custom_text_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseCustomTextToastBinding bind(@NonNull View rootView) {
    // Remembers the name of each required view before looking it up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "flToast";
      FrameLayout flToast = rootView.findViewById(R.id.flToast);
      if (flToast == null) {
        break missingId;
      }

      missingId = "tvMsg";
      TextView tvMsg = rootView.findViewById(R.id.tvMsg);
      if (tvMsg == null) {
        break missingId;
      }

      return new BaseCustomTextToastBinding((FrameLayout) rootView, flToast, tvMsg);
    }
    // Lookups run in field order, so when both views are absent only flToast is reported, as in
    // "Missing required view with ID: flToast".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
