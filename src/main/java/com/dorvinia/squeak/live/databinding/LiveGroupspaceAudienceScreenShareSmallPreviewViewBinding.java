/*
 * Binds the live_groupspace_audience_screen_share_small_preview_view layout and exposes nine
 * required children: two ConstraintLayouts, a ConstraintLayout Group, four icon-font views, a
 * FrameLayout container and a TextView. Both inflate overloads end in bind. bind resolves the
 * children in the order the fields are declared and throws a NullPointerException naming the first
 * missing ID. bind can also wrap a view inflated elsewhere, as long as that view has all nine IDs
 * and a ConstraintLayout root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceAudienceScreenShareSmallPreviewViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSmallVideoPreviewContainer;

  @NonNull
  public final ConstraintLayout coverBg;

  /**
   * A ConstraintLayout Group holds no children of its own; changing its visibility changes the
   * visibility of every view it references.
   */
  @NonNull
  public final Group gScreenShareController;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final IconFontTextView iftvScreenShareController;

  @NonNull
  public final IconFontTextView rotationPreview;

  @NonNull
  public final IconFontTextView smallSwitchLandscape;

  @NonNull
  public final FrameLayout smallVideoPreviewContainer;

  @NonNull
  public final TextView tvScreenShareController;

  /**
   * Private; bind is the only caller and passes it views that have each been null-checked.
   */
  private LiveGroupspaceAudienceScreenShareSmallPreviewViewBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSmallVideoPreviewContainer,
      @NonNull ConstraintLayout coverBg, @NonNull Group gScreenShareController,
      @NonNull IconFontTextView iftClose, @NonNull IconFontTextView iftvScreenShareController,
      @NonNull IconFontTextView rotationPreview, @NonNull IconFontTextView smallSwitchLandscape,
      @NonNull FrameLayout smallVideoPreviewContainer,
      @NonNull TextView tvScreenShareController) {
    this.rootView = rootView;
    this.clSmallVideoPreviewContainer = clSmallVideoPreviewContainer;
    this.coverBg = coverBg;
    this.gScreenShareController = gScreenShareController;
    this.iftClose = iftClose;
    this.iftvScreenShareController = iftvScreenShareController;
    this.rotationPreview = rotationPreview;
    this.smallSwitchLandscape = smallSwitchLandscape;
    this.smallVideoPreviewContainer = smallVideoPreviewContainer;
    this.tvScreenShareController = tvScreenShareController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceAudienceScreenShareSmallPreviewViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceAudienceScreenShareSmallPreviewViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view. The explicit addView below does the attaching and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.live_groupspace_audience_screen_share_small_preview_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceAudienceScreenShareSmallPreviewViewBinding bind(
      @NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // Each lookup first records its ID name in missingId and breaks out on null, so the throw
    // after the block always reports the view that failed.
    missingView: {
      missingId = "clSmallVideoPreviewContainer";
      ConstraintLayout clSmallVideoPreviewContainer = (ConstraintLayout) rootView.findViewById(R.id.clSmallVideoPreviewContainer);
      if (clSmallVideoPreviewContainer == null) {
        break missingView;
      }

      missingId = "coverBg";
      ConstraintLayout coverBg = (ConstraintLayout) rootView.findViewById(R.id.coverBg);
      if (coverBg == null) {
        break missingView;
      }

      missingId = "gScreenShareController";
      // Cast to Group; if the ID resolves to a view of another class, a ClassCastException is
      // thrown instead of the missing-view error.
      Group gScreenShareController = (Group) rootView.findViewById(R.id.gScreenShareController);
      if (gScreenShareController == null) {
        break missingView;
      }

      missingId = "iftClose";
      IconFontTextView iftClose = (IconFontTextView) rootView.findViewById(R.id.iftClose);
      if (iftClose == null) {
        break missingView;
      }

      missingId = "iftvScreenShareController";
      IconFontTextView iftvScreenShareController = (IconFontTextView) rootView.findViewById(R.id.iftvScreenShareController);
      if (iftvScreenShareController == null) {
        break missingView;
      }

      missingId = "rotationPreview";
      IconFontTextView rotationPreview = (IconFontTextView) rootView.findViewById(R.id.rotationPreview);
      if (rotationPreview == null) {
        break missingView;
      }

      missingId = "smallSwitchLandscape";
      IconFontTextView smallSwitchLandscape = (IconFontTextView) rootView.findViewById(R.id.smallSwitchLandscape);
      if (smallSwitchLandscape == null) {
        break missingView;
      }

      missingId = "smallVideoPreviewContainer";
      FrameLayout smallVideoPreviewContainer = (FrameLayout) rootView.findViewById(R.id.smallVideoPreviewContainer);
      if (smallVideoPreviewContainer == null) {
        break missingView;
      }

      missingId = "tvScreenShareController";
      TextView tvScreenShareController = (TextView) rootView.findViewById(R.id.tvScreenShareController);
      if (tvScreenShareController == null) {
        break missingView;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout. rootView is stored
      // separately from clSmallVideoPreviewContainer, which is found by its own ID.
      return new LiveGroupspaceAudienceScreenShareSmallPreviewViewBinding((ConstraintLayout) rootView,
          clSmallVideoPreviewContainer, coverBg, gScreenShareController, iftClose,
          iftvScreenShareController, rotationPreview, smallSwitchLandscape,
          smallVideoPreviewContainer, tvScreenShareController);
    }
    // For example, if only tvScreenShareController is absent, the eight earlier lookups succeed,
    // missingId ends as "tvScreenShareController", and the message reads "Missing required view
    // with ID: tvScreenShareController".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
