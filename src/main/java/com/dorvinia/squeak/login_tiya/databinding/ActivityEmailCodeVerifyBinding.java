/*
 * Binds the eleven views of the activity_email_code_verify layout to typed final fields. The views
 * are a next-step button, a delete icon, back and feedback icons, a resend row, the code input and
 * four text views, under a content container. inflate builds the layout and passes its root to
 * bind. bind looks up each child by id in a fixed order and throws a NullPointerException naming
 * the first one not found. Once built, the binding holds a non-null reference for every listed
 * view, and callers reach the root through getRoot.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class ActivityEmailCodeVerifyBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot to satisfy ViewBinding; the public fields below are its
   * children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final ImageView delText;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final IconFontTextView iftvFeedBack;

  @NonNull
  public final LinearLayout llResend;

  @NonNull
  public final EditText lzitEmailCode;

  @NonNull
  public final TextView tvBindTips;

  @NonNull
  public final TextView tvBindTitle;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvResendTips;

  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Private so that only bind creates instances, after each of the eleven lookups has succeeded.
   */
  private ActivityEmailCodeVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ImageView delText,
      @NonNull IconFontTextView iftvBack, @NonNull IconFontTextView iftvFeedBack,
      @NonNull LinearLayout llResend, @NonNull EditText lzitEmailCode, @NonNull TextView tvBindTips,
      @NonNull TextView tvBindTitle, @NonNull TextView tvResend, @NonNull TextView tvResendTips,
      @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.delText = delText;
    this.iftvBack = iftvBack;
    this.iftvFeedBack = iftvFeedBack;
    this.llResend = llResend;
    this.lzitEmailCode = lzitEmailCode;
    this.tvBindTips = tvBindTips;
    this.tvBindTitle = tvBindTitle;
    this.tvResend = tvResend;
    this.tvResendTips = tvResendTips;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailCodeVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so root layout params from the layout file are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailCodeVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches afterwards by hand; when attachToParent is true
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_email_code_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailCodeVerifyBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by name.
    String viewName;
    // Each lookup sets viewName before searching, so a break carries the name of exactly the view
    // that failed; if both tvResend and vContent were absent, tvResend is reported because it is
    // checked first.
    missingId: {
      viewName = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(R.id.btnNextStep);
      if (btnNextStep == null) {
        break missingId;
      }

      viewName = "delText";
      ImageView delText = rootView.findViewById(R.id.delText);
      if (delText == null) {
        break missingId;
      }

      viewName = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      viewName = "iftvFeedBack";
      IconFontTextView iftvFeedBack = rootView.findViewById(R.id.iftvFeedBack);
      if (iftvFeedBack == null) {
        break missingId;
      }

      viewName = "llResend";
      LinearLayout llResend = rootView.findViewById(R.id.llResend);
      if (llResend == null) {
        break missingId;
      }

      viewName = "lzitEmailCode";
      EditText lzitEmailCode = rootView.findViewById(R.id.lzitEmailCode);
      if (lzitEmailCode == null) {
        break missingId;
      }

      viewName = "tvBindTips";
      TextView tvBindTips = rootView.findViewById(R.id.tvBindTips);
      if (tvBindTips == null) {
        break missingId;
      }

      viewName = "tvBindTitle";
      TextView tvBindTitle = rootView.findViewById(R.id.tvBindTitle);
      if (tvBindTitle == null) {
        break missingId;
      }

      viewName = "tvResend";
      TextView tvResend = rootView.findViewById(R.id.tvResend);
      if (tvResend == null) {
        break missingId;
      }

      viewName = "tvResendTips";
      TextView tvResendTips = rootView.findViewById(R.id.tvResendTips);
      if (tvResendTips == null) {
        break missingId;
      }

      viewName = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException if the layout's root
      // is another type.
      return new ActivityEmailCodeVerifyBinding((ConstraintLayout) rootView, btnNextStep, delText,
          iftvBack, iftvFeedBack, llResend, lzitEmailCode, tvBindTips, tvBindTitle, tvResend,
          tvResendTips, vContent);
    }
    // Reached only by break, e.g. "Missing required view with ID: lzitEmailCode" when the code
    // input is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
