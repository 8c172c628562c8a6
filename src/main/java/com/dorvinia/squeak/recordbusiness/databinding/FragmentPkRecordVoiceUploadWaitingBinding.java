/*
 * Binds the PK voice-upload waiting layout and exposes fifteen required views as public final
 * fields: three Lottie animation views, a LinearLayout, an IconFontTextView, a RelativeLayout and
 * nine TextViews. Both inflate overloads inflate the layout and pass the root to bind, and bind
 * can also be called on a root view that is already inflated. bind looks the views up in a fixed
 * order and builds the binding only when every one is found. Otherwise it stops at the first
 * missing view and throws.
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

public final class FragmentPkRecordVoiceUploadWaitingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view that bind found under its resource id, somewhere in the tree
   * under rootView.
   */
  @NonNull
  public final LottieAnimationView loadingAnalysis;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LottieAnimationView loadingPk;

  @NonNull
  public final LottieAnimationView simpleLoading;

  /**
   * Declared as IconFontTextView, so the layout's tip_pic element must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException instead of reporting a
   * missing view.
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
  public final TextView tvHint5;

  @NonNull
  public final TextView tvHint6;

  @NonNull
  public final TextView tvPercentageLabel;

  @NonNull
  public final RelativeLayout uploadError;

  @NonNull
  public final TextView uploadErrorBtn;

  /**
   * Private, so instances only come from bind, after all fifteen lookups have succeeded.
   */
  private FragmentPkRecordVoiceUploadWaitingBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView loadingAnalysis, @NonNull LinearLayout loadingLayout,
      @NonNull LottieAnimationView loadingPk, @NonNull LottieAnimationView simpleLoading,
      @NonNull IconFontTextView tipPic, @NonNull TextView tipTxt, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2, @NonNull TextView tvHint3, @NonNull TextView tvHint4,
      @NonNull TextView tvHint5, @NonNull TextView tvHint6, @NonNull TextView tvPercentageLabel,
      @NonNull RelativeLayout uploadError, @NonNull TextView uploadErrorBtn) {
    this.rootView = rootView;
    this.loadingAnalysis = loadingAnalysis;
    this.loadingLayout = loadingLayout;
    this.loadingPk = loadingPk;
    this.simpleLoading = simpleLoading;
    this.tipPic = tipPic;
    this.tipTxt = tipTxt;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
    this.tvHint4 = tvHint4;
    this.tvHint5 = tvHint5;
    this.tvHint6 = tvHint6;
    this.tvPercentageLabel = tvPercentageLabel;
    this.uploadError = uploadError;
    this.uploadErrorBtn = uploadErrorBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkRecordVoiceUploadWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkRecordVoiceUploadWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so the root is never
    // added twice.
    View root = inflater.inflate(R.layout.fragment_pk_record_voice_upload_waiting, parent, false);
    // attachToParent may only be true with a non-null parent, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkRecordVoiceUploadWaitingBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its field name.
    int id;
    String missingName;
    // The labeled block gives every failed lookup one exit to the throw after it, with missingName
    // set. Reaching the return means all fifteen views were found.
    missingId: {
      id = R.id.loadingAnalysis;
      LottieAnimationView loadingAnalysis = rootView.findViewById(id);
      if (loadingAnalysis == null) {
        missingName = "loadingAnalysis";
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        missingName = "loadingLayout";
        break missingId;
      }

      id = R.id.loadingPk;
      LottieAnimationView loadingPk = rootView.findViewById(id);
      if (loadingPk == null) {
        missingName = "loadingPk";
        break missingId;
      }

      // The resource id is snake_case, while the field and the reported name are camelCase. For
      // example, simple_loading is stored in simpleLoading.
      id = R.id.simple_loading;
      LottieAnimationView simpleLoading = rootView.findViewById(id);
      if (simpleLoading == null) {
        missingName = "simpleLoading";
        break missingId;
      }

      // Lookups stop at the first miss. If tip_pic is absent, the four views before it were found,
      // tipTxt and later views are never searched, and the message ends with "tipPic".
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

      id = R.id.tvHint5;
      TextView tvHint5 = rootView.findViewById(id);
      if (tvHint5 == null) {
        missingName = "tvHint5";
        break missingId;
      }

      id = R.id.tvHint6;
      TextView tvHint6 = rootView.findViewById(id);
      if (tvHint6 == null) {
        missingName = "tvHint6";
        break missingId;
      }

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

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new FragmentPkRecordVoiceUploadWaitingBinding((RelativeLayout) rootView,
          loadingAnalysis, loadingLayout, loadingPk, simpleLoading, tipPic, tipTxt, tvHint1,
          tvHint2, tvHint3, tvHint4, tvHint5, tvHint6, tvPercentageLabel, uploadError,
          uploadErrorBtn);
    }
    // This is reached only through a break, so missingName is always set by the failed check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
