/*
 * Wraps an inflated preview item layout, keeping its RelativeLayout root plus the large image view
 * and the delete label as final fields. Both inflate overloads create the view detached, add it to
 * the parent only when asked, and then pass it to bind. bind can also be called directly on a view
 * inflated elsewhere; it looks up each child by ID and stops with an exception at the first one
 * not found.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.LargeImageView;

/**
 * 预览页面Item
 */
public final class ItemPreviewViewpagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LargeImageView previewImage;

  @NonNull
  public final TextView tvDelete;

  private ItemPreviewViewpagerBinding(@NonNull RelativeLayout rootView,
      @NonNull LargeImageView previewImage, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns this layout's own root rather than the parent,
    // which is the view bind needs; attaching is done as a separate step just below.
    View root = inflater.inflate(R.layout.item_preview_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewViewpagerBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is reassigned before each lookup, so breaking out of this labelled block reports
    // the first child that was not found; for example, if preview_image exists but tv_delete does
    // not, the message ends in tvDelete.
    missing: {
      missingId = "previewImage";
      LargeImageView previewImage = (LargeImageView) rootView.findViewById(R.id.preview_image);
      if (previewImage == null) {
        break missing;
      }

      missingId = "tvDelete";
      TextView tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
      if (tvDelete == null) {
        break missing;
      }

      // The root itself is cast to RelativeLayout, so a view whose root has another type fails
      // with ClassCastException rather than the missing-view error.
      return new ItemPreviewViewpagerBinding((RelativeLayout) rootView, previewImage, tvDelete);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
