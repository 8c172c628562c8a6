/*
 * Wraps the audience listener header layout, whose root is a LinearLayout and which exposes no
 * child views as fields. inflate inflates the layout unattached, optionally adds it to the parent,
 * and hands the root to bind, which only checks for null and casts.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutAudienceListenerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutAudienceListenerHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudienceListenerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudienceListenerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false keeps parent-derived layout params on the root.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_audience_listener_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudienceListenerHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups, the only failures here are a null root, reported by name, or a root
    // that is not a LinearLayout, which fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutAudienceListenerHeaderBinding((LinearLayout) rootView);
  }
}
