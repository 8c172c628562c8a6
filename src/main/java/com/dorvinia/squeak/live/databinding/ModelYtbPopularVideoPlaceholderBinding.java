/*
 * Binds a layout of four EnhancerView children under a ConstraintLayout root. Both inflate
 * overloads create the layout and pass its root to bind. bind checks each child in turn and throws
 * a NullPointerException with the first missing name if any is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.live.R;

public final class ModelYtbPopularVideoPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancerView clCover;

  @NonNull
  public final EnhancerView tvAuthor;

  @NonNull
  public final EnhancerView tvTitle;

  @NonNull
  public final EnhancerView tvView;

  private ModelYtbPopularVideoPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancerView clCover, @NonNull EnhancerView tvAuthor, @NonNull EnhancerView tvTitle,
      @NonNull EnhancerView tvView) {
    this.rootView = rootView;
    this.clCover = clCover;
    this.tvAuthor = tvAuthor;
    this.tvTitle = tvTitle;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelYtbPopularVideoPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no container layout parameters, and the
    // caller is responsible for adding it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelYtbPopularVideoPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call, so parent, when given, only provides layout
    // parameters. A true attachToParent with a null parent makes the addView call throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.model_ytb_popular_video_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelYtbPopularVideoPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // These resource IDs are also looked up in ModelYtbPopularVideoBinding as other view
      // classes, but here each must be an EnhancerView. A view of another class under one of these
      // IDs fails the assignment with ClassCastException.
      id = R.id.cl_cover;
      missingId = "clCover";
      EnhancerView clCover = rootView.findViewById(id);
      if (clCover == null) {
        break missingId;
      }

      id = R.id.tv_author;
      missingId = "tvAuthor";
      EnhancerView tvAuthor = rootView.findViewById(id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      EnhancerView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view;
      missingId = "tvView";
      EnhancerView tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      // The cast of rootView runs last, so a root that is not a ConstraintLayout is reported only
      // after all four children were found.
      return new ModelYtbPopularVideoPlaceholderBinding((ConstraintLayout) rootView, clCover,
          tvAuthor, tvTitle, tvView);
    }
    // missingId holds the field name recorded just before the failed search. For example, an
    // absent tv_title view yields "Missing required view with ID: tvTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
