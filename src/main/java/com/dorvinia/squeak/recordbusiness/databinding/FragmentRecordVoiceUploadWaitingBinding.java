/*
 * Binds the record voice-upload waiting layout and exposes twelve required views as public final
 * fields: two Lottie animation views, an IconFontTextView, a RelativeLayout, a LinearLayout and
 * seven TextViews. Both inflate overloads inflate the layout and pass the root to bind, and bind
 * can also be called on a root view that is already inflated. bind searches for the views in a
 * fixed order. It builds the binding only if all twelve are present; otherwise it throws, naming
 * the first missing one.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

public final class FragmentRecordVoiceUploadWaitingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view bind found under its resource id, inside the tree rooted at
   * rootView.
   */
  @NonNull
  public final LottieAnimationView pairLoading;

  @NonNull
  public final LottieAnimationView simpleLoading;

  /**
   * Declared as IconFontTextView, so the tip_pic element must be that class or a subclass.
   * Otherwise the assignment in bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final IconFontTextView tipPic;

  @NonNull
  public final TextView tipTxt;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvHint4;

  @NonNull
  public final TextView tvPercentageLabel;

  @NonNull
  public final RelativeLayout uploadError;

  @NonNull
  public final TextView uploadErrorBtn;

  @NonNull
  public final LinearLayout vLoading;

  /**
   * Private, so an instance exists only after all twelve lookups in bind have succeeded.
   */
  private FragmentRecordVoiceUploadWaitingBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView pairLoading, @NonNull LottieAnimationView simpleLoading,
      @NonNull IconFontTextView tipPic, @NonNull TextView tipTxt, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2, @NonNull TextView tvHint3, @NonNull TextView tvHint4,
      @NonNull TextView tvPercentageLabel, @NonNull RelativeLayout uploadError,
      @NonNull TextView uploadErrorBtn, @NonNull LinearLayout vLoading) {
    this.rootView = rootView;
    this.pairLoading = pairLoading;
    this.simpleLoading = simpleLoading;
    this.tipPic = tipPic;
    this.tipTxt = tipTxt;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
    this.tvHint4 = tvHint4;
    this.tvPercentageLabel = tvPercentageLabel;
    this.uploadError = uploadError;
    this.uploadErrorBtn = uploadErrorBtn;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordVoiceUploadWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params from a parent, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordVoiceUploadWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only. The root is attached below, and only on
    // request.
    View root = inflater.inflate(R.layout.fragment_record_voice_upload_waiting, parent, false);
    // attachToParent may only be true when a parent is given, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordVoiceUploadWaitingBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its field name.
    int id;
    String missingName;
    // A failed lookup sets missingName and breaks to the throw below the block. Only a run where
    // every check passes reaches the return.
    missingId: {
      // Ids written in snake_case map to camelCase fields. For example, pair_loading is stored in
      // pairLoading, and upload_error_btn in uploadErrorBtn.
      id = R.id.pair_loading;
      LottieAnimationView pairLoading = rootView.findViewById(id);
      if (pairLoading == null) {
        missingName = "pairLoading";
        break missingId;
      }

      id = R.id.simple_loading;
      LottieAnimationView simpleLoading = rootView.findViewById(id);
      if (simpleLoading == null) {
        missingName = "simpleLoading";
        break missingId;
      }

      id = R.id.tip_pic;
      IconFontTextView tipPic = rootView.findViewById(id);
      if (tipPic == null) {
        missingName = "tipPic";
        break missingId;
      }

      id = R.id.tip_txt;
      TextView tipTxt = rootView.findViewById(id);
      if (tipTxt == null) {
        missingName = "tipTxt";
        break missingId;
      }

      id = R.id.tvHint1;
      TextView tvHint1 = rootView.findViewById(id);
      if (tvHint1 == null) {
        missingName = "tvHint1";
        break missingId;
      }

      id = R.id.tvHint2;
      TextView tvHint2 = rootView.findViewById(id);
      if (tvHint2 == null) {
        missingName = "tvHint2";
        break missingId;
      }

      id = R.id.tvHint3;
      TextView tvHint3 = rootView.findViewById(id);
      if (tvHint3 == null) {
        missingName = "tvHint3";
        break missingId;
      }

      id = R.id.tvHint4;
      TextView tvHint4 = rootView.findViewById(id);
      if (tvHint4 == null) {
        missingName = "tvHint4";
        break missingId;
      }

      // Lookups stop at the first miss. If tvPercentageLabel is absent, the eight views before it
      // were found, the last three are never searched, and the message ends with
      // "tvPercentageLabel".
      id = R.id.tvPercentageLabel;
      TextView tvPercentageLabel = rootView.findViewById(id);
      if (tvPercentageLabel == null) {
        missingName = "tvPercentageLabel";
        break missingId;
      }

      id = R.id.upload_error;
      RelativeLayout uploadError = rootView.findViewById(id);
      if (uploadError == null) {
        missingName = "uploadError";
        break missingId;
      }

      id = R.id.upload_error_btn;
      TextView uploadErrorBtn = rootView.findViewById(id);
      if (uploadErrorBtn == null) {
        missingName = "uploadErrorBtn";
        break missingId;
      }

      id = R.id.vLoading;
      LinearLayout vLoading = rootView.findViewById(id);
      if (vLoading == null) {
        missingName = "vLoading";
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentRecordVoiceUploadWaitingBinding((RelativeLayout) rootView, pairLoading,
          simpleLoading, tipPic, tipTxt, tvHint1, tvHint2, tvHint3, tvHint4, tvPercentageLabel,
          uploadError, uploadErrorBtn, vLoading);
    }
    // Reached only by a break, so missingName always holds the name from the check that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
