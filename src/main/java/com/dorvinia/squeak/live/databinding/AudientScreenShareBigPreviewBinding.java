/*
 * Binds the large screen-share preview layout, keeping its root and six child views as final typed
 * fields. Inflation and binding follow a fixed path: an inflate overload builds the tree, then
 * bind looks up each child by ID in a fixed order and builds the binding. If any child is missing,
 * bind throws instead of returning a partly filled object, so every public field of a returned
 * binding is non-null.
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

public final class AudientScreenShareBigPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bigCoverBg;

  @NonNull
  public final IconFontTextView bigMic;

  @NonNull
  public final IconFontTextView bigRotatePreview;

  @NonNull
  public final IconFontTextView bigShangMic;

  @NonNull
  public final IconFontTextView bigSwitchPortrait;

  @NonNull
  public final FrameLayout bigVideoPreviewContainer;

  /**
   * Only bind calls this, passing the root and each child it has already checked for null.
   */
  private AudientScreenShareBigPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bigCoverBg, @NonNull IconFontTextView bigMic,
      @NonNull IconFontTextView bigRotatePreview, @NonNull IconFontTextView bigShangMic,
      @NonNull IconFontTextView bigSwitchPortrait,
      @NonNull FrameLayout bigVideoPreviewContainer) {
    this.rootView = rootView;
    this.bigCoverBg = bigCoverBg;
    this.bigMic = bigMic;
    this.bigRotatePreview = bigRotatePreview;
    this.bigShangMic = bigShangMic;
    this.bigSwitchPortrait = bigSwitchPortrait;
    this.bigVideoPreviewContainer = bigVideoPreviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, cast once when the binding was built.
    return rootView;
  }

  @NonNull
  public static AudientScreenShareBigPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudientScreenShareBigPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching through addView keeps the parent's layout params on the
    // root in both cases. With attachToParent true, the root becomes the parent's last child.
    View root = inflater.inflate(R.layout.audient_screen_share_big_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudientScreenShareBigPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    int id;
    String idName;
    missingId: {
      // Lookups run in field order, and each stops the block at its first failure. Views after a
      // missing one are never searched.
      id = R.id.bigCoverBg;
      idName = "bigCoverBg";
      ConstraintLayout bigCoverBg = rootView.findViewById(id);
      if (bigCoverBg == null) {
        break missingId;
      }

      id = R.id.bigMic;
      idName = "bigMic";
      IconFontTextView bigMic = rootView.findViewById(id);
      if (bigMic == null) {
        break missingId;
      }

      id = R.id.bigRotatePreview;
      idName = "bigRotatePreview";
      IconFontTextView bigRotatePreview = rootView.findViewById(id);
      if (bigRotatePreview == null) {
        break missingId;
      }

      id = R.id.bigShangMic;
      idName = "bigShangMic";
      IconFontTextView bigShangMic = rootView.findViewById(id);
      if (bigShangMic == null) {
        break missingId;
      }

      id = R.id.bigSwitchPortrait;
      idName = "bigSwitchPortrait";
      IconFontTextView bigSwitchPortrait = rootView.findViewById(id);
      if (bigSwitchPortrait == null) {
        break missingId;
      }

      id = R.id.bigVideoPreviewContainer;
      idName = "bigVideoPreviewContainer";
      FrameLayout bigVideoPreviewContainer = rootView.findViewById(id);
      if (bigVideoPreviewContainer == null) {
        break missingId;
      }

      // If the layout's top element is not a ConstraintLayout, the cast throws ClassCastException
      // even though every child was found.
      return new AudientScreenShareBigPreviewBinding((ConstraintLayout) rootView, bigCoverBg, bigMic,
          bigRotatePreview, bigShangMic, bigSwitchPortrait, bigVideoPreviewContainer);
    }
    // idName is the name set just before the failed lookup. For example, if bigShangMic is
    // missing, the message ends "bigShangMic" and bigSwitchPortrait is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
