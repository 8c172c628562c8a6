/*
 * Binds the audience_tips_layout layout to fields for an ImageView, a ConstraintLayout container
 * and three TextViews, with a CardView as the outermost view. inflate creates the tree and passes
 * it to bind, which verifies each of the five children before the private constructor stores them.
 * getRoot returns the CardView.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class AudienceTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView audienceModeLayout;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private AudienceTipsLayoutBinding(@NonNull CardView rootView,
      @NonNull ImageView audienceModeLayout, @NonNull ConstraintLayout llContainer,
      @NonNull TextView tvAllow, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.audienceModeLayout = audienceModeLayout;
    this.llContainer = llContainer;
    this.tvAllow = tvAllow;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AudienceTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudienceTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the card itself. The addView below attaches it and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.audience_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudienceTipsLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in field order and stop at the first null. If tvTip and tvTitle are both absent,
    // only "tvTip" appears in the message because tvTitle is never looked up.
    missingId: {
      missingId = "audienceModeLayout";
      ImageView audienceModeLayout = rootView.findViewById(R.id.audience_mode_layout);
      if (audienceModeLayout == null) {
        break missingId;
      }

      missingId = "llContainer";
      ConstraintLayout llContainer = rootView.findViewById(R.id.ll_container);
      if (llContainer == null) {
        break missingId;
      }

      missingId = "tvAllow";
      TextView tvAllow = rootView.findViewById(R.id.tvAllow);
      if (tvAllow == null) {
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

      // The cast requires the layout's outermost view to be a CardView; any other type throws
      // ClassCastException.
      return new AudienceTipsLayoutBinding((CardView) rootView, audienceModeLayout, llContainer,
          tvAllow, tvTip, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
