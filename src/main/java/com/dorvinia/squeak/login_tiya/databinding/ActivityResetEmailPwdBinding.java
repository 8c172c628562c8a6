/*
 * Binds R.layout.activity_reset_email_pwd to a ConstraintLayout root and eight required children,
 * including the EditText lzitEmailPwd, the delText image and the next-step button. Either inflate
 * overload inflates the layout and calls bind, or a caller calls bind on an existing tree. bind
 * checks each child in a fixed order and throws on the first missing one. On success the private
 * constructor stores all the views in public final fields.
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

public final class ActivityResetEmailPwdBinding implements ViewBinding {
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
  public final EditText lzitEmailPwd;

  @NonNull
  public final TextView tvBindTips;

  @NonNull
  public final TextView tvBindTitle;

  @NonNull
  public final ConstraintLayout vContent;

  /**
   * Reached only from bind once all eight views are non-null. The two IconFontTextView and two
   * TextView parameters sit side by side, so their order must match the call in bind.
   */
  private ActivityResetEmailPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ImageView delText,
      @NonNull IconFontTextView iftvBack, @NonNull IconFontTextView iftvFeedBack,
      @NonNull EditText lzitEmailPwd, @NonNull TextView tvBindTips, @NonNull TextView tvBindTitle,
      @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.delText = delText;
    this.iftvBack = iftvBack;
    this.iftvFeedBack = iftvFeedBack;
    this.lzitEmailPwd = lzitEmailPwd;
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
  public static ActivityResetEmailPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no container layout
    // params until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetEmailPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root, which bind
    // needs in order to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_reset_email_pwd, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetEmailPwdBinding bind(@NonNull View rootView) {
    // Names the view currently being looked up, so the throw can report which one was absent.
    String missingId;
    // The labeled block turns each failed lookup into a jump to the single throw statement after
    // it.
    missingId: {
      missingId = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(R.id.btnNextStep);
      if (btnNextStep == null) {
        break missingId;
      }

      missingId = "delText";
      ImageView delText = rootView.findViewById(R.id.delText);
      if (delText == null) {
        break missingId;
      }

      missingId = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "iftvFeedBack";
      // Example: if btnNextStep, delText and iftvBack resolve but iftvFeedBack does not, missingId
      // is "iftvFeedBack" at the break, and the exception reads "Missing required view with ID:
      // iftvFeedBack".
      IconFontTextView iftvFeedBack = rootView.findViewById(R.id.iftvFeedBack);
      if (iftvFeedBack == null) {
        break missingId;
      }

      missingId = "lzitEmailPwd";
      EditText lzitEmailPwd = rootView.findViewById(R.id.lzitEmailPwd);
      if (lzitEmailPwd == null) {
        break missingId;
      }

      missingId = "tvBindTips";
      TextView tvBindTips = rootView.findViewById(R.id.tvBindTips);
      if (tvBindTips == null) {
        break missingId;
      }

      missingId = "tvBindTitle";
      TextView tvBindTitle = rootView.findViewById(R.id.tvBindTitle);
      if (tvBindTitle == null) {
        break missingId;
      }

      missingId = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      // The root passed to bind must itself be a ConstraintLayout, or this cast fails after all
      // the children were found.
      return new ActivityResetEmailPwdBinding((ConstraintLayout) rootView, btnNextStep, delText,
          iftvBack, iftvFeedBack, lzitEmailPwd, tvBindTips, tvBindTitle, vContent);
    }
    // Reached only through a break, so missingId always holds one of the eight names assigned
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
