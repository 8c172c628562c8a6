/*
 * Wraps the root of the user_contact_header_line_space_item layout, which exposes no child views,
 * so bind only checks that a root was given and casts it to ConstraintLayout.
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

public final class UserContactHeaderLineSpaceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UserContactHeaderLineSpaceItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserContactHeaderLineSpaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserContactHeaderLineSpaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done below, so bind gets the layout's
    // root rather than the parent.
    View root = inflater.inflate(R.layout.user_contact_header_line_space_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserContactHeaderLineSpaceItemBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, a null root is the only case reported, as a
    // NullPointerException carrying the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a ConstraintLayout.
    return new UserContactHeaderLineSpaceItemBinding((ConstraintLayout) rootView);
  }
}
