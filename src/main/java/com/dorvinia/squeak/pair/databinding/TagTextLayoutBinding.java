/*
 * Binds a tag_text_layout whose root is itself a TextView. The binding has no child fields, and
 * getRoot returns that TextView directly.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.pair.R;

public final class TagTextLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TagTextLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TagTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagTextLayoutBinding bind(@NonNull View rootView) {
    // There are no child lookups, so a null root is the only case checked. The @NonNull annotation
    // does not block null at runtime, and a null root throws a NullPointerException whose message
    // is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new TagTextLayoutBinding((TextView) rootView);
  }
}
