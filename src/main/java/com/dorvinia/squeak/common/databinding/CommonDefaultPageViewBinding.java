/*
 * Wraps the common_default_page_view layout, a placeholder page with a bottom CommonButton, an
 * icon, a tip, a retry text and a title, in a typed holder. inflate always routes through bind,
 * which looks up the five children in the order the fields are declared. bind aborts on the first
 * ID it cannot find, so the constructor only runs when every view exists. Callers then set text,
 * images and click handling through the public fields.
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
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class CommonDefaultPageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnBottom;

  @NonNull
  public final ImageView ivDefaultIcon;

  @NonNull
  public final TextView tvDefaultTip;

  @NonNull
  public final TextView tvRetryText;

  @NonNull
  public final TextView tvTitle;

  private CommonDefaultPageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnBottom, @NonNull ImageView ivDefaultIcon,
      @NonNull TextView tvDefaultTip, @NonNull TextView tvRetryText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.ivDefaultIcon = ivDefaultIcon;
    this.tvDefaultTip = tvDefaultTip;
    this.tvRetryText = tvRetryText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDefaultPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDefaultPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with a non-null parent the inflater still derives the root's layout
    // params from it.
    View root = inflater.inflate(R.layout.common_default_page_view, parent, false);
    // Attaching happens here rather than in inflate, so the view returned above is the layout root
    // and not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDefaultPageViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      // Each assignment overwrites the previous name, so the thrown message always names the one
      // lookup that failed.
      missingId = "btnBottom";
      CommonButton btnBottom = rootView.findViewById(R.id.btnBottom);
      if (btnBottom == null) {
        break missingId;
      }

      missingId = "ivDefaultIcon";
      ImageView ivDefaultIcon = rootView.findViewById(R.id.ivDefaultIcon);
      if (ivDefaultIcon == null) {
        break missingId;
      }

      missingId = "tvDefaultTip";
      TextView tvDefaultTip = rootView.findViewById(R.id.tvDefaultTip);
      if (tvDefaultTip == null) {
        break missingId;
      }

      // For example, if btnBottom, ivDefaultIcon and tvDefaultTip exist but tvRetryText does not,
      // the block breaks here, tvTitle is never searched, and the message ends with tvRetryText.
      missingId = "tvRetryText";
      TextView tvRetryText = rootView.findViewById(R.id.tvRetryText);
      if (tvRetryText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException even
      // after all five lookups pass.
      return new CommonDefaultPageViewBinding((ConstraintLayout) rootView, btnBottom, ivDefaultIcon,
          tvDefaultTip, tvRetryText, tvTitle);
    }
    // Only the break statements reach this line; a successful lookup path always returns inside
    // the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
