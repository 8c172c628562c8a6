/*
 * Binds the single-photo layout, which holds a video button, a progress indicator, a zoomable
 * image and an inner container. Inflation feeds the root to bind, which checks that each child
 * exists before the private constructor stores them. The outer root and the child whose ID is
 * rootView are kept in separate fields.
 */
package com.previewlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.previewlibrary.R;
import com.previewlibrary.wight.SmoothImageView;
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;

public final class FragmentImagePhotoLayoutBinding implements ViewBinding {
  /**
   * The outer view returned by getRoot; the underscore keeps it apart from the public rootView
   * field, which holds a child.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView btnVideo;

  @NonNull
  public final CircleProgressBar loading;

  @NonNull
  public final SmoothImageView photoView;

  /**
   * The view found under the ID rootView, not necessarily the outer root.
   */
  @NonNull
  public final RelativeLayout rootView;

  private FragmentImagePhotoLayoutBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView btnVideo, @NonNull CircleProgressBar loading,
      @NonNull SmoothImageView photoView, @NonNull RelativeLayout rootView) {
    this.rootView_ = rootView_;
    this.btnVideo = btnVideo;
    this.loading = loading;
    this.photoView = photoView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentImagePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The outer view must be a RelativeLayout, or the cast in the return throws.
   */
  @NonNull
  public static FragmentImagePhotoLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "btnVideo";
      ImageView btnVideo = rootView.findViewById(R.id.btnVideo);
      if (btnVideo == null) {
        break missingId;
      }

      missingId = "loading";
      CircleProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "photoView";
      SmoothImageView photoView = rootView.findViewById(R.id.photoView);
      if (photoView == null) {
        break missingId;
      }

      // findViewById checks the view it is called on before its children, so if the outer view
      // itself carried this ID, both fields would hold that same view.
      missingId = "rootView";
      RelativeLayout innerRootView = rootView.findViewById(R.id.rootView);
      if (innerRootView == null) {
        break missingId;
      }

      return new FragmentImagePhotoLayoutBinding((RelativeLayout) rootView, btnVideo, loading,
          photoView, innerRootView);
    }
    // missingId holds the last name assigned before the break, which is the lookup that returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
