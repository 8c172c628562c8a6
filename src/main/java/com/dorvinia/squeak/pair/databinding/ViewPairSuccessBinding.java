/*
 * Binds a view_pair_success tree made of a ConstraintLayout root and fourteen children: two
 * GradientIconFontTextViews, five ImageViews, one IconFontTextView, three RelativeLayouts and
 * three TextViews. Both inflate overloads lead into bind. bind resolves the children in field
 * order and builds the binding only if every one is present. The public final fields then give
 * direct access without further lookups, and getRoot returns the root so it can be placed in a
 * hierarchy.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;
import com.dorvinia.squeak.pair.R;

public final class ViewPairSuccessBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot. The cast in bind fixes its type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientIconFontTextView giftvVoiceAnim;

  @NonNull
  public final GradientIconFontTextView icPlane;

  @NonNull
  public final ImageView ivLeftImg;

  @NonNull
  public final ImageView ivRightImg;

  @NonNull
  public final ImageView ivStarBottom;

  @NonNull
  public final ImageView ivStarMiddle;

  @NonNull
  public final ImageView ivStarTop;

  @NonNull
  public final IconFontTextView middleIcon;

  @NonNull
  public final RelativeLayout rlHeadLayout;

  @NonNull
  public final RelativeLayout rlPlayVoice;

  @NonNull
  public final RelativeLayout toLookLook;

  @NonNull
  public final TextView tvContinueFindFriend;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView underTitle;

  /**
   * Called only by bind once all fourteen lookups have succeeded, so none of the fields is null
   * after construction.
   */
  private ViewPairSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientIconFontTextView giftvVoiceAnim, @NonNull GradientIconFontTextView icPlane,
      @NonNull ImageView ivLeftImg, @NonNull ImageView ivRightImg, @NonNull ImageView ivStarBottom,
      @NonNull ImageView ivStarMiddle, @NonNull ImageView ivStarTop,
      @NonNull IconFontTextView middleIcon, @NonNull RelativeLayout rlHeadLayout,
      @NonNull RelativeLayout rlPlayVoice, @NonNull RelativeLayout toLookLook,
      @NonNull TextView tvContinueFindFriend, @NonNull TextView tvMainTitle,
      @NonNull TextView underTitle) {
    this.rootView = rootView;
    this.giftvVoiceAnim = giftvVoiceAnim;
    this.icPlane = icPlane;
    this.ivLeftImg = ivLeftImg;
    this.ivRightImg = ivRightImg;
    this.ivStarBottom = ivStarBottom;
    this.ivStarMiddle = ivStarMiddle;
    this.ivStarTop = ivStarTop;
    this.middleIcon = middleIcon;
    this.rlHeadLayout = rlHeadLayout;
    this.rlPlayVoice = rlPlayVoice;
    this.toLookLook = toLookLook;
    this.tvContinueFindFriend = tvContinueFindFriend;
    this.tvMainTitle = tvMainTitle;
    this.underTitle = underTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPairSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes produce no LayoutParams and nothing is
    // attached, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPairSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, and a non-null parent only supplies LayoutParams. addView
    // attaches afterwards when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pair_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPairSuccessBinding bind(@NonNull View rootView) {
    // Records the name of each view before its lookup so a miss can report it.
    String missingId;
    // Leaving the labeled block early is the only path to the throw. Falling through to the return
    // requires every lookup to succeed.
    missingId: {
      missingId = "giftvVoiceAnim";
      // findViewById's result is cast to the declared local type. A view of another class under
      // this ID throws ClassCastException rather than reaching the missing-view message.
      GradientIconFontTextView giftvVoiceAnim = rootView.findViewById(R.id.giftvVoiceAnim);
      if (giftvVoiceAnim == null) {
        break missingId;
      }

      missingId = "icPlane";
      // Every ID after giftvVoiceAnim is snake_case, while the fields and messages are camelCase.
      // A layout missing R.id.ic_plane is therefore reported as icPlane.
      GradientIconFontTextView icPlane = rootView.findViewById(R.id.ic_plane);
      if (icPlane == null) {
        break missingId;
      }

      missingId = "ivLeftImg";
      ImageView ivLeftImg = rootView.findViewById(R.id.iv_left_img);
      if (ivLeftImg == null) {
        break missingId;
      }

      missingId = "ivRightImg";
      ImageView ivRightImg = rootView.findViewById(R.id.iv_right_img);
      if (ivRightImg == null) {
        break missingId;
      }

      missingId = "ivStarBottom";
      ImageView ivStarBottom = rootView.findViewById(R.id.iv_star_bottom);
      if (ivStarBottom == null) {
        break missingId;
      }

      missingId = "ivStarMiddle";
      ImageView ivStarMiddle = rootView.findViewById(R.id.iv_star_middle);
      if (ivStarMiddle == null) {
        break missingId;
      }

      missingId = "ivStarTop";
      ImageView ivStarTop = rootView.findViewById(R.id.iv_star_top);
      if (ivStarTop == null) {
        break missingId;
      }

      missingId = "middleIcon";
      IconFontTextView middleIcon = rootView.findViewById(R.id.middle_icon);
      if (middleIcon == null) {
        break missingId;
      }

      missingId = "rlHeadLayout";
      RelativeLayout rlHeadLayout = rootView.findViewById(R.id.rl_head_layout);
      if (rlHeadLayout == null) {
        break missingId;
      }

      missingId = "rlPlayVoice";
      RelativeLayout rlPlayVoice = rootView.findViewById(R.id.rl_play_voice);
      if (rlPlayVoice == null) {
        break missingId;
      }

      missingId = "toLookLook";
      RelativeLayout toLookLook = rootView.findViewById(R.id.to_look_look);
      if (toLookLook == null) {
        break missingId;
      }

      missingId = "tvContinueFindFriend";
      TextView tvContinueFindFriend = rootView.findViewById(R.id.tv_continue_find_friend);
      if (tvContinueFindFriend == null) {
        break missingId;
      }

      missingId = "tvMainTitle";
      TextView tvMainTitle = rootView.findViewById(R.id.tv_main_title);
      if (tvMainTitle == null) {
        break missingId;
      }

      missingId = "underTitle";
      TextView underTitle = rootView.findViewById(R.id.under_title);
      if (underTitle == null) {
        break missingId;
      }

      // The cast requires the inflated top view to be a ConstraintLayout.
      return new ViewPairSuccessBinding((ConstraintLayout) rootView, giftvVoiceAnim, icPlane,
          ivLeftImg, ivRightImg, ivStarBottom, ivStarMiddle, ivStarTop, middleIcon, rlHeadLayout,
          rlPlayVoice, toLookLook, tvContinueFindFriend, tvMainTitle, underTitle);
    }
    // Only the first missing view in lookup order is named. If both iv_star_top and under_title
    // are missing, the message reports ivStarTop and the later lookups are skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
