/*
 * Inflates or wraps a banner image item with a ConstraintLayout root and a single RoundImageView.
 * Both inflate overloads end in bind on the inflated root; the shorter one passes no parent. bind
 * fails with a NullPointerException naming "ivImage" if that ID is absent, and the root cast
 * requires a ConstraintLayout.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.RoundImageView;
import com.dorvinia.squeak.live.R;

public final class ItemGroupBannerImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivImage;

  private ItemGroupBannerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBannerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root keeps no parent-derived layout parameters and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBannerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout parameters here; attaching is decided separately below.
    View root = inflater.inflate(R.layout.item_group_banner_image, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBannerImageBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
    String missingId;
    missingId: {
      missingId = "ivImage";
      RoundImageView ivImage = rootView.findViewById(R.id.ivImage);
      if (ivImage == null) {
        break missingId;
      }

      // Reached only when ivImage was found; a non-ConstraintLayout root throws
      // ClassCastException.
      return new ItemGroupBannerImageBinding((ConstraintLayout) rootView, ivImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
