/*
 * Holds typed references to the views of the activity_accept_voice_call layout, whose root is a
 * RelativeLayout. inflate inflates the layout without attaching it, adds it to the parent itself
 * when asked, and then hands the root to bind. bind looks up each of the eight child views by id
 * in a fixed order. The first one that is absent stops the lookup and throws a
 * NullPointerException naming that view, so a binding either holds every view or is never created.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ActivityAcceptVoiceCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView icConnecting;

  @NonNull
  public final ImageView ivPortrait1;

  @NonNull
  public final LottieAnimationView playTrackLottie;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvReject;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvUserName;

  private ActivityAcceptVoiceCallBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView icConnecting, @NonNull ImageView ivPortrait1,
      @NonNull LottieAnimationView playTrackLottie, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvAccept, @NonNull TextView tvReject, @NonNull TextView tvSubTitle,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.icConnecting = icConnecting;
    this.ivPortrait1 = ivPortrait1;
    this.playTrackLottie = playTrackLottie;
    this.rootLayout = rootLayout;
    this.tvAccept = tvAccept;
    this.tvReject = tvReject;
    this.tvSubTitle = tvSubTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAcceptVoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcceptVoiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so a parent passed with attachToParent false only supplies layout
    // params. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_accept_voice_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcceptVoiceCallBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Labeled block: id and missingId are set before each lookup, so a break leaves missingId
    // naming the first absent view. For example, if tvAccept is missing, the lookup stops there
    // and the message reads "Missing required view with ID: tvAccept".
    missingId: {
      id = R.id.icConnecting;
      missingId = "icConnecting";
      IconFontTextView icConnecting = rootView.findViewById(id);
      if (icConnecting == null) {
        break missingId;
      }

      id = R.id.ivPortrait1;
      missingId = "ivPortrait1";
      ImageView ivPortrait1 = rootView.findViewById(id);
      if (ivPortrait1 == null) {
        break missingId;
      }

      id = R.id.playTrackLottie;
      missingId = "playTrackLottie";
      LottieAnimationView playTrackLottie = rootView.findViewById(id);
      if (playTrackLottie == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      missingId = "rootLayout";
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      missingId = "tvAccept";
      TextView tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvReject;
      missingId = "tvReject";
      TextView tvReject = rootView.findViewById(id);
      if (tvReject == null) {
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

      // The root is cast to RelativeLayout, so binding a view tree whose root is another type
      // throws ClassCastException even when all eight children are found.
      return new ActivityAcceptVoiceCallBinding((RelativeLayout) rootView, icConnecting, ivPortrait1,
          playTrackLottie, rootLayout, tvAccept, tvReject, tvSubTitle, tvUserName);
    }
    // Only reached through a break, so missingId is always set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
