/*
 * Wraps the live Lottie animation layout, whose root is itself a LottieAnimationView. inflate
 * creates the layout and passes it to bind, which looks up the one required view by id and throws
 * if it is absent.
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

public final class LayoutLiveLottieViewBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView liveLottie;

  private LayoutLiveLottieViewBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView liveLottie) {
    this.rootView = rootView;
    this.liveLottie = liveLottie;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveLottieViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated animation view stays detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveLottieViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately keeps the returned root as the animation view, never the parent.
    View root = inflater.inflate(R.layout.layout_live_lottie_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveLottieViewBinding bind(@NonNull View rootView) {
    // findViewById matches the view it is called on too, so if the root carries this id, both
    // fields point at the same animation view.
    LottieAnimationView liveLottie = rootView.findViewById(R.id.liveLottie);
    if (liveLottie == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("liveLottie"));
    }

    // The cast needs the bound view to be a LottieAnimationView.
    return new LayoutLiveLottieViewBinding((LottieAnimationView) rootView, liveLottie);
  }
}
