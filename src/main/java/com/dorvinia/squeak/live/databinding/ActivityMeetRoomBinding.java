/*
 * Binds the activity_meet_room layout, exposing its root ConstraintLayout plus two FrameLayouts, a
 * background ImageView, a LottieAnimationView, a ProgressBar and a plain View. Construction goes
 * through bind, either directly or via inflate. bind only returns once all six children have been
 * found by id, so callers can use every field without null checks.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;

public final class ActivityMeetRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * The field is named fragmentLayout, but bind looks it up by the fragment_layout resource id.
   */
  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final ImageView ivRoomActivityBackground;

  @NonNull
  public final LottieAnimationView lottieChangedRoomLoading;

  @NonNull
  public final ProgressBar pbShowAddFriendLoading;

  @NonNull
  public final View vMask;

  private ActivityMeetRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flLoading, @NonNull FrameLayout fragmentLayout,
      @NonNull ImageView ivRoomActivityBackground,
      @NonNull LottieAnimationView lottieChangedRoomLoading,
      @NonNull ProgressBar pbShowAddFriendLoading, @NonNull View vMask) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.fragmentLayout = fragmentLayout;
    this.ivRoomActivityBackground = ivRoomActivityBackground;
    this.lottieChangedRoomLoading = lottieChangedRoomLoading;
    this.pbShowAddFriendLoading = pbShowAddFriendLoading;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container-based layout params are applied to the root, and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attachment, if requested, is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_meet_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetRoomBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // id and missingName are set before each findViewById so that a break reports the right view.
    // Lookups run in field order and stop at the first null.
    missingId: {
      id = R.id.flLoading;
      missingName = "flLoading";
      FrameLayout flLoading = rootView.findViewById(id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      // missingName holds the field name, not the resource name, so a missing fragment_layout is
      // reported as "Missing required view with ID: fragmentLayout".
      missingName = "fragmentLayout";
      FrameLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.ivRoomActivityBackground;
      missingName = "ivRoomActivityBackground";
      ImageView ivRoomActivityBackground = rootView.findViewById(id);
      if (ivRoomActivityBackground == null) {
        break missingId;
      }

      id = R.id.lottieChangedRoomLoading;
      missingName = "lottieChangedRoomLoading";
      LottieAnimationView lottieChangedRoomLoading = rootView.findViewById(id);
      if (lottieChangedRoomLoading == null) {
        break missingId;
      }

      id = R.id.pbShowAddFriendLoading;
      missingName = "pbShowAddFriendLoading";
      ProgressBar pbShowAddFriendLoading = rootView.findViewById(id);
      if (pbShowAddFriendLoading == null) {
        break missingId;
      }

      id = R.id.vMask;
      missingName = "vMask";
      View vMask = rootView.findViewById(id);
      if (vMask == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the root
      // element is not a ConstraintLayout.
      return new ActivityMeetRoomBinding((ConstraintLayout) rootView, flLoading, fragmentLayout,
          ivRoomActivityBackground, lottieChangedRoomLoading, pbShowAddFriendLoading, vMask);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
