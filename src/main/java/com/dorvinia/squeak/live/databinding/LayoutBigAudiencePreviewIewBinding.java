/*
 * Binds the big audience preview layout, whose root is a BigAudiencePreview, and also exposes a
 * view with the ID bigAudiencePreview of the same type. inflate inflates unattached, optionally
 * attaches, then calls bind, which looks up the child, casts the root and constructs the binding.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.screenshare.BigAudiencePreview;

public final class LayoutBigAudiencePreviewIewBinding implements ViewBinding {
  @NonNull
  private final BigAudiencePreview rootView;

  /**
   * View.findViewById also matches the view it is called on, so if the root itself carries this
   * ID, this field and rootView refer to the same object.
   */
  @NonNull
  public final BigAudiencePreview bigAudiencePreview;

  private LayoutBigAudiencePreviewIewBinding(@NonNull BigAudiencePreview rootView,
      @NonNull BigAudiencePreview bigAudiencePreview) {
    this.rootView = rootView;
    this.bigAudiencePreview = bigAudiencePreview;
  }

  @Override
  @NonNull
  public BigAudiencePreview getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBigAudiencePreviewIewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBigAudiencePreviewIewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The view is added only after inflation, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_big_audience_preview_iew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBigAudiencePreviewIewBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // A missing ID produces "Missing required view with ID: bigAudiencePreview". A match of the
      // wrong type fails with ClassCastException at the assignment instead.
      missingId = "bigAudiencePreview";
      BigAudiencePreview bigAudiencePreview = rootView.findViewById(R.id.bigAudiencePreview);
      if (bigAudiencePreview == null) {
        break missingId;
      }

      return new LayoutBigAudiencePreviewIewBinding((BigAudiencePreview) rootView, bigAudiencePreview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
