/*
 * Binds the phone verification layout R.layout.activity_phone_verify. inflate builds the tree and
 * hands its root to bind. bind looks up 22 child views by ID and passes them, with the
 * ConstraintLayout root, to the private constructor, which stores them in public final fields.
 * Each lookup is checked for null before construction, so a binding either holds all 22 views or
 * is never created. The fields point at views in the inflated hierarchy, so changes made through
 * them show on screen.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.GradientTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class ActivityPhoneVerifyBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as ConstraintLayout because bind casts the view it receives
   * to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The child fields below follow the same order as the lookups in bind and the constructor
   * parameters.
   */
  @NonNull
  public final CommonButton btnNextStep;

  @NonNull
  public final GradientTextView gtvTime;

  @NonNull
  public final GradientTextView gtvVoiceTime;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final ImageView iftvDeleteAllText;

  @NonNull
  public final IconFontTextView iftvFaceBookLogin;

  @NonNull
  public final FrameLayout iftvGoogleLogin;

  @NonNull
  public final IconFontTextView iftvQuest;

  @NonNull
  public final LinearLayout llGetVoiceCode;

  @NonNull
  public final LinearLayout lySmsCode;

  @NonNull
  public final CustomEditText lzitPhoneNum;

  @NonNull
  public final LZInputText lzitSmsNum;

  @NonNull
  public final TextView tvBindTips;

  @NonNull
  public final TextView tvBindTitle;

  @NonNull
  public final TextView tvGetSmsCode;

  @NonNull
  public final TextView tvGetVoiceCode;

  @NonNull
  public final TextView tvGetVoiceCodeAgain;

  @NonNull
  public final GradientTextView tvGetVoiceCodeTip;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final ConstraintLayout vChooseRegion;

  @NonNull
  public final ConstraintLayout vContent;

  @NonNull
  public final ConstraintLayout vPhoneNum;

  /**
   * Private, so only bind creates instances, and only after every view has passed its null check.
   * The parameter order must match the argument list in bind's return statement, because several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityPhoneVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull GradientTextView gtvTime,
      @NonNull GradientTextView gtvVoiceTime, @NonNull IconFontTextView iftvBack,
      @NonNull ImageView iftvDeleteAllText, @NonNull IconFontTextView iftvFaceBookLogin,
      @NonNull FrameLayout iftvGoogleLogin, @NonNull IconFontTextView iftvQuest,
      @NonNull LinearLayout llGetVoiceCode, @NonNull LinearLayout lySmsCode,
      @NonNull CustomEditText lzitPhoneNum, @NonNull LZInputText lzitSmsNum,
      @NonNull TextView tvBindTips, @NonNull TextView tvBindTitle, @NonNull TextView tvGetSmsCode,
      @NonNull TextView tvGetVoiceCode, @NonNull TextView tvGetVoiceCodeAgain,
      @NonNull GradientTextView tvGetVoiceCodeTip, @NonNull TextView tvRegion,
      @NonNull ConstraintLayout vChooseRegion, @NonNull ConstraintLayout vContent,
      @NonNull ConstraintLayout vPhoneNum) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.gtvTime = gtvTime;
    this.gtvVoiceTime = gtvVoiceTime;
    this.iftvBack = iftvBack;
    this.iftvDeleteAllText = iftvDeleteAllText;
    this.iftvFaceBookLogin = iftvFaceBookLogin;
    this.iftvGoogleLogin = iftvGoogleLogin;
    this.iftvQuest = iftvQuest;
    this.llGetVoiceCode = llGetVoiceCode;
    this.lySmsCode = lySmsCode;
    this.lzitPhoneNum = lzitPhoneNum;
    this.lzitSmsNum = lzitSmsNum;
    this.tvBindTips = tvBindTips;
    this.tvBindTitle = tvBindTitle;
    this.tvGetSmsCode = tvGetSmsCode;
    this.tvGetVoiceCode = tvGetVoiceCode;
    this.tvGetVoiceCodeAgain = tvGetVoiceCodeAgain;
    this.tvGetVoiceCodeTip = tvGetVoiceCodeTip;
    this.tvRegion = tvRegion;
    this.vChooseRegion = vChooseRegion;
    this.vContent = vContent;
    this.vPhoneNum = vPhoneNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: inflates with no parent, so the root gets no container layout params and
   * is not attached anywhere.
   */
  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot set to false even when a parent is given. The parent is used
    // only to build layout params, so the method returns the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_phone_verify, parent, false);
    if (attachToParent) {
      // The view is attached by hand after inflation, so bind always receives the layout root. A
      // true attachToParent needs a non-null parent, or addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up. It is assigned before each lookup, so
    // when a break runs it names the view that failed.
    String missingId;
    // Labeled block: any break jumps straight to the throw after the block, and only a pass in
    // which every lookup succeeds reaches the return.
    missingId: {
      missingId = "btnNextStep";
      // findViewById searches rootView and all its descendants. The result is cast to the declared
      // type, so a view that has this ID but a different class throws ClassCastException rather
      // than being reported as missing.
      CommonButton btnNextStep = rootView.findViewById(R.id.btnNextStep);
      if (btnNextStep == null) {
        break missingId;
      }

      // Example: if btnNextStep is found but gtvTime is not, missingId is "gtvTime" when the break
      // runs, and the later IDs are never queried.
      missingId = "gtvTime";
      GradientTextView gtvTime = rootView.findViewById(R.id.gtvTime);
      if (gtvTime == null) {
        break missingId;
      }

      missingId = "gtvVoiceTime";
      GradientTextView gtvVoiceTime = rootView.findViewById(R.id.gtvVoiceTime);
      if (gtvVoiceTime == null) {
        break missingId;
      }

      missingId = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "iftvDeleteAllText";
      ImageView iftvDeleteAllText = rootView.findViewById(R.id.iftvDeleteAllText);
      if (iftvDeleteAllText == null) {
        break missingId;
      }

      missingId = "iftvFaceBookLogin";
      IconFontTextView iftvFaceBookLogin = rootView.findViewById(R.id.iftvFaceBookLogin);
      if (iftvFaceBookLogin == null) {
        break missingId;
      }

      missingId = "iftvGoogleLogin";
      FrameLayout iftvGoogleLogin = rootView.findViewById(R.id.iftvGoogleLogin);
      if (iftvGoogleLogin == null) {
        break missingId;
      }

      missingId = "iftvQuest";
      IconFontTextView iftvQuest = rootView.findViewById(R.id.iftvQuest);
      if (iftvQuest == null) {
        break missingId;
      }

      missingId = "llGetVoiceCode";
      LinearLayout llGetVoiceCode = rootView.findViewById(R.id.llGetVoiceCode);
      if (llGetVoiceCode == null) {
        break missingId;
      }

      missingId = "lySmsCode";
      LinearLayout lySmsCode = rootView.findViewById(R.id.lySmsCode);
      if (lySmsCode == null) {
        break missingId;
      }

      missingId = "lzitPhoneNum";
      CustomEditText lzitPhoneNum = rootView.findViewById(R.id.lzitPhoneNum);
      if (lzitPhoneNum == null) {
        break missingId;
      }

      missingId = "lzitSmsNum";
      // LZInputText sits in the same lookup chain as the plain widgets, so a missing lzitSmsNum
      // stops the remaining ten lookups in the same way.
      LZInputText lzitSmsNum = rootView.findViewById(R.id.lzitSmsNum);
      if (lzitSmsNum == null) {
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

      missingId = "tvGetSmsCode";
      TextView tvGetSmsCode = rootView.findViewById(R.id.tvGetSmsCode);
      if (tvGetSmsCode == null) {
        break missingId;
      }

      missingId = "tvGetVoiceCode";
      TextView tvGetVoiceCode = rootView.findViewById(R.id.tvGetVoiceCode);
      if (tvGetVoiceCode == null) {
        break missingId;
      }

      missingId = "tvGetVoiceCodeAgain";
      TextView tvGetVoiceCodeAgain = rootView.findViewById(R.id.tvGetVoiceCodeAgain);
      if (tvGetVoiceCodeAgain == null) {
        break missingId;
      }

      missingId = "tvGetVoiceCodeTip";
      GradientTextView tvGetVoiceCodeTip = rootView.findViewById(R.id.tvGetVoiceCodeTip);
      if (tvGetVoiceCodeTip == null) {
        break missingId;
      }

      missingId = "tvRegion";
      TextView tvRegion = rootView.findViewById(R.id.tvRegion);
      if (tvRegion == null) {
        break missingId;
      }

      missingId = "vChooseRegion";
      ConstraintLayout vChooseRegion = rootView.findViewById(R.id.vChooseRegion);
      if (vChooseRegion == null) {
        break missingId;
      }

      missingId = "vContent";
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        break missingId;
      }

      missingId = "vPhoneNum";
      // This is the last check. Passing it means all 22 lookups returned views.
      ConstraintLayout vPhoneNum = rootView.findViewById(R.id.vPhoneNum);
      if (vPhoneNum == null) {
        break missingId;
      }

      // The cast needs the layout root itself to be a ConstraintLayout. Otherwise a
      // ClassCastException is thrown even after every child was found.
      return new ActivityPhoneVerifyBinding((ConstraintLayout) rootView, btnNextStep, gtvTime,
          gtvVoiceTime, iftvBack, iftvDeleteAllText, iftvFaceBookLogin, iftvGoogleLogin, iftvQuest,
          llGetVoiceCode, lySmsCode, lzitPhoneNum, lzitSmsNum, tvBindTips, tvBindTitle,
          tvGetSmsCode, tvGetVoiceCode, tvGetVoiceCodeAgain, tvGetVoiceCodeTip, tvRegion,
          vChooseRegion, vContent, vPhoneNum);
    }
    // Reached only through a break. The message names the first missing view in lookup order, for
    // example "Missing required view with ID: gtvTime".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
