/*
 * Gives typed access to the seven child views of the fragmemt_meet layout under its
 * ConstraintLayout root, including two LottieAnimationView instances. Both inflate overloads
 * create the tree and pass its root to bind. bind resolves every id under that root in field
 * order, stops at the first absent view and throws NullPointerException naming it. Otherwise it
 * passes all seven views to the private constructor. The references are final, so a binding always
 * describes the tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;

public final class FragmemtMeetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView, so the view with this id must be a TextView or a subclass for the
   * lookup in bind to succeed.
   */
  @NonNull
  public final TextView btnStart;

  @NonNull
  public final ImageView ivMeet;

  @NonNull
  public final LottieAnimationView lavPlaying;

  @NonNull
  public final LottieAnimationView lavProgress;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so bind is the only source of instances and every field is non-null.
   */
  private FragmemtMeetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnStart,
      @NonNull ImageView ivMeet, @NonNull LottieAnimationView lavPlaying,
      @NonNull LottieAnimationView lavProgress, @NonNull LinearLayout llHistory,
      @NonNull TextView tvDesc, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.ivMeet = ivMeet;
    this.lavPlaying = lavPlaying;
    this.lavProgress = lavProgress;
    this.llHistory = llHistory;
    this.tvDesc = tvDesc;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmemtMeetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmemtMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout parameters, while attachToRoot false
    // keeps the return value as the layout root.
    View root = inflater.inflate(R.layout.fragmemt_meet, parent, false);
    // With attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmemtMeetBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // The seven lookups run in the order btnStart, ivMeet, lavPlaying, lavProgress, llHistory,
    // tvDesc, tvProgress; if lavProgress and tvDesc are both missing, the message names
    // lavProgress.
    missingId: {
      id = R.id.btnStart;
      TextView btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        missingId = "btnStart";
        break missingId;
      }

      id = R.id.ivMeet;
      ImageView ivMeet = rootView.findViewById(id);
      if (ivMeet == null) {
        missingId = "ivMeet";
        break missingId;
      }

      id = R.id.lavPlaying;
      LottieAnimationView lavPlaying = rootView.findViewById(id);
      if (lavPlaying == null) {
        missingId = "lavPlaying";
        break missingId;
      }

      id = R.id.lavProgress;
      LottieAnimationView lavProgress = rootView.findViewById(id);
      if (lavProgress == null) {
        missingId = "lavProgress";
        break missingId;
      }

      id = R.id.llHistory;
      LinearLayout llHistory = rootView.findViewById(id);
      if (llHistory == null) {
        missingId = "llHistory";
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        missingId = "tvDesc";
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        missingId = "tvProgress";
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and throws ClassCastException otherwise,
      // even after all lookups have passed.
      return new FragmemtMeetBinding((ConstraintLayout) rootView, btnStart, ivMeet, lavPlaying,
          lavProgress, llHistory, tvDesc, tvProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
