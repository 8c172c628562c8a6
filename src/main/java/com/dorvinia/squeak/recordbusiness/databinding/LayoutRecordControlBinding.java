/*
 * Holds direct references to the views of the layout_record_control layout so callers can reach
 * them without repeated lookups. Callers get an instance from one of the two inflate methods, or
 * from bind on a view that is already inflated. Inflate builds the hierarchy and hands its root to
 * bind. Bind looks up twenty-four child views by id in a fixed order and constructs the object
 * only when all of them are found; otherwise it throws. Once built, every field is final and
 * non-null, and getRoot returns the ConstraintLayout that was bound.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RecordCountDownView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.RecordIconFontText;

/**
 * Implements ViewBinding by returning the bound root from getRoot. The constructor is private, so
 * instances come only from bind, directly or through inflate.
 */
public final class LayoutRecordControlBinding implements ViewBinding {
  /**
   * This is the view passed to bind, exposed only through getRoot. Bind casts it to
   * ConstraintLayout, so a root of any other type never produces an instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecordCountDownView countDownPlayView;

  @NonNull
  public final RecordCountDownView countDownRecordView;

  @NonNull
  public final FrameLayout flSoundMagic;

  @NonNull
  public final FrameLayout flVoiceBottleCountdown;

  @NonNull
  public final RecordIconFontText iftAchieve;

  @NonNull
  public final RecordIconFontText iftNewRecord;

  @NonNull
  public final RecordIconFontText iftRecord;

  @NonNull
  public final IconFontTextView iftSoundMagic;

  @NonNull
  public final IconFontTextView iftVoiceBottleCountdown;

  @NonNull
  public final RoundedImageView ivSoundMagicCover;

  @NonNull
  public final RoundedImageView ivSoundRecordMagicCover;

  /**
   * The assignment in bind casts the findViewById result to RelativeLayout. The view with id
   * llAchieve must therefore be a RelativeLayout, or bind throws ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout llAchieve;

  @NonNull
  public final LinearLayout llNewRecord;

  @NonNull
  public final LottieAnimationView lottieRecord;

  @NonNull
  public final LottieAnimationView lottieRecordFlow;

  @NonNull
  public final RelativeLayout rlRecord;

  @NonNull
  public final TextView tvAchieveText;

  @NonNull
  public final TextView tvNewRecordText;

  @NonNull
  public final TextView tvRecordMinTip;

  @NonNull
  public final TextView tvRecordTip;

  @NonNull
  public final TextView tvTestListening;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vRecordBg;

  @NonNull
  public final View viewRecordStop;

  /**
   * The parameter order matches both the lookup order in bind and the single constructor call at
   * its end. Reordering fields means keeping all three in step.
   */
  private LayoutRecordControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecordCountDownView countDownPlayView, @NonNull RecordCountDownView countDownRecordView,
      @NonNull FrameLayout flSoundMagic, @NonNull FrameLayout flVoiceBottleCountdown,
      @NonNull RecordIconFontText iftAchieve, @NonNull RecordIconFontText iftNewRecord,
      @NonNull RecordIconFontText iftRecord, @NonNull IconFontTextView iftSoundMagic,
      @NonNull IconFontTextView iftVoiceBottleCountdown, @NonNull RoundedImageView ivSoundMagicCover,
      @NonNull RoundedImageView ivSoundRecordMagicCover, @NonNull RelativeLayout llAchieve,
      @NonNull LinearLayout llNewRecord, @NonNull LottieAnimationView lottieRecord,
      @NonNull LottieAnimationView lottieRecordFlow, @NonNull RelativeLayout rlRecord,
      @NonNull TextView tvAchieveText, @NonNull TextView tvNewRecordText,
      @NonNull TextView tvRecordMinTip, @NonNull TextView tvRecordTip,
      @NonNull TextView tvTestListening, @NonNull TextView tvTime, @NonNull View vRecordBg,
      @NonNull View viewRecordStop) {
    this.rootView = rootView;
    this.countDownPlayView = countDownPlayView;
    this.countDownRecordView = countDownRecordView;
    this.flSoundMagic = flSoundMagic;
    this.flVoiceBottleCountdown = flVoiceBottleCountdown;
    this.iftAchieve = iftAchieve;
    this.iftNewRecord = iftNewRecord;
    this.iftRecord = iftRecord;
    this.iftSoundMagic = iftSoundMagic;
    this.iftVoiceBottleCountdown = iftVoiceBottleCountdown;
    this.ivSoundMagicCover = ivSoundMagicCover;
    this.ivSoundRecordMagicCover = ivSoundRecordMagicCover;
    this.llAchieve = llAchieve;
    this.llNewRecord = llNewRecord;
    this.lottieRecord = lottieRecord;
    this.lottieRecordFlow = lottieRecordFlow;
    this.rlRecord = rlRecord;
    this.tvAchieveText = tvAchieveText;
    this.tvNewRecordText = tvNewRecordText;
    this.tvRecordMinTip = tvRecordMinTip;
    this.tvRecordTip = tvRecordTip;
    this.tvTestListening = tvTestListening;
    this.tvTime = tvTime;
    this.vRecordBg = vRecordBg;
    this.viewRecordStop = viewRecordStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. This is the same
   * as calling the three-argument form with null and false.
   */
  @NonNull
  public static LayoutRecordControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. The inflater gets the parent but attachToRoot
   * false, so the parent only supplies the root's layout params. Attaching is left to the explicit
   * addView below.
   */
  @NonNull
  public static LayoutRecordControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_record_control, parent, false);
    // With attachToParent true, the parent must be non-null, because addView is called on it
    // directly. With false, the caller must add getRoot() to a container itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child under rootView by id and returns a binding that holds them all.
   * findViewById searches rootView and its descendants and returns the first match, so a
   * duplicated id binds whichever view that search reaches first.
   */
  @NonNull
  public static LayoutRecordControlBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the exception reports the first missing one.
    String missingId;
    // Any failed lookup uses the labeled block to jump past the constructor call to the throw
    // below. The method ends normally only by reaching the return.
    missingId: {
      missingId = "countDownPlayView";
      RecordCountDownView countDownPlayView = rootView.findViewById(R.id.countDownPlayView);
      if (countDownPlayView == null) {
        break missingId;
      }

      missingId = "countDownRecordView";
      RecordCountDownView countDownRecordView = rootView.findViewById(R.id.countDownRecordView);
      if (countDownRecordView == null) {
        break missingId;
      }

      // The reported name is the field name, not the resource name. If fl_sound_magic is absent,
      // the message reads "Missing required view with ID: flSoundMagic". The same holds for every
      // snake_case id below, such as ift_sound_magic and iv_sound_record_magic_cover.
      missingId = "flSoundMagic";
      FrameLayout flSoundMagic = rootView.findViewById(R.id.fl_sound_magic);
      if (flSoundMagic == null) {
        break missingId;
      }

      missingId = "flVoiceBottleCountdown";
      FrameLayout flVoiceBottleCountdown = rootView.findViewById(R.id.fl_voice_bottle_countdown);
      if (flVoiceBottleCountdown == null) {
        break missingId;
      }

      missingId = "iftAchieve";
      RecordIconFontText iftAchieve = rootView.findViewById(R.id.iftAchieve);
      if (iftAchieve == null) {
        break missingId;
      }

      missingId = "iftNewRecord";
      RecordIconFontText iftNewRecord = rootView.findViewById(R.id.iftNewRecord);
      if (iftNewRecord == null) {
        break missingId;
      }

      missingId = "iftRecord";
      RecordIconFontText iftRecord = rootView.findViewById(R.id.iftRecord);
      if (iftRecord == null) {
        break missingId;
      }

      missingId = "iftSoundMagic";
      IconFontTextView iftSoundMagic = rootView.findViewById(R.id.ift_sound_magic);
      if (iftSoundMagic == null) {
        break missingId;
      }

      missingId = "iftVoiceBottleCountdown";
      IconFontTextView iftVoiceBottleCountdown = rootView.findViewById(R.id.ift_voice_bottle_countdown);
      if (iftVoiceBottleCountdown == null) {
        break missingId;
      }

      missingId = "ivSoundMagicCover";
      RoundedImageView ivSoundMagicCover = rootView.findViewById(R.id.iv_sound_magic_cover);
      if (ivSoundMagicCover == null) {
        break missingId;
      }

      missingId = "ivSoundRecordMagicCover";
      RoundedImageView ivSoundRecordMagicCover = rootView.findViewById(R.id.iv_sound_record_magic_cover);
      if (ivSoundRecordMagicCover == null) {
        break missingId;
      }

      missingId = "llAchieve";
      RelativeLayout llAchieve = rootView.findViewById(R.id.llAchieve);
      if (llAchieve == null) {
        break missingId;
      }

      missingId = "llNewRecord";
      LinearLayout llNewRecord = rootView.findViewById(R.id.llNewRecord);
      if (llNewRecord == null) {
        break missingId;
      }

      missingId = "lottieRecord";
      LottieAnimationView lottieRecord = rootView.findViewById(R.id.lottieRecord);
      if (lottieRecord == null) {
        break missingId;
      }

      missingId = "lottieRecordFlow";
      LottieAnimationView lottieRecordFlow = rootView.findViewById(R.id.lottieRecordFlow);
      if (lottieRecordFlow == null) {
        break missingId;
      }

      missingId = "rlRecord";
      RelativeLayout rlRecord = rootView.findViewById(R.id.rlRecord);
      if (rlRecord == null) {
        break missingId;
      }

      missingId = "tvAchieveText";
      TextView tvAchieveText = rootView.findViewById(R.id.tvAchieveText);
      if (tvAchieveText == null) {
        break missingId;
      }

      missingId = "tvNewRecordText";
      TextView tvNewRecordText = rootView.findViewById(R.id.tvNewRecordText);
      if (tvNewRecordText == null) {
        break missingId;
      }

      missingId = "tvRecordMinTip";
      TextView tvRecordMinTip = rootView.findViewById(R.id.tvRecordMinTip);
      if (tvRecordMinTip == null) {
        break missingId;
      }

      missingId = "tvRecordTip";
      TextView tvRecordTip = rootView.findViewById(R.id.tvRecordTip);
      if (tvRecordTip == null) {
        break missingId;
      }

      missingId = "tvTestListening";
      TextView tvTestListening = rootView.findViewById(R.id.tvTestListening);
      if (tvTestListening == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "vRecordBg";
      View vRecordBg = rootView.findViewById(R.id.vRecordBg);
      if (vRecordBg == null) {
        break missingId;
      }

      // This is the last lookup. The checks stop at the first null, so if tvTime and this view
      // were both absent, only tvTime would be reported.
      missingId = "viewRecordStop";
      View viewRecordStop = rootView.findViewById(R.id.viewRecordStop);
      if (viewRecordStop == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed. The cast to ConstraintLayout happens
      // here, after the lookups, so a root of another type fails with ClassCastException only once
      // every child has been found.
      return new LayoutRecordControlBinding((ConstraintLayout) rootView, countDownPlayView,
          countDownRecordView, flSoundMagic, flVoiceBottleCountdown, iftAchieve, iftNewRecord,
          iftRecord, iftSoundMagic, iftVoiceBottleCountdown, ivSoundMagicCover,
          ivSoundRecordMagicCover, llAchieve, llNewRecord, lottieRecord, lottieRecordFlow, rlRecord,
          tvAchieveText, tvNewRecordText, tvRecordMinTip, tvRecordTip, tvTestListening, tvTime,
          vRecordBg, viewRecordStop);
    }
    // missingId is set before every break, so the message names the view whose lookup returned
    // null. The exception type is NullPointerException even though the cause is a view missing
    // from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
