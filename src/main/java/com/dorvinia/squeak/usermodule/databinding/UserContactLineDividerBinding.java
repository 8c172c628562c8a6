/*
 * Wraps the user_contact_line_divider layout, whose FrameLayout root has no child views to bind,
 * so bind only rejects a null root and casts the view to FrameLayout.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class UserContactLineDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private UserContactLineDividerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactLineDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactLineDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the FrameLayout root because attaching is deferred to the next lines.
    View root = inflater.inflate(R.layout.user_contact_line_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactLineDividerBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and be stored, since casting null does not
    // throw, and getRoot would then return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UserContactLineDividerBinding((FrameLayout) rootView);
  }
}
