/*
 * Wraps the view tree inflated from R.layout.activity_phone_login and exposes its root FrameLayout
 * and the required child flContent as typed fields. Callers either use inflate, which inflates the
 * layout and then calls bind, or call bind on a tree they already have. Both paths end in the
 * private constructor, so an instance exists only when flContent was found.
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

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  private ActivityPhoneLoginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    FrameLayout flContent = rootView.findViewById(R.id.flContent);
    if (flContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("flContent"));
    }

    // The cast needs the layout root itself to be a FrameLayout.
    return new ActivityPhoneLoginBinding((FrameLayout) rootView, flContent);
  }
}
