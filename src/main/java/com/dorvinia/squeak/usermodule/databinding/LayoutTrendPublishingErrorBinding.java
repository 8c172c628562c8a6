/*
 * Binds a ConstraintLayout-rooted layout with an ImageView, a TextView, two FrameLayouts and a
 * nested ConstraintLayout, exposing each as a typed field. Callers either use inflate to build
 * R.layout.layout_trend_publishing_error and optionally attach it, or call bind to wrap an
 * existing tree. Both paths end in bind, which finds five views in order and throws a
 * NullPointerException naming the first one missing. Its ivTrendBg and tvTrendPublish fields are
 * looked up by the same ids as in LayoutTrendPublishingBinding.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutTrendPublishingErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTrendBg;

  @NonNull
  public final FrameLayout publishTrendDelete;

  @NonNull
  public final FrameLayout publishTrendRepublish;

  /**
   * Found by id, so it is a different view from getRoot() unless the root itself carries
   * R.id.trendFailLayoutContainer.
   */
  @NonNull
  public final ConstraintLayout trendFailLayoutContainer;

  @NonNull
  public final TextView tvTrendPublish;

  private LayoutTrendPublishingErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTrendBg, @NonNull FrameLayout publishTrendDelete,
      @NonNull FrameLayout publishTrendRepublish,
      @NonNull ConstraintLayout trendFailLayoutContainer, @NonNull TextView tvTrendPublish) {
    this.rootView = rootView;
    this.ivTrendBg = ivTrendBg;
    this.publishTrendDelete = publishTrendDelete;
    this.publishTrendRepublish = publishTrendRepublish;
    this.trendFailLayoutContainer = trendFailLayoutContainer;
    this.tvTrendPublish = tvTrendPublish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrendPublishingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout params and no attachment, so the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrendPublishingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; the addView below attaches the tree and needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_trend_publishing_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrendPublishingErrorBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // For example, if R.id.publishTrendRepublish is absent, ivTrendBg and publishTrendDelete are
    // found first, then missingId "publishTrendRepublish" ends up in the thrown message.
    missingId: {
      missingId = "ivTrendBg";
      ImageView ivTrendBg = rootView.findViewById(R.id.ivTrendBg);
      if (ivTrendBg == null) {
        break missingId;
      }

      missingId = "publishTrendDelete";
      FrameLayout publishTrendDelete = rootView.findViewById(R.id.publishTrendDelete);
      if (publishTrendDelete == null) {
        break missingId;
      }

      missingId = "publishTrendRepublish";
      FrameLayout publishTrendRepublish = rootView.findViewById(R.id.publishTrendRepublish);
      if (publishTrendRepublish == null) {
        break missingId;
      }

      missingId = "trendFailLayoutContainer";
      ConstraintLayout trendFailLayoutContainer = rootView.findViewById(R.id.trendFailLayoutContainer);
      if (trendFailLayoutContainer == null) {
        break missingId;
      }

      missingId = "tvTrendPublish";
      TextView tvTrendPublish = rootView.findViewById(R.id.tvTrendPublish);
      if (tvTrendPublish == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // here.
      return new LayoutTrendPublishingErrorBinding((ConstraintLayout) rootView, ivTrendBg,
          publishTrendDelete, publishTrendRepublish, trendFailLayoutContainer, tvTrendPublish);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
