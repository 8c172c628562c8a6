/*
 * Binds a layout whose root is a LiveSvgaLayout and which must contain a LiveSvgaLayout with id
 * live_svga_anim, built by inflate from R.layout.view_live_svga_anim or by bind on an existing
 * view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.LiveSvgaLayout;

public final class ViewLiveSvgaAnimBinding implements ViewBinding {
  @NonNull
  private final LiveSvgaLayout rootView;

  @NonNull
  public final LiveSvgaLayout liveSvgaAnim;

  private ViewLiveSvgaAnimBinding(@NonNull LiveSvgaLayout rootView,
      @NonNull LiveSvgaLayout liveSvgaAnim) {
    this.rootView = rootView;
    this.liveSvgaAnim = liveSvgaAnim;
  }

  @Override
  @NonNull
  public LiveSvgaLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveSvgaAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveSvgaAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_live_svga_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveSvgaAnimBinding bind(@NonNull View rootView) {
    // findViewById checks rootView itself before its descendants, so if the root carries this id,
    // liveSvgaAnim and rootView refer to the same object.
    LiveSvgaLayout liveSvgaAnim = rootView.findViewById(R.id.live_svga_anim);
    if (liveSvgaAnim == null) {
      // With one required view there is no labeled block; the missing name is passed directly.
      throw new NullPointerException("Missing required view with ID: ".concat("liveSvgaAnim"));
    }

    // The cast comes after the lookup, so a root that is not a LiveSvgaLayout throws
    // ClassCastException here.
    return new ViewLiveSvgaAnimBinding((LiveSvgaLayout) rootView, liveSvgaAnim);
  }
}
