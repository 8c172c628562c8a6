/*
 * Binds the "what the user is doing" layout (R.layout.fragment_user_doing), which exposes no child
 * views, only its ConstraintLayout root. inflate creates the view and bind wraps it with no id
 * lookups.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * 用户个人动态--在干什么
 **/
public final class FragmentUserDoingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentUserDoingBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the root is added to parent only when attachToParent is
    // true. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_doing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDoingBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation. A null root throws
    // NullPointerException("rootView").
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException.
    return new FragmentUserDoingBinding((ConstraintLayout) rootView);
  }
}
