/*
 * Wraps the item_pk_swipe_card layout so callers get its image view and two text views as final,
 * non-null fields instead of searching the view tree themselves. Both inflate overloads end in
 * bind. bind looks up each child by id in a fixed order, then either builds the binding or throws
 * an exception that names the first absent view.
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

public final class ItemPkSwipeCardBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the root to RelativeLayout before storing
   * it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivInterval;

  @NonNull
  public final TextView tvRecommendDes;

  @NonNull
  public final TextView tvRecommendTitle;

  private ItemPkSwipeCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivInterval,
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
  public static ItemPkSwipeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false, so parent only supplies layout params. It then
   * attaches with addView, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemPkSwipeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pk_swipe_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPkSwipeCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String name;
    missingId: {
      id = R.id.ivInterval;
      name = "ivInterval";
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

      // Reached only when all three lookups succeed; a root that is not a RelativeLayout then
      // fails this cast with ClassCastException.
      return new ItemPkSwipeCardBinding((RelativeLayout) rootView, ivInterval, tvRecommendDes,
          tvRecommendTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
