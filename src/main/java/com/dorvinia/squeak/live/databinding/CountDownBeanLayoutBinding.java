/*
 * Binds count_down_bean_layout and gives typed access to a ProgressBar and five TextViews. inflate
 * builds the tree and hands it to bind, which looks up each child by id in a fixed order. It
 * either returns a binding with all six fields set or throws, naming the first one that is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class CountDownBeanLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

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

  private CountDownBeanLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView tvHold, @NonNull TextView tvMin,
      @NonNull TextView tvSecond, @NonNull TextView tvTenMin, @NonNull TextView tvTenSecond) {
    this.rootView = rootView;
    this.progress = progress;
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
  public static CountDownBeanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This form takes no parent, so the root is returned detached and without layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountDownBeanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so parent only supplies layout params. Adding the
    // root to parent is a separate step, and calling with a null parent and attachToParent set to
    // true fails at addView.
    View root = inflater.inflate(R.layout.count_down_bean_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountDownBeanLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId holds the field name, not the resource name. When R.id.tv_hold is absent, the
    // message reads "Missing required view with ID: tvHold" and the later lookups never run.
    missingId: {
      missingId = "progress";
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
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

      // Reached only after every lookup returned non-null; a root that is not a ConstraintLayout
      // fails the cast with ClassCastException.
      return new CountDownBeanLayoutBinding((ConstraintLayout) rootView, progress, tvHold, tvMin,
          tvSecond, tvTenMin, tvTenSecond);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
