/*
 * Inflates a layout whose root is an SVGAImageView and binds the single view with ID
 * svgaIvMoodReplied. inflate hands the root to bind. bind throws NullPointerException if the ID is
 * absent, so a returned binding always holds both the root and that view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.im.R;

public final class DialogMoodRepliedAnimBinding implements ViewBinding {
  @NonNull
  private final SVGAImageView rootView;

  @NonNull
  public final SVGAImageView svgaIvMoodReplied;

  private DialogMoodRepliedAnimBinding(@NonNull SVGAImageView rootView,
      @NonNull SVGAImageView svgaIvMoodReplied) {
    this.rootView = rootView;
    this.svgaIvMoodReplied = svgaIvMoodReplied;
  }

  @Override
  @NonNull
  public SVGAImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoodRepliedAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoodRepliedAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only, and attaching is done explicitly when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_mood_replied_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoodRepliedAnimBinding bind(@NonNull View rootView) {
    // With only one view, a direct check and throw replaces the labeled block. findViewById also
    // matches the root itself, so if the root has this ID, both fields refer to the same view.
    SVGAImageView svgaIvMoodReplied = (SVGAImageView) rootView.findViewById(R.id.svgaIvMoodReplied);
    if (svgaIvMoodReplied == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("svgaIvMoodReplied"));
    }

    // The root must itself be an SVGAImageView, or this cast throws ClassCastException.
    return new DialogMoodRepliedAnimBinding((SVGAImageView) rootView, svgaIvMoodReplied);
  }
}
