/*
 * Binds the layout whose root is a SmallHostPreview to typed fields for that root and the view
 * with the smallHostPreview ID. Inflation, with or without a parent, ends in bind, which throws a
 * NullPointerException when the ID cannot be found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.screenshare.SmallHostPreview;

public final class LayoutSmallHostPreviewViewBinding implements ViewBinding {
  @NonNull
  private final SmallHostPreview rootView;

  @NonNull
  public final SmallHostPreview smallHostPreview;

  private LayoutSmallHostPreviewViewBinding(@NonNull SmallHostPreview rootView,
      @NonNull SmallHostPreview smallHostPreview) {
    this.rootView = rootView;
    this.smallHostPreview = smallHostPreview;
  }

  @Override
  @NonNull
  public SmallHostPreview getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmallHostPreviewViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmallHostPreviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate addView so the returned
    // view is the layout root.
    View root = inflater.inflate(R.layout.layout_small_host_preview_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmallHostPreviewViewBinding bind(@NonNull View rootView) {
    // The search includes the root itself, so a root carrying this ID makes smallHostPreview and
    // rootView the same object.
    SmallHostPreview smallHostPreview = rootView.findViewById(R.id.smallHostPreview);
    if (smallHostPreview == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat("smallHostPreview"));
    }
    return new LayoutSmallHostPreviewViewBinding((SmallHostPreview) rootView, smallHostPreview);
  }
}
