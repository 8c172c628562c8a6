/*
 * Wraps the view tree of R.layout.activity_receive_phone_code. It keeps the root FrameLayout and
 * one required child, flContent. inflate produces the tree and passes it to bind, which checks
 * flContent and then builds the instance through the private constructor. A binding therefore
 * never exists with flContent null.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class ActivityReceivePhoneCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  private ActivityReceivePhoneCodeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceivePhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceivePhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToRoot is false. When attachToParent
    // is true, the root is added by hand below, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_receive_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceivePhoneCodeBinding bind(@NonNull View rootView) {
    // The lookup covers rootView and all its descendants. A view with this ID that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout flContent = rootView.findViewById(R.id.flContent);
    if (flContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("flContent"));
    }

    return new ActivityReceivePhoneCodeBinding((FrameLayout) rootView, flContent);
  }
}
