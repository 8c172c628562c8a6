/*
 * Binds the eight views of the activity_email_verify layout to typed final fields. The views are a
 * next-step button, a delete icon, back and feedback icons, the email input and two text views,
 * inside a content container. inflate builds the layout and hands its root to bind. bind looks up
 * each child by id in order and throws a NullPointerException naming the first missing one, so a
 * constructed binding holds no null view.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class ActivityEmailVerifyBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot for the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final ImageView delEmailText;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final IconFontTextView iftvFeedBack;

  @NonNull
  public final EditText lzitEmail;

  @NonNull
  public final TextView tvBindTips;

  @NonNull
  public final TextView tvBindTitle;

  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Private so instances exist only after bind has found all eight views.
   */
  private ActivityEmailVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ImageView delEmailText,
      @NonNull IconFontTextView iftvBack, @NonNull IconFontTextView iftvFeedBack,
      @NonNull EditText lzitEmail, @NonNull TextView tvBindTips, @NonNull TextView tvBindTitle,
      @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.delEmailText = delEmailText;
    this.iftvBack = iftvBack;
    this.iftvFeedBack = iftvFeedBack;
    this.lzitEmail = lzitEmail;
    this.tvBindTips = tvBindTips;
    this.tvBindTitle = tvBindTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the layout root keeps no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand only when asked; attachToParent true with
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_email_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailVerifyBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by name.
    String viewName;
    // viewName is set before each lookup so a break reports the failing view; if delEmailText and
    // lzitEmail were both absent, delEmailText is named since it is checked first.
    missingId: {
      viewName = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(R.id.btnNextStep);
      if (btnNextStep == null) {
        break missingId;
      }

      viewName = "delEmailText";
      ImageView delEmailText = rootView.findViewById(R.id.delEmailText);
      if (delEmailText == null) {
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

      viewName = "lzitEmail";
      EditText lzitEmail = rootView.findViewById(R.id.lzitEmail);
      if (lzitEmail == null) {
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

      viewName = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException if the layout root is
      // another type.
      return new ActivityEmailVerifyBinding((ConstraintLayout) rootView, btnNextStep, delEmailText,
          iftvBack, iftvFeedBack, lzitEmail, tvBindTips, tvBindTitle, vContent);
    }
    // Only a break leads here, e.g. "Missing required view with ID: tvBindTitle" for a layout
    // without that text view.
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
