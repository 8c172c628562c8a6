/*
 * Wraps the empty_trend_detail layout, whose root is a ConstraintLayout, and holds its six child
 * views in public final fields. Either inflate overload inflates R.layout.empty_trend_detail and
 * passes the root to bind. bind resolves each id in turn and constructs the binding only once all
 * six are non-null; otherwise it throws a NullPointerException naming the first missing one. The
 * fields are set once in the constructor and never reassigned.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout;
import com.dorvinia.squeak.usermodule.R;

public final class EmptyTrendDetailBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with its ConstraintLayout type, so callers can use
   * constraint-specific API without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyPlaceHolder;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llNoData;

  @NonNull
  public final ShimmerFrameLayout shimmerLoading;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvRetry;

  /**
   * Reached only from bind, so every argument has already passed its null check.
   */
  private EmptyTrendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyPlaceHolder, @NonNull LinearLayout llError,
      @NonNull LinearLayout llNoData, @NonNull ShimmerFrameLayout shimmerLoading,
      @NonNull TextView tvErrorTip, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.emptyPlaceHolder = emptyPlaceHolder;
    this.llError = llError;
    this.llNoData = llNoData;
    this.shimmerLoading = shimmerLoading;
    this.tvErrorTip = tvErrorTip;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyTrendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach yield a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyTrendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root itself. When requested,
    // attaching is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_trend_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyTrendDetailBinding bind(@NonNull View rootView) {
    String missingId;
    // The lookup order decides which name is reported when several views are absent. For example,
    // if both llError and tvRetry are missing, only llError appears in the message, because the
    // break happens at the first null.
    missingId: {
      missingId = "emptyPlaceHolder";
      ConstraintLayout emptyPlaceHolder = rootView.findViewById(R.id.emptyPlaceHolder);
      if (emptyPlaceHolder == null) {
        break missingId;
      }

      missingId = "llError";
      LinearLayout llError = rootView.findViewById(R.id.llError);
      if (llError == null) {
        break missingId;
      }

      missingId = "llNoData";
      LinearLayout llNoData = rootView.findViewById(R.id.llNoData);
      if (llNoData == null) {
        break missingId;
      }

      missingId = "shimmerLoading";
      ShimmerFrameLayout shimmerLoading = rootView.findViewById(R.id.shimmerLoading);
      if (shimmerLoading == null) {
        break missingId;
      }

      missingId = "tvErrorTip";
      TextView tvErrorTip = rootView.findViewById(R.id.tvErrorTip);
      if (tvErrorTip == null) {
        break missingId;
      }

      missingId = "tvRetry";
      TextView tvRetry = rootView.findViewById(R.id.tvRetry);
      if (tvRetry == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the caller passed the root of this layout; another
      // root type raises ClassCastException here.
      return new EmptyTrendDetailBinding((ConstraintLayout) rootView, emptyPlaceHolder, llError,
          llNoData, shimmerLoading, tvErrorTip, tvRetry);
    }
    // This line is reached only through a break, so missingId always holds the name of the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
