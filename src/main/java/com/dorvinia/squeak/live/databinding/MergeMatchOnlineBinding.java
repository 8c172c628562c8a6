/*
 * Inflates the online match layout's children into a caller-supplied parent and exposes three
 * required views: a Guideline, a Lottie animation view and a FingerGuideView. The parent becomes
 * the binding's root, and bind checks each child by ID in order, throwing on the first one that is
 * missing so a returned binding never holds a null field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.FingerGuideView;

public final class MergeMatchOnlineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineOnline;

  @NonNull
  public final LottieAnimationView lottieMatchOnline;

  @NonNull
  public final FingerGuideView onlineGuideView;

  private MergeMatchOnlineBinding(@NonNull View rootView, @NonNull Guideline guidelineOnline,
      @NonNull LottieAnimationView lottieMatchOnline, @NonNull FingerGuideView onlineGuideView) {
    this.rootView = rootView;
    this.guidelineOnline = guidelineOnline;
    this.lottieMatchOnline = lottieMatchOnline;
    this.onlineGuideView = onlineGuideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeMatchOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation, since the content must be attached to an
    // existing parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag attaches the children to parent, so bind searches
    // the parent right after.
    inflater.inflate(R.layout.merge_match_online, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeMatchOnlineBinding bind(@NonNull View rootView) {
    // A Guideline is a helper view placed in the layout, so it is found by ID and can be missing
    // like any other child.
    Guideline guidelineOnline = rootView.findViewById(R.id.guidelineOnline);
    if (guidelineOnline == null) {
      String missingId = "guidelineOnline";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LottieAnimationView lottieMatchOnline = rootView.findViewById(R.id.lottieMatchOnline);
    if (lottieMatchOnline == null) {
      String missingId = "lottieMatchOnline";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    FingerGuideView onlineGuideView = rootView.findViewById(R.id.onlineGuideView);
    if (onlineGuideView == null) {
      String missingId = "onlineGuideView";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root stored is the view handed to bind, which after inflate is the caller's parent.
    return new MergeMatchOnlineBinding(rootView, guidelineOnline, lottieMatchOnline, onlineGuideView);
  }
}
