/*
 * Binds the layout_avatar_box layout, whose root is an SVGAImageView, and exposes one further
 * SVGAImageView found by id. With a single lookup, bind skips the labeled-block pattern and throws
 * straight away if that view is missing.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.R;

/**
 * A view binding class for the {@code layout_avatar_box} layout.
 */
public final class LayoutAvatarBoxBinding implements ViewBinding {
  @NonNull
  private final SVGAImageView rootView;

  @NonNull
  public final SVGAImageView IvAvatarBox;

  private LayoutAvatarBoxBinding(@NonNull SVGAImageView rootView,
      @NonNull SVGAImageView IvAvatarBox) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
  }

  @Override
  @NonNull
  public SVGAImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvatarBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvatarBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not the parent. Attaching, if asked for, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_avatar_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvatarBoxBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the view it is called on. If the root itself carries
    // R.id.IvAvatarBox, this returns the root and both fields hold the same object.
    SVGAImageView IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
    if (IvAvatarBox == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("IvAvatarBox"));
    }

    return new LayoutAvatarBoxBinding((SVGAImageView) rootView, IvAvatarBox);
  }
}
