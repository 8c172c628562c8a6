/*
 * Wraps the common_dialog_alert_with_pic layout in a holder. The layout is an alert dialog with a
 * picture, a title, a tip, a positive CommonButton, a negative TextView and two Guidelines.
 * inflate inflates detached, optionally adds the view to parent, and calls bind. bind resolves
 * eight children by ID in field order and throws on the first one that is absent. Both the root
 * and clRoot are ConstraintLayouts, but the root comes from the cast argument while clRoot comes
 * from a lookup.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class CommonDialogAlertWithPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnPositive;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Guideline is a ConstraintLayout helper that positions siblings; holding it lets callers move
   * that guide at runtime.
   */
  @NonNull
  public final Guideline guildEnd;

  @NonNull
  public final Guideline guildStart;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private CommonDialogAlertWithPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnPositive, @NonNull ConstraintLayout clRoot,
      @NonNull Guideline guildEnd, @NonNull Guideline guildStart, @NonNull ImageView ivPic,
      @NonNull TextView tvNegative, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.clRoot = clRoot;
    this.guildEnd = guildEnd;
    this.guildStart = guildStart;
    this.ivPic = ivPic;
    this.tvNegative = tvNegative;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogAlertWithPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogAlertWithPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.common_dialog_alert_with_pic, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent would dereference null, so the
      // flag must only be set with a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogAlertWithPicBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "btnPositive";
      CommonButton btnPositive = rootView.findViewById(R.id.btnPositive);
      if (btnPositive == null) {
        break missingId;
      }

      missingId = "clRoot";
      // View.findViewById also matches rootView itself, so clRoot resolves to the root if the root
      // carries this ID.
      ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
      if (clRoot == null) {
        break missingId;
      }

      // The ID names are used exactly as declared in the layout, so the reported name matches the
      // resource ID.
      missingId = "guildEnd";
      Guideline guildEnd = rootView.findViewById(R.id.guildEnd);
      if (guildEnd == null) {
        break missingId;
      }

      missingId = "guildStart";
      Guideline guildStart = rootView.findViewById(R.id.guildStart);
      if (guildStart == null) {
        break missingId;
      }

      // For example, with both Guidelines present but no ivPic, the block breaks here and the
      // message names ivPic; tvNegative, tvTip and tvTitle are never searched.
      missingId = "ivPic";
      ImageView ivPic = rootView.findViewById(R.id.ivPic);
      if (ivPic == null) {
        break missingId;
      }

      missingId = "tvNegative";
      TextView tvNegative = rootView.findViewById(R.id.tvNegative);
      if (tvNegative == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the eight children are already known to
      // be non-null.
      return new CommonDialogAlertWithPicBinding((ConstraintLayout) rootView, btnPositive, clRoot,
          guildEnd, guildStart, ivPic, tvNegative, tvTip, tvTitle);
    }
    // The message carries only the first missing ID; later missing views stay unreported until
    // that one exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
