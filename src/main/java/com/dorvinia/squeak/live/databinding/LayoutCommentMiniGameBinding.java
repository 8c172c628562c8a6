/*
 * Binds the mini game comment layout, exposing a result image, a Lottie animation view and a user
 * name label under a LinearLayout root. inflate inflates the layout unattached, optionally adds it
 * to the parent, and calls bind. bind finds each child by ID in field order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;

public final class LayoutCommentMiniGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final TextView tvUserName;

  private LayoutCommentMiniGameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivResult, @NonNull LottieAnimationView lottieAnim,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivResult = ivResult;
    this.lottieAnim = lottieAnim;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentMiniGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentMiniGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the optional addView afterwards keeps the return value as
    // the inflated root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_comment_mini_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentMiniGameBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId follows the lookup order ivResult, lottieAnim, tvUserName. With lottieAnim absent,
    // for example, the message ends in lottieAnim and tvUserName is never looked up.
    missingId: {
      missingId = "ivResult";
      ImageView ivResult = rootView.findViewById(R.id.ivResult);
      if (ivResult == null) {
        break missingId;
      }

      missingId = "lottieAnim";
      LottieAnimationView lottieAnim = rootView.findViewById(R.id.lottieAnim);
      if (lottieAnim == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens last, after every child lookup has succeeded.
      return new LayoutCommentMiniGameBinding((LinearLayout) rootView, ivResult, lottieAnim,
          tvUserName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
