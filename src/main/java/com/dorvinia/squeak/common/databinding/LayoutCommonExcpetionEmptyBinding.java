/*
 * Binds the layout_common_excpetion_empty layout, whose root is a CommonExceptionView, plus one
 * CommonExceptionView found by id. bind does a single lookup and throws straight away if it fails,
 * instead of using a labeled block.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.widgets.empty.CommonExceptionView;

/**
 * A view binding class for the {@code layout_common_excpetion_empty} layout.
 */
public final class LayoutCommonExcpetionEmptyBinding implements ViewBinding {
  @NonNull
  private final CommonExceptionView rootView;

  @NonNull
  public final CommonExceptionView vException;

  private LayoutCommonExcpetionEmptyBinding(@NonNull CommonExceptionView rootView,
      @NonNull CommonExceptionView vException) {
    this.rootView = rootView;
    this.vException = vException;
  }

  @Override
  @NonNull
  public CommonExceptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonExcpetionEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonExcpetionEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not the parent. The manual
    // attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_common_excpetion_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonExcpetionEmptyBinding bind(@NonNull View rootView) {
    // findViewById checks the view it is called on as well as its descendants, so this can return
    // the root itself when the root carries R.id.vException.
    CommonExceptionView vException = rootView.findViewById(R.id.vException);
    if (vException == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("vException"));
    }

    return new LayoutCommonExcpetionEmptyBinding((CommonExceptionView) rootView, vException);
  }
}
