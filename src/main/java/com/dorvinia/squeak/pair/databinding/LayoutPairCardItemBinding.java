/*
 * Gives typed access to the 26 child views of the layout_pair_card_item layout, whose root is a
 * CardView. inflate creates the tree, optionally attaches it to a parent, and always finishes
 * through bind. bind finds each child by resource ID in a fixed order and throws on the first one
 * absent, so a binding is only built when the whole set is present. The private constructor stores
 * the found views in public final fields, and getRoot returns the CardView the tree was bound
 * from.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;
import com.dorvinia.squeak.common.base.views.PlayVoiceCountView;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.views.view.PairFlowAnimView;

public final class LayoutPairCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline bottomGuideLine;

  @NonNull
  public final CardView cardBgView;

  @NonNull
  public final ConstraintLayout clReplyContent;

  @NonNull
  public final PairFlowAnimView flowView;

  @NonNull
  public final Guideline guideLottieBottom;

  @NonNull
  public final Guideline guideLottieTop;

  @NonNull
  public final Guideline guidePortraitBottom;

  @NonNull
  public final Guideline guidePortraitTop;

  @NonNull
  public final GradientIconFontTextView iftClickLike;

  @NonNull
  public final IconFontTextView iftClickNext;

  @NonNull
  public final View ivBg;

  @NonNull
  public final ImageView ivBgHeader;

  @NonNull
  public final ImageView ivUserPortrait;

  @NonNull
  public final View leftCircle;

  @NonNull
  public final IconFontTextView leftNext;

  @NonNull
  public final FrameLayout leftOverlay;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final PlayVoiceCountView playVoiceCountView;

  @NonNull
  public final LottieAnimationView playVoiceLottie;

  @NonNull
  public final View rightCircle;

  @NonNull
  public final GradientIconFontTextView rightLike;

  @NonNull
  public final FrameLayout rightOverlay;

  @NonNull
  public final LottieAnimationView roomLottie;

  @NonNull
  public final IconFontTextView tvReply;

  @NonNull
  public final TextView tvReplyTip;

  @NonNull
  public final TextView tvUserName;

  /**
   * Arguments are matched by position. Several share a type (four Guidelines, three
   * IconFontTextViews, three plain Views), so swapping two of them still compiles but binds the
   * wrong view to a field.
   */
  private LayoutPairCardItemBinding(@NonNull CardView rootView, @NonNull Guideline bottomGuideLine,
      @NonNull CardView cardBgView, @NonNull ConstraintLayout clReplyContent,
      @NonNull PairFlowAnimView flowView, @NonNull Guideline guideLottieBottom,
      @NonNull Guideline guideLottieTop, @NonNull Guideline guidePortraitBottom,
      @NonNull Guideline guidePortraitTop, @NonNull GradientIconFontTextView iftClickLike,
      @NonNull IconFontTextView iftClickNext, @NonNull View ivBg, @NonNull ImageView ivBgHeader,
      @NonNull ImageView ivUserPortrait, @NonNull View leftCircle, @NonNull IconFontTextView leftNext,
      @NonNull FrameLayout leftOverlay, @NonNull Placeholder placeholder,
      @NonNull PlayVoiceCountView playVoiceCountView, @NonNull LottieAnimationView playVoiceLottie,
      @NonNull View rightCircle, @NonNull GradientIconFontTextView rightLike,
      @NonNull FrameLayout rightOverlay, @NonNull LottieAnimationView roomLottie,
      @NonNull IconFontTextView tvReply, @NonNull TextView tvReplyTip,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.bottomGuideLine = bottomGuideLine;
    this.cardBgView = cardBgView;
    this.clReplyContent = clReplyContent;
    this.flowView = flowView;
    this.guideLottieBottom = guideLottieBottom;
    this.guideLottieTop = guideLottieTop;
    this.guidePortraitBottom = guidePortraitBottom;
    this.guidePortraitTop = guidePortraitTop;
    this.iftClickLike = iftClickLike;
    this.iftClickNext = iftClickNext;
    this.ivBg = ivBg;
    this.ivBgHeader = ivBgHeader;
    this.ivUserPortrait = ivUserPortrait;
    this.leftCircle = leftCircle;
    this.leftNext = leftNext;
    this.leftOverlay = leftOverlay;
    this.placeholder = placeholder;
    this.playVoiceCountView = playVoiceCountView;
    this.playVoiceLottie = playVoiceLottie;
    this.rightCircle = rightCircle;
    this.rightLike = rightLike;
    this.rightOverlay = rightOverlay;
    this.roomLottie = roomLottie;
    this.tvReply = tvReply;
    this.tvReplyTip = tvReplyTip;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters while
    // inflate still returns the inflated root. Attaching is done separately with addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pair_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairCardItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records the field name before its lookup, so a failed lookup breaks out with that
    // name. The reported name is the field name, not the resource name: a missing R.id.left_circle
    // is reported as "leftCircle".
    missingId: {
      missingId = "bottomGuideLine";
      // The generic findViewById result is cast to the declared local type on assignment. A view
      // with this ID but a different class throws ClassCastException rather than breaking out with
      // a name.
      Guideline bottomGuideLine = rootView.findViewById(R.id.bottomGuideLine);
      if (bottomGuideLine == null) {
        break missingId;
      }

      missingId = "cardBgView";
      CardView cardBgView = rootView.findViewById(R.id.cardBgView);
      if (cardBgView == null) {
        break missingId;
      }

      missingId = "clReplyContent";
      ConstraintLayout clReplyContent = rootView.findViewById(R.id.clReplyContent);
      if (clReplyContent == null) {
        break missingId;
      }

      missingId = "flowView";
      PairFlowAnimView flowView = rootView.findViewById(R.id.flowView);
      if (flowView == null) {
        break missingId;
      }

      missingId = "guideLottieBottom";
      Guideline guideLottieBottom = rootView.findViewById(R.id.guideLottieBottom);
      if (guideLottieBottom == null) {
        break missingId;
      }

      missingId = "guideLottieTop";
      Guideline guideLottieTop = rootView.findViewById(R.id.guideLottieTop);
      if (guideLottieTop == null) {
        break missingId;
      }

      missingId = "guidePortraitBottom";
      Guideline guidePortraitBottom = rootView.findViewById(R.id.guidePortraitBottom);
      if (guidePortraitBottom == null) {
        break missingId;
      }

      missingId = "guidePortraitTop";
      Guideline guidePortraitTop = rootView.findViewById(R.id.guidePortraitTop);
      if (guidePortraitTop == null) {
        break missingId;
      }

      missingId = "iftClickLike";
      GradientIconFontTextView iftClickLike = rootView.findViewById(R.id.iftClickLike);
      if (iftClickLike == null) {
        break missingId;
      }

      missingId = "iftClickNext";
      IconFontTextView iftClickNext = rootView.findViewById(R.id.iftClickNext);
      if (iftClickNext == null) {
        break missingId;
      }

      missingId = "ivBg";
      View ivBg = rootView.findViewById(R.id.ivBg);
      if (ivBg == null) {
        break missingId;
      }

      missingId = "ivBgHeader";
      ImageView ivBgHeader = rootView.findViewById(R.id.ivBgHeader);
      if (ivBgHeader == null) {
        break missingId;
      }

      missingId = "ivUserPortrait";
      ImageView ivUserPortrait = rootView.findViewById(R.id.ivUserPortrait);
      if (ivUserPortrait == null) {
        break missingId;
      }

      // From here on, several resource IDs use underscores while their fields use camel case.
      // Renaming either side means updating both the lookup and the missingId string.
      missingId = "leftCircle";
      View leftCircle = rootView.findViewById(R.id.left_circle);
      if (leftCircle == null) {
        break missingId;
      }

      missingId = "leftNext";
      IconFontTextView leftNext = rootView.findViewById(R.id.left_next);
      if (leftNext == null) {
        break missingId;
      }

      missingId = "leftOverlay";
      FrameLayout leftOverlay = rootView.findViewById(R.id.left_overlay);
      if (leftOverlay == null) {
        break missingId;
      }

      missingId = "placeholder";
      Placeholder placeholder = rootView.findViewById(R.id.placeholder);
      if (placeholder == null) {
        break missingId;
      }

      missingId = "playVoiceCountView";
      PlayVoiceCountView playVoiceCountView = rootView.findViewById(R.id.playVoiceCountView);
      if (playVoiceCountView == null) {
        break missingId;
      }

      missingId = "playVoiceLottie";
      LottieAnimationView playVoiceLottie = rootView.findViewById(R.id.playVoiceLottie);
      if (playVoiceLottie == null) {
        break missingId;
      }

      missingId = "rightCircle";
      View rightCircle = rootView.findViewById(R.id.right_circle);
      if (rightCircle == null) {
        break missingId;
      }

      missingId = "rightLike";
      GradientIconFontTextView rightLike = rootView.findViewById(R.id.right_like);
      if (rightLike == null) {
        break missingId;
      }

      missingId = "rightOverlay";
      FrameLayout rightOverlay = rootView.findViewById(R.id.right_overlay);
      if (rightOverlay == null) {
        break missingId;
      }

      missingId = "roomLottie";
      LottieAnimationView roomLottie = rootView.findViewById(R.id.roomLottie);
      if (roomLottie == null) {
        break missingId;
      }

      missingId = "tvReply";
      IconFontTextView tvReply = rootView.findViewById(R.id.tvReply);
      if (tvReply == null) {
        break missingId;
      }

      missingId = "tvReplyTip";
      TextView tvReplyTip = rootView.findViewById(R.id.tvReplyTip);
      if (tvReplyTip == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast to CardView, so binding a tree whose top view is another class throws
      // ClassCastException.
      return new LayoutPairCardItemBinding((CardView) rootView, bottomGuideLine, cardBgView,
          clReplyContent, flowView, guideLottieBottom, guideLottieTop, guidePortraitBottom,
          guidePortraitTop, iftClickLike, iftClickNext, ivBg, ivBgHeader, ivUserPortrait,
          leftCircle, leftNext, leftOverlay, placeholder, playVoiceCountView, playVoiceLottie,
          rightCircle, rightLike, rightOverlay, roomLottie, tvReply, tvReplyTip, tvUserName);
    }
    // This is reached only through a break, and it reports just one absent view even when several
    // are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
