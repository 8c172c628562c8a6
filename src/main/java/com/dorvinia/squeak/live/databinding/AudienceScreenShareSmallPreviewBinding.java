/*
 * Holds typed references to the root and five child views of one inflated small-preview layout, so
 * callers can reach them without repeated lookups. Both inflate overloads load the layout and pass
 * the tree to bind. bind resolves every child by ID and returns a binding only when all five are
 * found; it can also be called on a tree inflated elsewhere. Every reference is final, so a
 * binding stays tied to the view tree it was built from.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class AudienceScreenShareSmallPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout coverBg;

  @NonNull
  public final CircleProgressBar loadingView;

  @NonNull
  public final IconFontTextView rotationPreview;

  @NonNull
  public final IconFontTextView smallSwitchLandscape;

  @NonNull
  public final FrameLayout smallVideoPreviewContainer;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private AudienceScreenShareSmallPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coverBg, @NonNull CircleProgressBar loadingView,
      @NonNull IconFontTextView rotationPreview, @NonNull IconFontTextView smallSwitchLandscape,
      @NonNull FrameLayout smallVideoPreviewContainer) {
    this.rootView = rootView;
    this.coverBg = coverBg;
    this.loadingView = loadingView;
    this.rotationPreview = rotationPreview;
    this.smallSwitchLandscape = smallSwitchLandscape;
    this.smallVideoPreviewContainer = smallVideoPreviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed from View to ConstraintLayout, so callers get layout-specific
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static AudienceScreenShareSmallPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudienceScreenShareSmallPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params for the root here. Attaching is done
    // by the check below, so both the attached and unattached cases share this one inflate call.
    View root = inflater.inflate(R.layout.audience_screen_share_small_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudienceScreenShareSmallPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    int id;
    String idName;
    missingId: {
      id = R.id.coverBg;
      idName = "coverBg";
      ConstraintLayout coverBg = rootView.findViewById(id);
      if (coverBg == null) {
        break missingId;
      }

      id = R.id.loadingView;
      idName = "loadingView";
      CircleProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rotationPreview;
      idName = "rotationPreview";
      IconFontTextView rotationPreview = rootView.findViewById(id);
      if (rotationPreview == null) {
        break missingId;
      }

      id = R.id.smallSwitchLandscape;
      idName = "smallSwitchLandscape";
      IconFontTextView smallSwitchLandscape = rootView.findViewById(id);
      if (smallSwitchLandscape == null) {
        break missingId;
      }

      id = R.id.smallVideoPreviewContainer;
      idName = "smallVideoPreviewContainer";
      FrameLayout smallVideoPreviewContainer = rootView.findViewById(id);
      if (smallVideoPreviewContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. A tree with another root
      // type fails with ClassCastException instead of the missing-view exception.
      return new AudienceScreenShareSmallPreviewBinding((ConstraintLayout) rootView, coverBg,
          loadingView, rotationPreview, smallSwitchLandscape, smallVideoPreviewContainer);
    }
    // This line is reached only through a break, so idName holds the first view, in lookup order,
    // that was not found. For example, if loadingView and smallSwitchLandscape are both absent,
    // the message names loadingView.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
