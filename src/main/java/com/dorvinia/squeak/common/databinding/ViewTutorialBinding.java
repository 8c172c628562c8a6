/*
 * Binds the view_tutorial layout, whose RelativeLayout root is the only view exposed, through
 * getRoot. inflate builds the layout and passes its root to bind, which only checks for null and
 * casts, since no child views are looked up.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ViewTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewTutorialBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTutorialBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only null guard; a null root gives a
    // NullPointerException with message rootView instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout fails here with ClassCastException.
    return new ViewTutorialBinding((RelativeLayout) rootView);
  }
}
