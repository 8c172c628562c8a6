/*
 * Binds the item_swipe_card layout, exposing the same three children under the same names and
 * types as ItemPkSwipeCardBinding but inflated from its own layout resource. inflate creates the
 * view tree, and bind resolves ivInterval, tvRecommendDes and tvRecommendTitle in that order. The
 * private constructor only stores what bind found, so a binding never exists with a missing view.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;

public final class ItemSwipeCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInterval;

  @NonNull
  public final TextView tvRecommendDes;

  @NonNull
  public final TextView tvRecommendTitle;

  private ItemSwipeCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivInterval,
      @NonNull TextView tvRecommendDes, @NonNull TextView tvRecommendTitle) {
    this.rootView = rootView;
    this.ivInterval = ivInterval;
    this.tvRecommendDes = tvRecommendDes;
    this.tvRecommendTitle = tvRecommendTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwipeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes get no LayoutParams from a container,
    // so the caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwipeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_swipe_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwipeCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String name;
    missingId: {
      id = R.id.ivInterval;
      name = "ivInterval";
      // findViewById searches rootView and its descendants. If this view and a later one are both
      // missing, the message names ivInterval, because the block is left at the first null.
      ImageView ivInterval = rootView.findViewById(id);
      if (ivInterval == null) {
        break missingId;
      }

      id = R.id.tvRecommendDes;
      name = "tvRecommendDes";
      TextView tvRecommendDes = rootView.findViewById(id);
      if (tvRecommendDes == null) {
        break missingId;
      }

      id = R.id.tvRecommendTitle;
      name = "tvRecommendTitle";
      TextView tvRecommendTitle = rootView.findViewById(id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      return new ItemSwipeCardBinding((RelativeLayout) rootView, ivInterval, tvRecommendDes,
          tvRecommendTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
