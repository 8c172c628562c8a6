/*
 * Holds direct references to the twenty-nine child views of the enjoy_list_item layout, whose root
 * is a FrameLayout. Both inflate overloads inflate R.layout.enjoy_list_item and pass the root to
 * bind. bind looks up every view by id in a fixed order and only then calls the private
 * constructor. If any lookup returns null, bind stops there and throws a NullPointerException
 * naming it, so a constructed binding never has a null field. Fields are public and final: callers
 * read views straight off the binding, and nothing reassigns them after construction.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CircleImageView;
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;
import com.dorvinia.squeak.common.base.views.PlayVoiceCountView;
import com.dorvinia.squeak.usermodule.R;

public final class EnjoyListItemBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout clFind;

  @NonNull
  public final ConstraintLayout clMissTime;

  /**
   * A ConstraintLayout Group, bound like any other view by its id.
   */
  @NonNull
  public final Group enjoyGroup;

  /**
   * Typed as plain View, so only the View API is available without a cast; guidelineDivide and
   * vDivider are declared the same way.
   */
  @NonNull
  public final View fakeView;

  @NonNull
  public final View guidelineDivide;

  @NonNull
  public final GradientIconFontTextView iftClickLike;

  @NonNull
  public final IconFontTextView iftClickNext;

  @NonNull
  public final IconFontTextView iftvLock;

  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final ImageView ivHeight;

  @NonNull
  public final ImageView ivJob;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final LinearLayout llFirstLine;

  @NonNull
  public final ProgressBar pbFinding;

  /**
   * A Lottie animation view, typed so its animation methods can be called without casting.
   */
  @NonNull
  public final LottieAnimationView playTrackLottie;

  @NonNull
  public final PlayVoiceCountView playVoiceCountView;

  @NonNull
  public final BubbleTextView popupBubble;

  @NonNull
  public final TextView tvAddFriend;

  @NonNull
  public final TextView tvGlodBean;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMissTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final View vDivider;

  @NonNull
  public final ConstraintLayout vHeaderShape;

  @NonNull
  public final ImageView viewBg;

  /**
   * Private so that only bind, after its null checks, can create an instance. Eight TextView
   * parameters sit side by side, so a reordering between this signature and the call in bind would
   * still compile and silently swap views. Keep both lists in field order.
   */
  private EnjoyListItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout clFind, @NonNull ConstraintLayout clMissTime,
      @NonNull Group enjoyGroup, @NonNull View fakeView, @NonNull View guidelineDivide,
      @NonNull GradientIconFontTextView iftClickLike, @NonNull IconFontTextView iftClickNext,
      @NonNull IconFontTextView iftvLock, @NonNull CircleImageView ivHeader,
      @NonNull ImageView ivHeight, @NonNull ImageView ivJob, @NonNull ImageView ivLocation,
      @NonNull LinearLayout llFirstLine, @NonNull ProgressBar pbFinding,
      @NonNull LottieAnimationView playTrackLottie, @NonNull PlayVoiceCountView playVoiceCountView,
      @NonNull BubbleTextView popupBubble, @NonNull TextView tvAddFriend,
      @NonNull TextView tvGlodBean, @NonNull TextView tvHeight, @NonNull TextView tvJob,
      @NonNull TextView tvLocation, @NonNull TextView tvMissTime, @NonNull TextView tvName,
      @NonNull TextView tvSubTitle, @NonNull View vDivider,
      @NonNull ConstraintLayout vHeaderShape, @NonNull ImageView viewBg) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.clFind = clFind;
    this.clMissTime = clMissTime;
    this.enjoyGroup = enjoyGroup;
    this.fakeView = fakeView;
    this.guidelineDivide = guidelineDivide;
    this.iftClickLike = iftClickLike;
    this.iftClickNext = iftClickNext;
    this.iftvLock = iftvLock;
    this.ivHeader = ivHeader;
    this.ivHeight = ivHeight;
    this.ivJob = ivJob;
    this.ivLocation = ivLocation;
    this.llFirstLine = llFirstLine;
    this.pbFinding = pbFinding;
    this.playTrackLottie = playTrackLottie;
    this.playVoiceCountView = playVoiceCountView;
    this.popupBubble = popupBubble;
    this.tvAddFriend = tvAddFriend;
    this.tvGlodBean = tvGlodBean;
    this.tvHeight = tvHeight;
    this.tvJob = tvJob;
    this.tvLocation = tvLocation;
    this.tvMissTime = tvMissTime;
    this.tvName = tvName;
    this.tvSubTitle = tvSubTitle;
    this.vDivider = vDivider;
    this.vHeaderShape = vHeaderShape;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout instance passed in by bind on every call.
    return rootView;
  }

  @NonNull
  public static EnjoyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container-derived layout params. The caller must attach it
    // and may need to set params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the item root, which bind needs. A
    // given parent still supplies layout params. Manual addView follows only when asked and fails
    // on a null parent.
    View root = inflater.inflate(R.layout.enjoy_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoyListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // The label block runs twenty-nine lookups. Before each one, missingId is set to the field
    // name, and a null result breaks out to the throw with that name. For example, if tvName alone
    // is absent, the twenty-four lookups before it succeed and the message ends in "tvName".
    missingId: {
      missingId = "cardView";
      CardView cardView = rootView.findViewById(R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      missingId = "clFind";
      ConstraintLayout clFind = rootView.findViewById(R.id.clFind);
      if (clFind == null) {
        break missingId;
      }

      missingId = "clMissTime";
      ConstraintLayout clMissTime = rootView.findViewById(R.id.clMissTime);
      if (clMissTime == null) {
        break missingId;
      }

      missingId = "enjoyGroup";
      Group enjoyGroup = rootView.findViewById(R.id.enjoyGroup);
      if (enjoyGroup == null) {
        break missingId;
      }

      missingId = "fakeView";
      // The resource id is fake_view, but the reported name is fakeView, so an error names the
      // field rather than the id as written in the layout file.
      View fakeView = rootView.findViewById(R.id.fake_view);
      if (fakeView == null) {
        break missingId;
      }

      missingId = "guidelineDivide";
      View guidelineDivide = rootView.findViewById(R.id.guidelineDivide);
      if (guidelineDivide == null) {
        break missingId;
      }

      missingId = "iftClickLike";
      // findViewById is generic and infers its type from the assignment, so a view with this id
      // but of another class throws ClassCastException here instead of returning null.
      GradientIconFontTextView iftClickLike = rootView.findViewById(R.id.iftClickLike);
      if (iftClickLike == null) {
        break missingId;
      }

      missingId = "iftClickNext";
      IconFontTextView iftClickNext = rootView.findViewById(R.id.iftClickNext);
      if (iftClickNext == null) {
        break missingId;
      }

      missingId = "iftvLock";
      IconFontTextView iftvLock = rootView.findViewById(R.id.iftvLock);
      if (iftvLock == null) {
        break missingId;
      }

      missingId = "ivHeader";
      CircleImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "ivHeight";
      ImageView ivHeight = rootView.findViewById(R.id.ivHeight);
      if (ivHeight == null) {
        break missingId;
      }

      missingId = "ivJob";
      ImageView ivJob = rootView.findViewById(R.id.ivJob);
      if (ivJob == null) {
        break missingId;
      }

      missingId = "ivLocation";
      ImageView ivLocation = rootView.findViewById(R.id.ivLocation);
      if (ivLocation == null) {
        break missingId;
      }

      missingId = "llFirstLine";
      // Reported as llFirstLine although the resource id is ll_first_line.
      LinearLayout llFirstLine = rootView.findViewById(R.id.ll_first_line);
      if (llFirstLine == null) {
        break missingId;
      }

      missingId = "pbFinding";
      ProgressBar pbFinding = rootView.findViewById(R.id.pbFinding);
      if (pbFinding == null) {
        break missingId;
      }

      missingId = "playTrackLottie";
      LottieAnimationView playTrackLottie = rootView.findViewById(R.id.playTrackLottie);
      if (playTrackLottie == null) {
        break missingId;
      }

      missingId = "playVoiceCountView";
      PlayVoiceCountView playVoiceCountView = rootView.findViewById(R.id.playVoiceCountView);
      if (playVoiceCountView == null) {
        break missingId;
      }

      missingId = "popupBubble";
      // Reported as popupBubble although the resource id is popup_bubble; BubbleTextView comes
      // from an external bubble-view library.
      BubbleTextView popupBubble = rootView.findViewById(R.id.popup_bubble);
      if (popupBubble == null) {
        break missingId;
      }

      missingId = "tvAddFriend";
      TextView tvAddFriend = rootView.findViewById(R.id.tvAddFriend);
      if (tvAddFriend == null) {
        break missingId;
      }

      missingId = "tvGlodBean";
      TextView tvGlodBean = rootView.findViewById(R.id.tvGlodBean);
      if (tvGlodBean == null) {
        break missingId;
      }

      missingId = "tvHeight";
      TextView tvHeight = rootView.findViewById(R.id.tvHeight);
      if (tvHeight == null) {
        break missingId;
      }

      missingId = "tvJob";
      TextView tvJob = rootView.findViewById(R.id.tvJob);
      if (tvJob == null) {
        break missingId;
      }

      missingId = "tvLocation";
      TextView tvLocation = rootView.findViewById(R.id.tvLocation);
      if (tvLocation == null) {
        break missingId;
      }

      missingId = "tvMissTime";
      TextView tvMissTime = rootView.findViewById(R.id.tvMissTime);
      if (tvMissTime == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
      if (tvSubTitle == null) {
        break missingId;
      }

      missingId = "vDivider";
      View vDivider = rootView.findViewById(R.id.vDivider);
      if (vDivider == null) {
        break missingId;
      }

      missingId = "vHeaderShape";
      ConstraintLayout vHeaderShape = rootView.findViewById(R.id.vHeaderShape);
      if (vHeaderShape == null) {
        break missingId;
      }

      missingId = "viewBg";
      ImageView viewBg = rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }

      // Requires rootView to be the FrameLayout root of this layout; any other root type throws
      // ClassCastException after all lookups have passed.
      return new EnjoyListItemBinding((FrameLayout) rootView, cardView, clFind, clMissTime,
          enjoyGroup, fakeView, guidelineDivide, iftClickLike, iftClickNext, iftvLock, ivHeader,
          ivHeight, ivJob, ivLocation, llFirstLine, pbFinding, playTrackLottie, playVoiceCountView,
          popupBubble, tvAddFriend, tvGlodBean, tvHeight, tvJob, tvLocation, tvMissTime, tvName,
          tvSubTitle, vDivider, vHeaderShape, viewBg);
    }
    // Only a break reaches this line, so missingId names the first view that was not found, and
    // the message is the fixed prefix plus that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
