/*
 * Turns the layout resource login_set_portrait_fragment into an object holding typed references to
 * its root and seven child views. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by ID in a fixed order and calls the private constructor only after
 * every lookup succeeds, so no instance exists with a missing view. Callers keep the binding and
 * use getRoot to place or return the tree.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.CircleImageView2;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class LoginSetPortraitFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView2 ivPortrait;

  @NonNull
  public final LinearLayout llChooseGallery;

  @NonNull
  public final LinearLayout llTakePhoto;

  @NonNull
  public final CommonButton tvFinish;

  @NonNull
  public final TextView tvPortraitTitle;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvSubPortraitTitle;

  /**
   * Private so instances come only from bind after all seven lookups succeed; it stores the
   * references without checking them again.
   */
  private LoginSetPortraitFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView2 ivPortrait, @NonNull LinearLayout llChooseGallery,
      @NonNull LinearLayout llTakePhoto, @NonNull CommonButton tvFinish,
      @NonNull TextView tvPortraitTitle, @NonNull TextView tvSkip,
      @NonNull TextView tvSubPortraitTitle) {
    this.rootView = rootView;
    this.ivPortrait = ivPortrait;
    this.llChooseGallery = llChooseGallery;
    this.llTakePhoto = llTakePhoto;
    this.tvFinish = tvFinish;
    this.tvPortraitTitle = tvPortraitTitle;
    this.tvSkip = tvSkip;
    this.tvSubPortraitTitle = tvSubPortraitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSetPortraitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSetPortraitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from that
    // parent but leaves attaching to the branch below. With attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.login_set_portrait_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSetPortraitFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported by name.
    String missingId;
    // Any failed lookup breaks out of this labeled block to the throw below, with missingId naming
    // that view; only a full pass reaches the return.
    missingId: {
      missingId = "ivPortrait";
      CircleImageView2 ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "llChooseGallery";
      LinearLayout llChooseGallery = rootView.findViewById(R.id.llChooseGallery);
      if (llChooseGallery == null) {
        break missingId;
      }

      missingId = "llTakePhoto";
      LinearLayout llTakePhoto = rootView.findViewById(R.id.llTakePhoto);
      if (llTakePhoto == null) {
        break missingId;
      }

      missingId = "tvFinish";
      CommonButton tvFinish = rootView.findViewById(R.id.tvFinish);
      if (tvFinish == null) {
        break missingId;
      }

      missingId = "tvPortraitTitle";
      TextView tvPortraitTitle = rootView.findViewById(R.id.tvPortraitTitle);
      if (tvPortraitTitle == null) {
        break missingId;
      }

      missingId = "tvSkip";
      TextView tvSkip = rootView.findViewById(R.id.tvSkip);
      if (tvSkip == null) {
        break missingId;
      }

      missingId = "tvSubPortraitTitle";
      TextView tvSubPortraitTitle = rootView.findViewById(R.id.tvSubPortraitTitle);
      if (tvSubPortraitTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LoginSetPortraitFragmentBinding((ConstraintLayout) rootView, ivPortrait,
          llChooseGallery, llTakePhoto, tvFinish, tvPortraitTitle, tvSkip, tvSubPortraitTitle);
    }
    // Reached only by a break. For example, if tvSkip is absent but the five views checked before
    // it exist, the message ends with "tvSkip".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
