/*
 * Wraps layout_week_net_youtube_player: inflate builds the view tree and passes its
 * LinearLayoutCompat root to bind, which finds four required descendants by id and stores them,
 * with the root, in final fields set once by the private constructor.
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

public final class LayoutWeekNetYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EnhancerConstraintLayout clBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayoutCompat rootWeekNetTip;

  @NonNull
  public final TextView tvErrorRetry;

  private LayoutWeekNetYoutubePlayerBinding(@NonNull LinearLayoutCompat rootView,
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
  public static LayoutWeekNetYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeekNetYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root for bind, while parent
    // still supplies layout params; with attachToParent true, parent must be non-null because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.layout_week_net_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeekNetYoutubePlayerBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Each step sets missingId before its lookup, so a break leaves it naming the first absent
    // view. The name is the field's, not the resource id's: a missing R.id.cl_btn reports clBtn.
    // If progressBar and tvErrorRetry were both missing, only progressBar is reported.
    missingId: {
      id = R.id.cl_btn;
      missingId = "clBtn";
      EnhancerConstraintLayout clBtn = rootView.findViewById(id);
      if (clBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.root_week_net_tip;
      missingId = "rootWeekNetTip";
      LinearLayoutCompat rootWeekNetTip = rootView.findViewById(id);
      if (rootWeekNetTip == null) {
        break missingId;
      }

      id = R.id.tv_error_retry;
      missingId = "tvErrorRetry";
      TextView tvErrorRetry = rootView.findViewById(id);
      if (tvErrorRetry == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed and requires the view given to bind to
      // be a LinearLayoutCompat, otherwise ClassCastException is thrown.
      return new LayoutWeekNetYoutubePlayerBinding((LinearLayoutCompat) rootView, clBtn,
          progressBar, rootWeekNetTip, tvErrorRetry);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
