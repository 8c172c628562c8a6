/*
 * Gives typed access to the views of the activity_pair1v1 layout: a ConstraintLayout root and 28
 * required child views held in public final fields. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout, attaches it to a parent when asked, and passes
 * the root to bind. bind looks up every child by resource ID in a fixed order. It then either
 * builds the instance through the private constructor or throws a NullPointerException naming the
 * first child it could not find. An instance exists only after every lookup succeeded, so callers
 * can read any field without a null check.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.views.view.ImageCycleContainer;

public final class ActivityPair1v1Binding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind casts the view it was given to
   * ConstraintLayout only after all child lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final IconFontTextView headerTopLeftButton;

  @NonNull
  public final IconFontTextView headerTopRightButton;

  @NonNull
  public final ImageCycleContainer iccView;

  @NonNull
  public final ImageView ivHeaderCenterMine;

  @NonNull
  public final ImageView ivHeaderCenterPairResult;

  @NonNull
  public final ImageView ivHeaderFailMine;

  @NonNull
  public final ImageView ivHeaderSuccessMine;

  @NonNull
  public final ImageView ivHeaderSuccessPairResult;

  @NonNull
  public final ImageView ivSucLeft;

  @NonNull
  public final ImageView ivSucRight;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final BubbleTextView popupBubble;

  /**
   * Declared as plain View, so bind stores whatever widget carries R.id.space_holder without a
   * cast, and changing that widget's class in the layout needs no change here.
   */
  @NonNull
  public final View spaceHolder;

  @NonNull
  public final TextView tvFailRetry;

  @NonNull
  public final TextView tvFailSubTitle;

  @NonNull
  public final TextView tvRtlPersentTag;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvSuccessChat;

  @NonNull
  public final TextView tvSuccessConTitle;

  @NonNull
  public final TextView tvSuccessFateIndex;

  @NonNull
  public final TextView tvSuccessLastChance;

  @NonNull
  public final TextView tvSuccessPairResultSubTitle;

  @NonNull
  public final TextView tvSuccessPairResultTitle;

  @NonNull
  public final TextView tvSuccessSubTitle;

  @NonNull
  public final TextView tvSuccessTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is bind, which passes a non-null reference for
   * every parameter; the constructor does no checks of its own and just stores each argument in
   * the field of the same name.
   */
  private ActivityPair1v1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull IconFontTextView headerTopLeftButton,
      @NonNull IconFontTextView headerTopRightButton, @NonNull ImageCycleContainer iccView,
      @NonNull ImageView ivHeaderCenterMine, @NonNull ImageView ivHeaderCenterPairResult,
      @NonNull ImageView ivHeaderFailMine, @NonNull ImageView ivHeaderSuccessMine,
      @NonNull ImageView ivHeaderSuccessPairResult, @NonNull ImageView ivSucLeft,
      @NonNull ImageView ivSucRight, @NonNull LottieAnimationView lottieLoading,
      @NonNull BubbleTextView popupBubble, @NonNull View spaceHolder, @NonNull TextView tvFailRetry,
      @NonNull TextView tvFailSubTitle, @NonNull TextView tvRtlPersentTag,
      @NonNull TextView tvSubtitle, @NonNull TextView tvSubtitle2, @NonNull TextView tvSuccessChat,
      @NonNull TextView tvSuccessConTitle, @NonNull TextView tvSuccessFateIndex,
      @NonNull TextView tvSuccessLastChance, @NonNull TextView tvSuccessPairResultSubTitle,
      @NonNull TextView tvSuccessPairResultTitle, @NonNull TextView tvSuccessSubTitle,
      @NonNull TextView tvSuccessTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.headerTopLeftButton = headerTopLeftButton;
    this.headerTopRightButton = headerTopRightButton;
    this.iccView = iccView;
    this.ivHeaderCenterMine = ivHeaderCenterMine;
    this.ivHeaderCenterPairResult = ivHeaderCenterPairResult;
    this.ivHeaderFailMine = ivHeaderFailMine;
    this.ivHeaderSuccessMine = ivHeaderSuccessMine;
    this.ivHeaderSuccessPairResult = ivHeaderSuccessPairResult;
    this.ivSucLeft = ivSucLeft;
    this.ivSucRight = ivSucRight;
    this.lottieLoading = lottieLoading;
    this.popupBubble = popupBubble;
    this.spaceHolder = spaceHolder;
    this.tvFailRetry = tvFailRetry;
    this.tvFailSubTitle = tvFailSubTitle;
    this.tvRtlPersentTag = tvRtlPersentTag;
    this.tvSubtitle = tvSubtitle;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvSuccessChat = tvSuccessChat;
    this.tvSuccessConTitle = tvSuccessConTitle;
    this.tvSuccessFateIndex = tvSuccessFateIndex;
    this.tvSuccessLastChance = tvSuccessLastChance;
    this.tvSuccessPairResultSubTitle = tvSuccessPairResultSubTitle;
    this.tvSuccessPairResultTitle = tvSuccessPairResultTitle;
    this.tvSuccessSubTitle = tvSuccessSubTitle;
    this.tvSuccessTitle = tvSuccessTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout and returns the very object that was
   * passed to bind, with no new lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build layout params from, so the root's own layout_
   * attributes are not turned into params and the root is left detached until the caller adds
   * getRoot somewhere.
   */
  @NonNull
  public static ActivityPair1v1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; passing true with a null parent makes
   * the addView call below throw a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ActivityPair1v1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when parent is given: parent is used only to build
    // the root's layout params, and attaching is done by hand so that the view returned by inflate
    // is the layout root rather than parent.
    View root = inflater.inflate(R.layout.activity_pair1v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown while root is
    // already among parent's children.
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere as well; findViewById searches rootView and all its
   * descendants and returns the first match for each ID, so rootView must be the ConstraintLayout
   * that holds all 28 IDs.
   */
  @NonNull
  public static ActivityPair1v1Binding bind(@NonNull View rootView) {
    // Each step records the name of the view it looks up, so a missing one can be reported.
    String missingId;
    // Every failed lookup breaks out of this labeled block to the throw below with missingId still
    // naming that view; success leaves through the return at the end, so the throw is reached only
    // by a break.
    missingId: {
      missingId = "clContent";
      // The cast runs before the null check; casting null is legal, so an absent view reaches the
      // check, while a view of another class fails here with ClassCastException instead.
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      // The recorded name is the field name, not the resource name: if R.id.header_top_left_button
      // is absent the message reads Missing required view with ID: headerTopLeftButton.
      missingId = "headerTopLeftButton";
      IconFontTextView headerTopLeftButton = (IconFontTextView) rootView.findViewById(R.id.header_top_left_button);
      if (headerTopLeftButton == null) {
        break missingId;
      }

      missingId = "headerTopRightButton";
      IconFontTextView headerTopRightButton = (IconFontTextView) rootView.findViewById(R.id.header_top_right_button);
      if (headerTopRightButton == null) {
        break missingId;
      }

      missingId = "iccView";
      ImageCycleContainer iccView = (ImageCycleContainer) rootView.findViewById(R.id.iccView);
      if (iccView == null) {
        break missingId;
      }

      missingId = "ivHeaderCenterMine";
      ImageView ivHeaderCenterMine = (ImageView) rootView.findViewById(R.id.ivHeader_center_mine);
      if (ivHeaderCenterMine == null) {
        break missingId;
      }

      missingId = "ivHeaderCenterPairResult";
      ImageView ivHeaderCenterPairResult = (ImageView) rootView.findViewById(R.id.ivHeader_center_pair_result);
      if (ivHeaderCenterPairResult == null) {
        break missingId;
      }

      missingId = "ivHeaderFailMine";
      ImageView ivHeaderFailMine = (ImageView) rootView.findViewById(R.id.ivHeader_fail_mine);
      if (ivHeaderFailMine == null) {
        break missingId;
      }

      missingId = "ivHeaderSuccessMine";
      ImageView ivHeaderSuccessMine = (ImageView) rootView.findViewById(R.id.ivHeader_success_mine);
      if (ivHeaderSuccessMine == null) {
        break missingId;
      }

      missingId = "ivHeaderSuccessPairResult";
      ImageView ivHeaderSuccessPairResult = (ImageView) rootView.findViewById(R.id.ivHeader_success_pair_result);
      if (ivHeaderSuccessPairResult == null) {
        break missingId;
      }

      missingId = "ivSucLeft";
      ImageView ivSucLeft = (ImageView) rootView.findViewById(R.id.iv_suc_left);
      if (ivSucLeft == null) {
        break missingId;
      }

      missingId = "ivSucRight";
      ImageView ivSucRight = (ImageView) rootView.findViewById(R.id.iv_suc_right);
      if (ivSucRight == null) {
        break missingId;
      }

      missingId = "lottieLoading";
      LottieAnimationView lottieLoading = (LottieAnimationView) rootView.findViewById(R.id.lottie_loading);
      if (lottieLoading == null) {
        break missingId;
      }

      missingId = "popupBubble";
      BubbleTextView popupBubble = (BubbleTextView) rootView.findViewById(R.id.popup_bubble);
      if (popupBubble == null) {
        break missingId;
      }

      missingId = "spaceHolder";
      View spaceHolder = rootView.findViewById(R.id.space_holder);
      if (spaceHolder == null) {
        break missingId;
      }

      missingId = "tvFailRetry";
      TextView tvFailRetry = (TextView) rootView.findViewById(R.id.tv_fail_retry);
      if (tvFailRetry == null) {
        break missingId;
      }

      missingId = "tvFailSubTitle";
      TextView tvFailSubTitle = (TextView) rootView.findViewById(R.id.tv_fail_sub_title);
      if (tvFailSubTitle == null) {
        break missingId;
      }

      missingId = "tvRtlPersentTag";
      TextView tvRtlPersentTag = (TextView) rootView.findViewById(R.id.tv_rtl_persent_tag);
      if (tvRtlPersentTag == null) {
        break missingId;
      }

      missingId = "tvSubtitle";
      TextView tvSubtitle = (TextView) rootView.findViewById(R.id.tv_subtitle);
      if (tvSubtitle == null) {
        break missingId;
      }

      missingId = "tvSubtitle2";
      TextView tvSubtitle2 = (TextView) rootView.findViewById(R.id.tv_subtitle2);
      if (tvSubtitle2 == null) {
        break missingId;
      }

      missingId = "tvSuccessChat";
      TextView tvSuccessChat = (TextView) rootView.findViewById(R.id.tv_success_chat);
      if (tvSuccessChat == null) {
        break missingId;
      }

      missingId = "tvSuccessConTitle";
      TextView tvSuccessConTitle = (TextView) rootView.findViewById(R.id.tv_success_con_title);
      if (tvSuccessConTitle == null) {
        break missingId;
      }

      missingId = "tvSuccessFateIndex";
      TextView tvSuccessFateIndex = (TextView) rootView.findViewById(R.id.tv_success_fate_index);
      if (tvSuccessFateIndex == null) {
        break missingId;
      }

      missingId = "tvSuccessLastChance";
      TextView tvSuccessLastChance = (TextView) rootView.findViewById(R.id.tv_success_last_chance);
      if (tvSuccessLastChance == null) {
        break missingId;
      }

      missingId = "tvSuccessPairResultSubTitle";
      TextView tvSuccessPairResultSubTitle = (TextView) rootView.findViewById(R.id.tv_success_pair_result_sub_title);
      if (tvSuccessPairResultSubTitle == null) {
        break missingId;
      }

      missingId = "tvSuccessPairResultTitle";
      TextView tvSuccessPairResultTitle = (TextView) rootView.findViewById(R.id.tv_success_pair_result_title);
      if (tvSuccessPairResultTitle == null) {
        break missingId;
      }

      missingId = "tvSuccessSubTitle";
      TextView tvSuccessSubTitle = (TextView) rootView.findViewById(R.id.tv_success_sub_title);
      if (tvSuccessSubTitle == null) {
        break missingId;
      }

      missingId = "tvSuccessTitle";
      TextView tvSuccessTitle = (TextView) rootView.findViewById(R.id.tv_success_title);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      // The order of lookups only decides which name is reported when several views are missing;
      // with both tv_subtitle and tv_title absent, the message names tvSubtitle because it is
      // checked first.
      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Only here is rootView cast; a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view exception, and only once every child was
      // found.
      return new ActivityPair1v1Binding((ConstraintLayout) rootView, clContent, headerTopLeftButton,
          headerTopRightButton, iccView, ivHeaderCenterMine, ivHeaderCenterPairResult,
          ivHeaderFailMine, ivHeaderSuccessMine, ivHeaderSuccessPairResult, ivSucLeft, ivSucRight,
          lottieLoading, popupBubble, spaceHolder, tvFailRetry, tvFailSubTitle, tvRtlPersentTag,
          tvSubtitle, tvSubtitle2, tvSuccessChat, tvSuccessConTitle, tvSuccessFateIndex,
          tvSuccessLastChance, tvSuccessPairResultSubTitle, tvSuccessPairResultTitle,
          tvSuccessSubTitle, tvSuccessTitle, tvTitle);
    }
    // concat appends the name recorded just before the failing lookup to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
