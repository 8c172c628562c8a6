/*
 * Wraps the inflated gallery preview screen, keeping its ConstraintLayout root and five child
 * views: a send container, back and send icon-font views, a preview image and a send label.
 * inflate creates the layout unattached, optionally adds it to the given parent, and hands the
 * result to bind; bind can also be used directly on a view inflated elsewhere. Children are looked
 * up by ID in a fixed order, and the binding is built only when all five are found, so each public
 * field is non-null once construction succeeds.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView;

/**
 * 预览页面
 */
public final class LayoutChatGalleryPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSend;

  @NonNull
  public final IconFontTextView icBack;

  @NonNull
  public final IconFontTextView icfSend;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvSend;

  private LayoutChatGalleryPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSend, @NonNull IconFontTextView icBack,
      @NonNull IconFontTextView icfSend, @NonNull ImageView ivPreview, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.clSend = clSend;
    this.icBack = icBack;
    this.icfSend = icfSend;
    this.ivPreview = ivPreview;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatGalleryPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and without layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatGalleryPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is always this layout's root and not the parent;
    // attaching, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.layout_chat_gallery_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatGalleryPreviewBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and missingId is set before each one, so the exception names the
    // first child missing; if clSend and icBack exist but icfSend does not, the message ends in
    // icfSend and the later IDs are never checked.
    missing: {
      missingId = "clSend";
      ConstraintLayout clSend = (ConstraintLayout) rootView.findViewById(R.id.clSend);
      if (clSend == null) {
        break missing;
      }

      missingId = "icBack";
      IconFontTextView icBack = (IconFontTextView) rootView.findViewById(R.id.icBack);
      if (icBack == null) {
        break missing;
      }

      missingId = "icfSend";
      IconFontTextView icfSend = (IconFontTextView) rootView.findViewById(R.id.icfSend);
      if (icfSend == null) {
        break missing;
      }

      missingId = "ivPreview";
      ImageView ivPreview = (ImageView) rootView.findViewById(R.id.ivPreview);
      if (ivPreview == null) {
        break missing;
      }

      missingId = "tvSend";
      TextView tvSend = (TextView) rootView.findViewById(R.id.tvSend);
      if (tvSend == null) {
        break missing;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root is another type throws
      // ClassCastException instead.
      return new LayoutChatGalleryPreviewBinding((ConstraintLayout) rootView, clSend, icBack, icfSend,
          ivPreview, tvSend);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
