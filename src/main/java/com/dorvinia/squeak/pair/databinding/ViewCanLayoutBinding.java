/*
 * Binds a view_can_layout tree with a RelativeLayout root and four children: a
 * LottieAnimationView, two ImageViews and a MusicNoteView. inflate builds the tree and hands it to
 * bind. bind resolves each child by ID in field order and constructs the binding only when all
 * four exist. The fields never change afterward.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.views.view.MusicNoteView;

public final class ViewCanLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView bottleLottie;

  @NonNull
  public final ImageView capView;

  @NonNull
  public final MusicNoteView musicNoteView;

  @NonNull
  public final ImageView pairCan;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private ViewCanLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView bottleLottie, @NonNull ImageView capView,
      @NonNull MusicNoteView musicNoteView, @NonNull ImageView pairCan) {
    this.rootView = rootView;
    this.bottleLottie = bottleLottie;
    this.capView = capView;
    this.musicNoteView = musicNoteView;
    this.pairCan = pairCan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater never attaches, and a given parent only supplies LayoutParams.
    // Attaching happens through addView when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_can_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCanLayoutBinding bind(@NonNull View rootView) {
    // Records the name of each view before its lookup so a miss can report it.
    String missingId;
    missingId: {
      missingId = "bottleLottie";
      LottieAnimationView bottleLottie = rootView.findViewById(R.id.bottleLottie);
      if (bottleLottie == null) {
        break missingId;
      }

      missingId = "capView";
      ImageView capView = rootView.findViewById(R.id.capView);
      if (capView == null) {
        break missingId;
      }

      missingId = "musicNoteView";
      MusicNoteView musicNoteView = rootView.findViewById(R.id.musicNoteView);
      if (musicNoteView == null) {
        break missingId;
      }

      // The reported name is the field name, not the resource name. A layout without R.id.pair_can
      // yields the message "Missing required view with ID: pairCan".
      missingId = "pairCan";
      ImageView pairCan = rootView.findViewById(R.id.pair_can);
      if (pairCan == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ViewCanLayoutBinding((RelativeLayout) rootView, bottleLottie, capView,
          musicNoteView, pairCan);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
