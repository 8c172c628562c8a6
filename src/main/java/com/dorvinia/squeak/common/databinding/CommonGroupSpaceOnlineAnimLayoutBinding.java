/*
 * Wraps the common_group_space_online_anim_layout layout, a FrameLayout holding one
 * LottieAnimationView, in a typed holder. inflate builds the view detached, adds it to parent only
 * when asked, then calls bind. bind requires the animation view to exist and the root to be a
 * FrameLayout before it constructs the binding.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.common.R;

public final class CommonGroupSpaceOnlineAnimLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Playback and the animation source are driven by callers through this field; the binding itself
   * never starts or stops it.
   */
  @NonNull
  public final LottieAnimationView lottieAnimView;

  private CommonGroupSpaceOnlineAnimLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieAnimView) {
    this.rootView = rootView;
    this.lottieAnimView = lottieAnimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonGroupSpaceOnlineAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGroupSpaceOnlineAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the FrameLayout root that bind casts, not
    // parent.
    View root = inflater.inflate(R.layout.common_group_space_online_anim_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails on this call, so the flag needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonGroupSpaceOnlineAnimLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "lottieAnimView";
      LottieAnimationView lottieAnimView = rootView.findViewById(R.id.lottieAnimView);
      if (lottieAnimView == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; another root type throws ClassCastException
      // here.
      return new CommonGroupSpaceOnlineAnimLayoutBinding((FrameLayout) rootView, lottieAnimView);
    }
    // Reached only when lottieAnimView is absent, giving "Missing required view with ID:
    // lottieAnimView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
