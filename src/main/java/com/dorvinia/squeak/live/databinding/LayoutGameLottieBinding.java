/*
 * Binds a layout whose root is a single LottieAnimationView. inflate inflates it, optionally
 * appends it to a parent, and calls bind, which requires the gameLottie ID and builds the holder.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;

public final class LayoutGameLottieBinding implements ViewBinding {

  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView gameLottie;

  private LayoutGameLottieBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView gameLottie) {
    this.rootView = rootView;
    this.gameLottie = gameLottie;
  }

  @NonNull
  @Override
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_game_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameLottieBinding bind(@NonNull View rootView) {
    // LottieAnimationView is not a ViewGroup, so findViewById can only match the view itself. bind
    // therefore succeeds only when the root carries R.id.gameLottie, and then gameLottie and
    // rootView are the same object.
    LottieAnimationView gameLottie = rootView.findViewById(R.id.gameLottie);
    if (gameLottie == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("gameLottie"));
    }

    // Throws ClassCastException if the bound view is not a LottieAnimationView.
    return new LayoutGameLottieBinding((LottieAnimationView) rootView, gameLottie);
  }
}
