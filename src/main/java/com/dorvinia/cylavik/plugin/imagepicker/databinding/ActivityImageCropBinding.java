/*
 * View binding for the image crop screen. It holds the root LinearLayout, the crop view, three
 * icon buttons and the toolbar. inflate always inflates detached, optionally attaches the result,
 * and then calls bind. bind looks up each child view by id and throws if any of them is missing.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.isseiaoki.simplecropview.CropImageView;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView;

/**
 * A view binding class for the layout res/layout/activity_image_crop.xml.
 */
public final class ActivityImageCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * a view used for crop image.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final IconFontTextView iftvDone;

  @NonNull
  public final IconFontTextView iftvRotate;

  /**
   * a toolbar.
   */
  @NonNull
  public final FrameLayout toolbar;

  private ActivityImageCropBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull IconFontTextView iftvBack,
      @NonNull IconFontTextView iftvDone, @NonNull IconFontTextView iftvRotate,
      @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.iftvBack = iftvBack;
    this.iftvDone = iftvDone;
    this.iftvRotate = iftvRotate;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps root as the layout's own view. With attach
    // set to true, inflate would return the parent instead. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    String missingName;
    // Each lookup first records its field name, so a break goes to the throw below with the first
    // missing view's name. For example, if iftv_done is absent, the message ends in "iftvDone".
    missingId: {
      missingName = "cropImageView";
      CropImageView cropImageView = rootView.findViewById(R.id.cropImageView);
      if (cropImageView == null) {
        break missingId;
      }

      missingName = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftv_back);
      if (iftvBack == null) {
        break missingId;
      }

      missingName = "iftvDone";
      IconFontTextView iftvDone = rootView.findViewById(R.id.iftv_done);
      if (iftvDone == null) {
        break missingId;
      }

      missingName = "iftvRotate";
      IconFontTextView iftvRotate = rootView.findViewById(R.id.iftv_rotate);
      if (iftvRotate == null) {
        break missingId;
      }

      missingName = "toolbar";
      FrameLayout toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new ActivityImageCropBinding((LinearLayout) rootView, cropImageView, iftvBack,
          iftvDone, iftvRotate, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
