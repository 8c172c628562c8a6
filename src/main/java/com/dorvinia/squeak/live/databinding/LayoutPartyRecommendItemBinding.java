/*
 * Binds six views of a layout rooted at a ConstraintLayout: a nested ConstraintLayout, a
 * LottieAnimationView, a RoundedImageView and three TextViews. Either inflate overload inflates
 * the layout and passes the new root to bind. bind looks up each ID in declaration order and
 * throws a NullPointerException naming the first absent field, or otherwise builds the binding. No
 * data or animation is set here; callers fill the views through the public fields.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.live.R;

public final class LayoutPartyRecommendItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as ConstraintLayout; clContent is a separate field found by its own ID
   * beneath this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LottieAnimationView gameLottie;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final TextView tvHeat;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  private LayoutPartyRecommendItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull LottieAnimationView gameLottie,
      @NonNull RoundedImageView ivImage, @NonNull TextView tvHeat, @NonNull TextView tvTag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.gameLottie = gameLottie;
    this.ivImage = ivImage;
    this.tvHeat = tvHeat;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not resolved and the caller must add
    // the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the item's root. parent is passed only to resolve
    // the root's layout attributes for that container.
    View root = inflater.inflate(R.layout.layout_party_recommend_item, parent, false);
    // Attaching needs a non-null parent; with null and a true flag, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The first failed lookup ends the block. For example, a layout missing both gameLottie
    // (second) and tvTitle (sixth) produces "Missing required view with ID: gameLottie".
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      id = R.id.gameLottie;
      LottieAnimationView gameLottie = rootView.findViewById(id);
      if (gameLottie == null) {
        missingId = "gameLottie";
        break missingId;
      }

      id = R.id.ivImage;
      RoundedImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        missingId = "ivImage";
        break missingId;
      }

      id = R.id.tvHeat;
      TextView tvHeat = rootView.findViewById(id);
      if (tvHeat == null) {
        missingId = "tvHeat";
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        missingId = "tvTag";
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // Reached only when all six views were found. The cast throws ClassCastException if the root
      // passed to bind is not a ConstraintLayout.
      return new LayoutPartyRecommendItemBinding((ConstraintLayout) rootView, clContent,
          gameLottie, ivImage, tvHeat, tvTag, tvTitle);
    }
    // Reached only through a break, so missingId always names the first field whose view was
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
