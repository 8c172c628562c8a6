/*
 * Binds the layout whose root is a SmallAudiencePreview, keeping the root and the view carrying
 * the smallAudiencePreview ID. The inflate overloads inflate and optionally attach the layout,
 * then hand the root to bind, which fails with a NullPointerException if that ID is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.screenshare.SmallAudiencePreview;

public final class LayoutSmallAudiencePreviewIewBinding implements ViewBinding {
  @NonNull
  private final SmallAudiencePreview rootView;

  @NonNull
  public final SmallAudiencePreview smallAudiencePreview;

  private LayoutSmallAudiencePreviewIewBinding(@NonNull SmallAudiencePreview rootView,
      @NonNull SmallAudiencePreview smallAudiencePreview) {
    this.rootView = rootView;
    this.smallAudiencePreview = smallAudiencePreview;
  }

  @Override
  @NonNull
  public SmallAudiencePreview getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmallAudiencePreviewIewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmallAudiencePreviewIewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the inflated root, not the parent, and uses
    // the parent only for layout params.
    View root = inflater.inflate(R.layout.layout_small_audience_preview_iew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmallAudiencePreviewIewBinding bind(@NonNull View rootView) {
    // findViewById checks the root itself before its children, so if the root carries this ID both
    // fields point to the same view.
    SmallAudiencePreview smallAudiencePreview = rootView.findViewById(R.id.smallAudiencePreview);
    if (smallAudiencePreview == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat("smallAudiencePreview"));
    }
    // Casting requires the root to be a SmallAudiencePreview, else ClassCastException.
    return new LayoutSmallAudiencePreviewIewBinding((SmallAudiencePreview) rootView,
        smallAudiencePreview);
  }
}
