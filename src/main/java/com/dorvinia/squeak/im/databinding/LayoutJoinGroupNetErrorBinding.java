/*
 * Gives typed access to the views of the layout_join_group_net_error layout. inflate builds the
 * tree and passes its root to bind. bind looks up the IconFontTextView and then the inner
 * ConstraintLayout, and throws if either is absent. When both are present, it wraps them with the
 * root in a new binding.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class LayoutJoinGroupNetErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvErrorExit;

  @NonNull
  public final ConstraintLayout llErrorRoot;

  private LayoutJoinGroupNetErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvErrorExit, @NonNull ConstraintLayout llErrorRoot) {
    this.rootView = rootView;
    this.iftvErrorExit = iftvErrorExit;
    this.llErrorRoot = llErrorRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJoinGroupNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJoinGroupNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching happens by hand so bind gets the layout
    // root, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_join_group_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJoinGroupNetErrorBinding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so a missing one can be named.
    String missingId;
    missingId: {
      missingId = "iftvErrorExit";
      IconFontTextView iftvErrorExit = rootView.findViewById(R.id.iftvErrorExit);
      if (iftvErrorExit == null) {
        break missingId;
      }

      missingId = "llErrorRoot";
      // The lookup also checks rootView itself, so llErrorRoot may be the root object when the top
      // view carries R.id.ll_errorRoot.
      ConstraintLayout llErrorRoot = rootView.findViewById(R.id.ll_errorRoot);
      if (llErrorRoot == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's top view is a
      // ConstraintLayout.
      return new LayoutJoinGroupNetErrorBinding((ConstraintLayout) rootView, iftvErrorExit,
          llErrorRoot);
    }
    // The message names the field, e.g. "Missing required view with ID: llErrorRoot" when
    // R.id.ll_errorRoot is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
