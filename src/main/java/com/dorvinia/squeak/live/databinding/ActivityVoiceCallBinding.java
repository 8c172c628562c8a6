/*
 * Binds the activity_voice_call layout by exposing fourteen children next to its ConstraintLayout
 * root: four IconFontTextViews, two ImageViews, a LottieAnimationView, a LinearLayout, a
 * ConstraintLayout and five TextViews. Either inflate overload inflates the layout and passes its
 * root to bind. bind resolves all fourteen ids in a fixed order and constructs the binding only if
 * none is missing. Every field is final and set once in the private constructor, so a binding
 * keeps referring to the view tree it was created from.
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
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ActivityVoiceCallBinding implements ViewBinding {
  /**
   * Exposed through getRoot. The public rootLayout field is filled by its own id lookup, not from
   * this reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView icConnecting;

  @NonNull
  public final IconFontTextView iftMicrophone;

  @NonNull
  public final IconFontTextView iftSpeaker;

  @NonNull
  public final ImageView ivPortrait1;

  @NonNull
  public final ImageView ivPortrait2;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final LinearLayout lyMicControl;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvCallTime;

  @NonNull
  public final TextView tvCloseCall;

  @NonNull
  public final IconFontTextView tvPackUp;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvWaiting;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only views whose lookups
   * returned non-null.
   */
  private ActivityVoiceCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView icConnecting, @NonNull IconFontTextView iftMicrophone,
      @NonNull IconFontTextView iftSpeaker, @NonNull ImageView ivPortrait1,
      @NonNull ImageView ivPortrait2, @NonNull LottieAnimationView loadingView,
      @NonNull LinearLayout lyMicControl, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvCallTime, @NonNull TextView tvCloseCall, @NonNull IconFontTextView tvPackUp,
      @NonNull TextView tvSubTitle, @NonNull TextView tvUserName, @NonNull TextView tvWaiting) {
    this.rootView = rootView;
    this.icConnecting = icConnecting;
    this.iftMicrophone = iftMicrophone;
    this.iftSpeaker = iftSpeaker;
    this.ivPortrait1 = ivPortrait1;
    this.ivPortrait2 = ivPortrait2;
    this.loadingView = loadingView;
    this.lyMicControl = lyMicControl;
    this.rootLayout = rootLayout;
    this.tvCallTime = tvCallTime;
    this.tvCloseCall = tvCloseCall;
    this.tvPackUp = tvPackUp;
    this.tvSubTitle = tvSubTitle;
    this.tvUserName = tvUserName;
    this.tvWaiting = tvWaiting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the returned root has no parent-derived
    // layout parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching waits for the flag check,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_voice_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceCallBinding bind(@NonNull View rootView) {
    // The field name of the view being looked up is kept so a missing one can be reported.
    int id;
    String missingId;
    // Each lookup sets missingId before searching, so any break leaves the name of the view just
    // tried. If ivPortrait2 is missing, the throw reports "ivPortrait2" even when loadingView or
    // later views are also absent, because they are never searched.
    missingId: {
      id = R.id.icConnecting;
      missingId = "icConnecting";
      IconFontTextView icConnecting = rootView.findViewById(id);
      if (icConnecting == null) {
        break missingId;
      }

      id = R.id.iftMicrophone;
      missingId = "iftMicrophone";
      IconFontTextView iftMicrophone = rootView.findViewById(id);
      if (iftMicrophone == null) {
        break missingId;
      }

      id = R.id.iftSpeaker;
      missingId = "iftSpeaker";
      IconFontTextView iftSpeaker = rootView.findViewById(id);
      if (iftSpeaker == null) {
        break missingId;
      }

      id = R.id.ivPortrait1;
      missingId = "ivPortrait1";
      ImageView ivPortrait1 = rootView.findViewById(id);
      if (ivPortrait1 == null) {
        break missingId;
      }

      id = R.id.ivPortrait2;
      missingId = "ivPortrait2";
      ImageView ivPortrait2 = rootView.findViewById(id);
      if (ivPortrait2 == null) {
        break missingId;
      }

      id = R.id.loadingView;
      missingId = "loadingView";
      // findViewById is generic, so this assignment casts the result to LottieAnimationView. A
      // view with this id of another type throws a ClassCastException here instead of being
      // reported as missing.
      LottieAnimationView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.lyMicControl;
      missingId = "lyMicControl";
      LinearLayout lyMicControl = rootView.findViewById(id);
      if (lyMicControl == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      missingId = "rootLayout";
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tvCallTime;
      missingId = "tvCallTime";
      TextView tvCallTime = rootView.findViewById(id);
      if (tvCallTime == null) {
        break missingId;
      }

      id = R.id.tvCloseCall;
      missingId = "tvCloseCall";
      TextView tvCloseCall = rootView.findViewById(id);
      if (tvCloseCall == null) {
        break missingId;
      }

      id = R.id.tvPackUp;
      missingId = "tvPackUp";
      // Although its field name starts with tv, this field is typed as IconFontTextView, so the
      // layout must use that class under this id for the assignment to succeed.
      IconFontTextView tvPackUp = rootView.findViewById(id);
      if (tvPackUp == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvWaiting;
      missingId = "tvWaiting";
      TextView tvWaiting = rootView.findViewById(id);
      if (tvWaiting == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fourteen children are found. A root of
      // another type throws a ClassCastException at this point.
      return new ActivityVoiceCallBinding((ConstraintLayout) rootView, icConnecting, iftMicrophone,
          iftSpeaker, ivPortrait1, ivPortrait2, loadingView, lyMicControl, rootLayout, tvCallTime,
          tvCloseCall, tvPackUp, tvSubTitle, tvUserName, tvWaiting);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
