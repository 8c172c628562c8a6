/*
 * Wraps an inflated pair_empty_group_layout and holds direct references to its twelve named child
 * views and its ConstraintLayout root. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up every child by ID and calls the private constructor only after all twelve
 * are found, so an instance never holds a null view. Callers then read the public final fields
 * instead of calling findViewById again.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.pair.R;

public final class PairEmptyGroupLayoutBinding implements ViewBinding {
  /**
   * Set to the view passed to bind, cast to ConstraintLayout, and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clErrorNet;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivErrorNet;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final TextView tvEmptyBtn;

  @NonNull
  public final TextView tvEmptyTip;

  @NonNull
  public final TextView tvErrorNetBtn;

  @NonNull
  public final TextView tvErrorNetTip;

  @NonNull
  public final TextView tvLoadingBtn;

  @NonNull
  public final TextView tvLoadingTip;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each field holds a view
   * found under rootView.
   */
  private PairEmptyGroupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clErrorNet,
      @NonNull ConstraintLayout clLoading, @NonNull ImageView ivEmpty, @NonNull ImageView ivErrorNet,
      @NonNull LottieAnimationView lottieLoading, @NonNull TextView tvEmptyBtn,
      @NonNull TextView tvEmptyTip, @NonNull TextView tvErrorNetBtn, @NonNull TextView tvErrorNetTip,
      @NonNull TextView tvLoadingBtn, @NonNull TextView tvLoadingTip) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.clErrorNet = clErrorNet;
    this.clLoading = clLoading;
    this.ivEmpty = ivEmpty;
    this.ivErrorNet = ivErrorNet;
    this.lottieLoading = lottieLoading;
    this.tvEmptyBtn = tvEmptyBtn;
    this.tvEmptyTip = tvEmptyTip;
    this.tvErrorNetBtn = tvErrorNetBtn;
    this.tvErrorNetTip = tvErrorNetTip;
    this.tvLoadingBtn = tvLoadingBtn;
    this.tvLoadingTip = tvLoadingTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairEmptyGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes produce no LayoutParams and nothing is
    // attached, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PairEmptyGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent is still used to build the
    // root's LayoutParams. Attaching happens only through addView below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pair_empty_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairEmptyGroupLayoutBinding bind(@NonNull View rootView) {
    // Records the name of each view before its lookup so a miss can report it.
    String missingId;
    // Each failed lookup breaks out of this labeled block straight to the throw. Reaching the
    // return means all twelve views were found.
    missingId: {
      missingId = "clEmpty";
      // findViewById searches rootView and all its descendants, so a child nested at any depth
      // matches.
      ConstraintLayout clEmpty = rootView.findViewById(R.id.clEmpty);
      if (clEmpty == null) {
        break missingId;
      }

      missingId = "clErrorNet";
      ConstraintLayout clErrorNet = rootView.findViewById(R.id.clErrorNet);
      if (clErrorNet == null) {
        break missingId;
      }

      missingId = "clLoading";
      ConstraintLayout clLoading = rootView.findViewById(R.id.clLoading);
      if (clLoading == null) {
        break missingId;
      }

      missingId = "ivEmpty";
      ImageView ivEmpty = rootView.findViewById(R.id.ivEmpty);
      if (ivEmpty == null) {
        break missingId;
      }

      missingId = "ivErrorNet";
      ImageView ivErrorNet = rootView.findViewById(R.id.ivErrorNet);
      if (ivErrorNet == null) {
        break missingId;
      }

      missingId = "lottieLoading";
      LottieAnimationView lottieLoading = rootView.findViewById(R.id.lottieLoading);
      if (lottieLoading == null) {
        break missingId;
      }

      missingId = "tvEmptyBtn";
      TextView tvEmptyBtn = rootView.findViewById(R.id.tvEmptyBtn);
      if (tvEmptyBtn == null) {
        break missingId;
      }

      missingId = "tvEmptyTip";
      TextView tvEmptyTip = rootView.findViewById(R.id.tvEmptyTip);
      if (tvEmptyTip == null) {
        break missingId;
      }

      missingId = "tvErrorNetBtn";
      TextView tvErrorNetBtn = rootView.findViewById(R.id.tvErrorNetBtn);
      if (tvErrorNetBtn == null) {
        break missingId;
      }

      missingId = "tvErrorNetTip";
      TextView tvErrorNetTip = rootView.findViewById(R.id.tvErrorNetTip);
      if (tvErrorNetTip == null) {
        break missingId;
      }

      missingId = "tvLoadingBtn";
      TextView tvLoadingBtn = rootView.findViewById(R.id.tvLoadingBtn);
      if (tvLoadingBtn == null) {
        break missingId;
      }

      missingId = "tvLoadingTip";
      TextView tvLoadingTip = rootView.findViewById(R.id.tvLoadingTip);
      if (tvLoadingTip == null) {
        break missingId;
      }

      // The cast expects the layout's top view to be a ConstraintLayout. Any other root type
      // throws ClassCastException here instead of the missing-view error.
      return new PairEmptyGroupLayoutBinding((ConstraintLayout) rootView, clEmpty, clErrorNet,
          clLoading, ivEmpty, ivErrorNet, lottieLoading, tvEmptyBtn, tvEmptyTip, tvErrorNetBtn,
          tvErrorNetTip, tvLoadingBtn, tvLoadingTip);
    }
    // Only the first missing view in lookup order is named. If ivEmpty and tvLoadingTip are both
    // absent, the message ends in ivEmpty and the later lookups never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
