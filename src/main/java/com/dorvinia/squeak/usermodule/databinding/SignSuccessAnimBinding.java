/*
 * Wraps the views of the sign_success_anim layout so callers reach them as typed fields instead of
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up the animation view, the inner ConstraintLayout and the result text, and throws if any
 * of them is absent. getRoot returns the same root that bind received.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.usermodule.R;

public final class SignSuccessAnimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavCheckedIn;

  @NonNull
  public final ConstraintLayout lavCheckedInCl;

  @NonNull
  public final TextView tvCheckedInResult;

  private SignSuccessAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavCheckedIn, @NonNull ConstraintLayout lavCheckedInCl,
      @NonNull TextView tvCheckedInResult) {
    this.rootView = rootView;
    this.lavCheckedIn = lavCheckedIn;
    this.lavCheckedInCl = lavCheckedInCl;
    this.tvCheckedInResult = tvCheckedInResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignSuccessAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignSuccessAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root with the parent's layout params
    // without attaching it, so bind receives the layout's own root rather than the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.sign_success_anim, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException, so
      // callers that pass true must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignSuccessAnimBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "lavCheckedIn";
      LottieAnimationView lavCheckedIn = rootView.findViewById(R.id.lavCheckedIn);
      if (lavCheckedIn == null) {
        break missingId;
      }

      missingId = "lavCheckedInCl";
      ConstraintLayout lavCheckedInCl = rootView.findViewById(R.id.lavCheckedInCl);
      if (lavCheckedInCl == null) {
        break missingId;
      }

      missingId = "tvCheckedInResult";
      TextView tvCheckedInResult = rootView.findViewById(R.id.tvCheckedInResult);
      if (tvCheckedInResult == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new SignSuccessAnimBinding((ConstraintLayout) rootView, lavCheckedIn, lavCheckedInCl,
          tvCheckedInResult);
    }
    // The message carries the field name. For example, it ends in "lavCheckedInCl" when only that
    // lookup returned null, which is the second of the three checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
