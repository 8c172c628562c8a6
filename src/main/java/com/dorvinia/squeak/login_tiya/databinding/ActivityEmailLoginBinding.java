/*
 * Binds the activity_email_login layout, whose only required child is clContent, to a typed
 * binding. inflate builds the layout and passes its root to bind. bind throws a
 * NullPointerException if clContent is missing.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class ActivityEmailLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  private ActivityEmailLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent) {
    this.rootView = rootView;
    this.clContent = clContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand; with attachToParent true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailLoginBinding bind(@NonNull View rootView) {
    // A single lookup needs no labelled block; a missing clContent throws at once with its name in
    // the message.
    ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
    if (clContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("clContent"));
    }

    // Throws ClassCastException if the root view is not a ConstraintLayout.
    return new ActivityEmailLoginBinding((ConstraintLayout) rootView, clContent);
  }
}
