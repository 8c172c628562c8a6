/*
 * Binds R.layout.layout_tag, whose root is a RelativeLayout with one TagFlowLayout found under
 * R.id.id_flow_layout. inflate creates the hierarchy and passes its root to bind, which needs only
 * that single lookup.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.im.R;

public final class LayoutTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TagFlowLayout idFlowLayout;

  private LayoutTagBinding(@NonNull RelativeLayout rootView,
      @NonNull TagFlowLayout idFlowLayout) {
    this.rootView = rootView;
    this.idFlowLayout = idFlowLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. A non-null parent only supplies
    // layout params here, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTagBinding bind(@NonNull View rootView) {
    String missingId;
    // With only one required view there is no labelled block. A null result throws at once, and
    // the message names the field idFlowLayout.
    TagFlowLayout idFlowLayout = rootView.findViewById(R.id.id_flow_layout);
    if (idFlowLayout == null) {
      missingId = "idFlowLayout";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LayoutTagBinding((RelativeLayout) rootView, idFlowLayout);
  }
}
