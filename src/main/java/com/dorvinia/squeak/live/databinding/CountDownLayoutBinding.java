/*
 * Binds count_down_layout and exposes a LottieAnimationView and six TextViews as fields. inflate
 * creates the view tree and passes its root to bind. bind resolves the seven children in
 * declaration order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing one. getRoot returns the root itself.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;

public final class CountDownLayoutBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, which returns the exact view that was
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView progressLottie;

  @NonNull
  public final TextView tvDesciption;

  @NonNull
  public final TextView tvHold;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvTenMin;

  @NonNull
  public final TextView tvTenSecond;

  private CountDownLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView progressLottie, @NonNull TextView tvDesciption,
      @NonNull TextView tvHold, @NonNull TextView tvMin, @NonNull TextView tvSecond,
      @NonNull TextView tvTenMin, @NonNull TextView tvTenSecond) {
    this.rootView = rootView;
    this.progressLottie = progressLottie;
    this.tvDesciption = tvDesciption;
    this.tvHold = tvHold;
    this.tvMin = tvMin;
    this.tvSecond = tvSecond;
    this.tvTenMin = tvTenMin;
    this.tvTenSecond = tvTenSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountDownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountDownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root while still letting parent provide
    // layout params. The explicit addView below does the attaching and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.count_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountDownLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run top to bottom and stop at the first null. If progressLottie and tvDesciption
    // exist but tv_hold does not, missingId is tvHold and the remaining four lookups are skipped.
    missingId: {
      missingId = "progressLottie";
      LottieAnimationView progressLottie = rootView.findViewById(R.id.progressLottie);
      if (progressLottie == null) {
        break missingId;
      }

      missingId = "tvDesciption";
      TextView tvDesciption = rootView.findViewById(R.id.tv_desciption);
      if (tvDesciption == null) {
        break missingId;
      }

      missingId = "tvHold";
      TextView tvHold = rootView.findViewById(R.id.tv_hold);
      if (tvHold == null) {
        break missingId;
      }

      missingId = "tvMin";
      TextView tvMin = rootView.findViewById(R.id.tv_min);
      if (tvMin == null) {
        break missingId;
      }

      missingId = "tvSecond";
      TextView tvSecond = rootView.findViewById(R.id.tv_second);
      if (tvSecond == null) {
        break missingId;
      }

      missingId = "tvTenMin";
      TextView tvTenMin = rootView.findViewById(R.id.tv_ten_min);
      if (tvTenMin == null) {
        break missingId;
      }

      missingId = "tvTenSecond";
      TextView tvTenSecond = rootView.findViewById(R.id.tv_ten_second);
      if (tvTenSecond == null) {
        break missingId;
      }

      // Every lookup has passed, but the root must also be a ConstraintLayout or this cast throws.
      return new CountDownLayoutBinding((ConstraintLayout) rootView, progressLottie, tvDesciption,
          tvHold, tvMin, tvSecond, tvTenMin, tvTenSecond);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
