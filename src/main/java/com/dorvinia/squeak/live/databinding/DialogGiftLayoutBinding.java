/*
 * Inflates or wraps the dialog_gift_layout layout, a FrameLayout root holding one child
 * FrameLayout with ID flGiftContent, and returns both through a binding. bind fails with a
 * NullPointerException when that child cannot be found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogGiftLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flGiftContent;

  /**
   * Private; only bind creates instances, after confirming flGiftContent exists.
   */
  private DialogGiftLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flGiftContent) {
    this.rootView = rootView;
    this.flGiftContent = flGiftContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives the FrameLayout root itself.
    View root = inflater.inflate(R.layout.dialog_gift_layout, parent, false);
    // Here parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftLayoutBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "flGiftContent";
      // With a single child, missingId can only be "flGiftContent" when the throw is reached.
      FrameLayout flGiftContent = rootView.findViewById(R.id.flGiftContent);
      if (flGiftContent == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogGiftLayoutBinding((FrameLayout) rootView, flGiftContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
