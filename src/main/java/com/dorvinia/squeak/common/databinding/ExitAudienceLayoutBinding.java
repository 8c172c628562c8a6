/*
 * Binds a layout whose root is a CardView holding a ConstraintLayout container and four TextViews,
 * and exposes them as final fields. inflate creates the view tree and passes it to bind. bind
 * resolves each child by ID and throws a NullPointerException naming the first missing one, so any
 * returned instance has all five children. getRoot returns the CardView, which is the view to
 * install on screen.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ExitAudienceLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvExitAudience;

  @NonNull
  public final TextView tvExitOnly;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private ExitAudienceLayoutBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout llContainer, @NonNull TextView tvExitAudience,
      @NonNull TextView tvExitOnly, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.tvExitAudience = tvExitAudience;
    this.tvExitOnly = tvExitOnly;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the CardView is created detached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitAudienceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so addView alone does it. A null parent with
    // attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.exit_audience_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAudienceLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // The five IDs are checked from ll_container to tvTitle, and the block exits at the first
    // null. A layout without tvExitOnly, for example, throws "Missing required view with ID:
    // tvExitOnly" before tvTip is looked up.
    missingId: {
      ConstraintLayout llContainer = rootView.findViewById(R.id.ll_container);
      if (llContainer == null) {
        missingId = "llContainer";
        break missingId;
      }
      TextView tvExitAudience = rootView.findViewById(R.id.tvExitAudience);
      if (tvExitAudience == null) {
        missingId = "tvExitAudience";
        break missingId;
      }
      TextView tvExitOnly = rootView.findViewById(R.id.tvExitOnly);
      if (tvExitOnly == null) {
        missingId = "tvExitOnly";
        break missingId;
      }
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        missingId = "tvTip";
        break missingId;
      }
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }
      // The root must be a CardView; any other class throws ClassCastException here rather than a
      // missing-ID error.
      return new ExitAudienceLayoutBinding((CardView) rootView, llContainer, tvExitAudience,
          tvExitOnly, tvTip, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
