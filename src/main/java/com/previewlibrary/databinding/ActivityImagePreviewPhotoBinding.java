/*
 * Binds the photo-preview layout: inflate creates the view tree, optionally adds it to a parent,
 * then bind finds four required children and stores them with the FrameLayout root. The fields are
 * final and set once in the private constructor, so a binding always refers to the views found at
 * bind time.
 */
package com.previewlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.previewlibrary.R;
import com.previewlibrary.wight.BezierBannerView;
import com.previewlibrary.wight.PhotoViewPager;

import uk.co.nordetor.photoview2.IconFontTextView;

public final class ActivityImagePreviewPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BezierBannerView bezierBannerView;

  @NonNull
  public final IconFontTextView btnDownload;

  @NonNull
  public final TextView ltAddDot;

  @NonNull
  public final PhotoViewPager viewPager;

  private ActivityImagePreviewPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull BezierBannerView bezierBannerView, @NonNull IconFontTextView btnDownload,
      @NonNull TextView ltAddDot, @NonNull PhotoViewPager viewPager) {
    this.rootView = rootView;
    this.bezierBannerView = bezierBannerView;
    this.btnDownload = btnDownload;
    this.ltAddDot = ltAddDot;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attachment is done separately so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_image_preview_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the root to be a FrameLayout; any other type fails at the cast when the binding is
   * built.
   */
  @NonNull
  public static ActivityImagePreviewPhotoBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in a fixed order, and missingId is set before each one. A break therefore
    // reports the first absent view: with no btnDownload, the message ends in "btnDownload" and
    // viewPager is never searched.
    missingId: {
      missingId = "bezierBannerView";
      BezierBannerView bezierBannerView = rootView.findViewById(R.id.bezierBannerView);
      if (bezierBannerView == null) {
        break missingId;
      }

      missingId = "btnDownload";
      IconFontTextView btnDownload = rootView.findViewById(R.id.btnDownload);
      if (btnDownload == null) {
        break missingId;
      }

      missingId = "ltAddDot";
      TextView ltAddDot = rootView.findViewById(R.id.ltAddDot);
      if (ltAddDot == null) {
        break missingId;
      }

      missingId = "viewPager";
      PhotoViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityImagePreviewPhotoBinding((FrameLayout) rootView, bezierBannerView,
          btnDownload, ltAddDot, viewPager);
    }
    // Reached only through a break, never after the return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
