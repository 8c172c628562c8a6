/*
 * Wraps the live_groupspace_mini_bar_layout views so callers reach them as typed fields instead of
 * repeated lookups. Each inflate overload builds the view tree and hands its root to bind. bind
 * finds each required child by ID and builds the binding, and it can also be called directly on a
 * tree inflated elsewhere. Once built, every field is non-null and points into the tree returned
 * by getRoot.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMiniBarLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clMiniBar;

  @NonNull
  public final ConstraintLayout clMiniBarContent;

  @NonNull
  public final LottieAnimationView lottieMiniBarInRoom;

  private LiveGroupspaceMiniBarLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout clMiniBar, @NonNull ConstraintLayout clMiniBarContent,
      @NonNull LottieAnimationView lottieMiniBarInRoom) {
    this.rootView = rootView;
    this.clMiniBar = clMiniBar;
    this.clMiniBarContent = clMiniBarContent;
    this.lottieMiniBarInRoom = lottieMiniBarInRoom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent inflates the tree detached, so no parent-derived layout params are applied to
    // its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, which keeps the returned view the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.live_groupspace_mini_bar_layout, parent, false);
    if (attachToParent) {
      // An attachToParent of true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "clMiniBar";
      FrameLayout clMiniBar = rootView.findViewById(R.id.clMiniBar);
      if (clMiniBar == null) {
        break missingId;
      }

      id = "clMiniBarContent";
      ConstraintLayout clMiniBarContent = rootView.findViewById(R.id.clMiniBarContent);
      if (clMiniBarContent == null) {
        break missingId;
      }

      id = "lottieMiniBarInRoom";
      LottieAnimationView lottieMiniBarInRoom = rootView.findViewById(R.id.lottieMiniBarInRoom);
      if (lottieMiniBarInRoom == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a FrameLayout.
      return new LiveGroupspaceMiniBarLayoutBinding((FrameLayout) rootView, clMiniBar,
          clMiniBarContent, lottieMiniBarInRoom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
