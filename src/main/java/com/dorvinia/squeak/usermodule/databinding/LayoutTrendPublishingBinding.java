/*
 * Binds a ConstraintLayout-rooted layout with an ImageView, a ProgressBar and a TextView, found by
 * id and exposed as fields. inflate creates the tree from R.layout.layout_trend_publishing,
 * attaches it to a parent only on request, and passes it to bind. bind is the sole caller of the
 * private constructor and throws a NullPointerException naming the first view it cannot find.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutTrendPublishingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTrendBg;

  @NonNull
  public final ProgressBar progressTrendPublish;

  @NonNull
  public final TextView tvTrendPublish;

  private LayoutTrendPublishingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTrendBg, @NonNull ProgressBar progressTrendPublish,
      @NonNull TextView tvTrendPublish) {
    this.rootView = rootView;
    this.ivTrendBg = ivTrendBg;
    this.progressTrendPublish = progressTrendPublish;
    this.tvTrendPublish = tvTrendPublish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrendPublishingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrendPublishingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root equal to the layout's
    // own root, which bind then casts; inflating with true would return parent instead.
    View root = inflater.inflate(R.layout.layout_trend_publishing, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrendPublishingBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Checks run in field order, so if several views are missing only the first is reported; with
    // both progressTrendPublish and tvTrendPublish absent, the message names
    // "progressTrendPublish".
    missingId: {
      missingId = "ivTrendBg";
      ImageView ivTrendBg = rootView.findViewById(R.id.ivTrendBg);
      if (ivTrendBg == null) {
        break missingId;
      }

      missingId = "progressTrendPublish";
      ProgressBar progressTrendPublish = rootView.findViewById(R.id.progressTrendPublish);
      if (progressTrendPublish == null) {
        break missingId;
      }

      missingId = "tvTrendPublish";
      TextView tvTrendPublish = rootView.findViewById(R.id.tvTrendPublish);
      if (tvTrendPublish == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // here, after every lookup succeeded.
      return new LayoutTrendPublishingBinding((ConstraintLayout) rootView, ivTrendBg,
          progressTrendPublish, tvTrendPublish);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
