/*
 * Binds a layout whose LinearLayoutCompat root holds an EnhancerConstraintLayout, a ProgressBar, a
 * nested LinearLayoutCompat and a TextView. Inflation hands the layout root to bind, which finds
 * all four by ID and throws a NullPointerException naming the first that is missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.live.R;

public final class LayoutWeakNetYoutubeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EnhancerConstraintLayout clBtn;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found by the root_week_net_tip ID; findViewById checks the root first, so if the root carries
   * that ID this field and rootView are one object.
   */
  @NonNull
  public final LinearLayoutCompat rootWeekNetTip;

  @NonNull
  public final TextView tvErrorRetry;

  private LayoutWeakNetYoutubeSelectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EnhancerConstraintLayout clBtn, @NonNull ProgressBar progressBar,
      @NonNull LinearLayoutCompat rootWeekNetTip, @NonNull TextView tvErrorRetry) {
    this.rootView = rootView;
    this.clBtn = clBtn;
    this.progressBar = progressBar;
    this.rootWeekNetTip = rootWeekNetTip;
    this.tvErrorRetry = tvErrorRetry;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeakNetYoutubeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeakNetYoutubeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the layout root; addView below does the attaching
    // only when requested.
    View root = inflater.inflate(R.layout.layout_weak_net_youtube_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeakNetYoutubeSelectBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in field order and the first failure breaks to the throw; for example a missing
    // progressBar is reported even when rootWeekNetTip is also absent.
    missingId: {
      missingId = "clBtn";
      // Several resource IDs use underscores (cl_btn, root_week_net_tip, tv_error_retry), but the
      // error reports the camel-case field names.
      EnhancerConstraintLayout clBtn = rootView.findViewById(R.id.cl_btn);
      if (clBtn == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "rootWeekNetTip";
      LinearLayoutCompat rootWeekNetTip = rootView.findViewById(R.id.root_week_net_tip);
      if (rootWeekNetTip == null) {
        break missingId;
      }

      missingId = "tvErrorRetry";
      TextView tvErrorRetry = rootView.findViewById(R.id.tv_error_retry);
      if (tvErrorRetry == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root, otherwise ClassCastException.
      return new LayoutWeakNetYoutubeSelectBinding((LinearLayoutCompat) rootView, clBtn, progressBar,
          rootWeekNetTip, tvErrorRetry);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
