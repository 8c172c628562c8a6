/*
 * Inflates the mic item layout, whose ConstraintLayout root holds eight child views, among them a
 * Lottie animation view, a GroupSpaceMicInviteAnimatorView and an EnhancerView, and exposes them
 * as final fields. Each inflate overload funnels into bind, which resolves the eight IDs in
 * declaration order. It either builds the binding with all of them or throws, naming the first
 * absent one. inflate(inflater) passes no parent, so a caller needing the root's XML layout params
 * must use the three-argument overload.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.GroupSpaceMicInviteAnimatorView;

public final class LiveGroupspaceMicItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMicLayout;

  @NonNull
  public final IconFontTextView icControl;

  @NonNull
  public final GroupSpaceMicInviteAnimatorView inviteAnimatorView;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LottieAnimationView lottieWave;

  @NonNull
  public final TextView tvName;

  /**
   * This field is typed EnhancerView, while the invite item binding's viewBg is a plain View. The
   * same ID name appears in several layouts, and each binding searches only its own root, so the
   * types don't clash.
   */
  @NonNull
  public final EnhancerView viewBg;

  private LiveGroupspaceMicItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMicLayout, @NonNull IconFontTextView icControl,
      @NonNull GroupSpaceMicInviteAnimatorView inviteAnimatorView, @NonNull ImageView ivMic,
      @NonNull ImageView ivPortrait, @NonNull LottieAnimationView lottieWave,
      @NonNull TextView tvName, @NonNull EnhancerView viewBg) {
    this.rootView = rootView;
    this.clMicLayout = clMicLayout;
    this.icControl = icControl;
    this.inviteAnimatorView = inviteAnimatorView;
    this.ivMic = ivMic;
    this.ivPortrait = ivPortrait;
    this.lottieWave = lottieWave;
    this.tvName = tvName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMicItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are dropped by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceMicItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item's own root rather than parent, so bind
    // always receives the ConstraintLayout; parent still lends layout params. With attachToParent
    // true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.live_groupspace_mic_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceMicItemLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // All eight lookups run in order inside this block, and a null result jumps to the throw with
    // missingId naming that view. For example, if lottieWave is absent, the walk stops after five
    // successful lookups, tvName and viewBg are never searched, and the message ends in
    // lottieWave.
    missingId: {
      missingId = "clMicLayout";
      ConstraintLayout clMicLayout = rootView.findViewById(R.id.clMicLayout);
      if (clMicLayout == null) {
        break missingId;
      }

      missingId = "icControl";
      IconFontTextView icControl = rootView.findViewById(R.id.icControl);
      if (icControl == null) {
        break missingId;
      }

      missingId = "inviteAnimatorView";
      GroupSpaceMicInviteAnimatorView inviteAnimatorView = rootView.findViewById(R.id.inviteAnimatorView);
      if (inviteAnimatorView == null) {
        break missingId;
      }

      missingId = "ivMic";
      ImageView ivMic = rootView.findViewById(R.id.ivMic);
      if (ivMic == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "lottieWave";
      LottieAnimationView lottieWave = rootView.findViewById(R.id.lottieWave);
      if (lottieWave == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      missingId = "viewBg";
      EnhancerView viewBg = rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ConstraintLayout root; passing any other view
      // type throws ClassCastException.
      return new LiveGroupspaceMicItemLayoutBinding((ConstraintLayout) rootView, clMicLayout,
          icControl, inviteAnimatorView, ivMic, ivPortrait, lottieWave, tvName, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
