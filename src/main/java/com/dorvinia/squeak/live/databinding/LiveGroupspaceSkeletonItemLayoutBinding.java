/*
 * Wraps the root of live_groupspace_skeleton_item_layout, which must be a ConstraintLayout, and
 * keeps its four required child views in final fields. Both inflate overloads create the tree and
 * pass it to bind. bind resolves each child by id in a fixed order and either returns a complete
 * instance or throws, naming the first missing id.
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

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceSkeletonItemLayoutBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to ConstraintLayout, and it is returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSkeletonLayout;

  @NonNull
  public final TextView tvSpace;

  @NonNull
  public final EnhancerView viewBg;

  @NonNull
  public final View viewPortrait;

  private LiveGroupspaceSkeletonItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSkeletonLayout, @NonNull TextView tvSpace,
      @NonNull EnhancerView viewBg, @NonNull View viewPortrait) {
    this.rootView = rootView;
    this.clSkeletonLayout = clSkeletonLayout;
    this.tvSpace = tvSpace;
    this.viewBg = viewBg;
    this.viewPortrait = viewPortrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceSkeletonItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing null and false leaves the root detached. The caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceSkeletonItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off so that inflate returns the layout root for bind to cast. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.live_groupspace_skeleton_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceSkeletonItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "clSkeletonLayout";
      ConstraintLayout clSkeletonLayout = (ConstraintLayout) rootView.findViewById(R.id.clSkeletonLayout);
      if (clSkeletonLayout == null) {
        break missingId;
      }

      missingId = "tvSpace";
      TextView tvSpace = (TextView) rootView.findViewById(R.id.tvSpace);
      if (tvSpace == null) {
        break missingId;
      }

      missingId = "viewBg";
      // A view with this id that is not an EnhancerView fails this cast, not the missing-view
      // check.
      EnhancerView viewBg = (EnhancerView) rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }

      missingId = "viewPortrait";
      View viewPortrait = rootView.findViewById(R.id.viewPortrait);
      if (viewPortrait == null) {
        break missingId;
      }

      // This is reached only when all four lookups returned non-null views.
      return new LiveGroupspaceSkeletonItemLayoutBinding((ConstraintLayout) rootView,
          clSkeletonLayout, tvSpace, viewBg, viewPortrait);
    }
    // Example: if tvSpace and viewPortrait are both missing, the message names tvSpace, the
    // earlier of the two.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
