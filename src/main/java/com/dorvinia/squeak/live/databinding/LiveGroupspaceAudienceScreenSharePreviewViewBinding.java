/*
 * Binds the live_groupspace_audience_screen_share_preview_view layout, giving typed access to its
 * cover background, two icon-font views and a FrameLayout container. inflate inflates the layout
 * and delegates to bind. bind checks the four children in declaration order and throws a
 * NullPointerException naming the first ID it cannot find.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceAudienceScreenSharePreviewViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bigCoverBg;

  @NonNull
  public final IconFontTextView bigMic;

  @NonNull
  public final IconFontTextView bigSwitchPortrait;

  @NonNull
  public final FrameLayout bigVideoPreviewContainer;

  /**
   * Private, reached only from bind once all four lookups have returned non-null views.
   */
  private LiveGroupspaceAudienceScreenSharePreviewViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bigCoverBg, @NonNull IconFontTextView bigMic,
      @NonNull IconFontTextView bigSwitchPortrait,
      @NonNull FrameLayout bigVideoPreviewContainer) {
    this.rootView = rootView;
    this.bigCoverBg = bigCoverBg;
    this.bigMic = bigMic;
    this.bigSwitchPortrait = bigSwitchPortrait;
    this.bigVideoPreviewContainer = bigVideoPreviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceAudienceScreenSharePreviewViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceAudienceScreenSharePreviewViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching is
    // done by addView below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_groupspace_audience_screen_share_preview_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceAudienceScreenSharePreviewViewBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // A break from this block skips the constructor call and lands on the throw, carrying the name
    // last written to missingId.
    missingView: {
      missingId = "bigCoverBg";
      ConstraintLayout bigCoverBg = (ConstraintLayout) rootView.findViewById(R.id.bigCoverBg);
      if (bigCoverBg == null) {
        break missingView;
      }

      missingId = "bigMic";
      IconFontTextView bigMic = (IconFontTextView) rootView.findViewById(R.id.bigMic);
      if (bigMic == null) {
        break missingView;
      }

      missingId = "bigSwitchPortrait";
      IconFontTextView bigSwitchPortrait = (IconFontTextView) rootView.findViewById(R.id.bigSwitchPortrait);
      if (bigSwitchPortrait == null) {
        break missingView;
      }

      missingId = "bigVideoPreviewContainer";
      FrameLayout bigVideoPreviewContainer = (FrameLayout) rootView.findViewById(R.id.bigVideoPreviewContainer);
      if (bigVideoPreviewContainer == null) {
        break missingView;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new LiveGroupspaceAudienceScreenSharePreviewViewBinding((ConstraintLayout) rootView,
          bigCoverBg, bigMic, bigSwitchPortrait, bigVideoPreviewContainer);
    }
    // For example, with bigCoverBg and bigMic found but bigSwitchPortrait absent, the exception
    // names bigSwitchPortrait and bigVideoPreviewContainer is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
