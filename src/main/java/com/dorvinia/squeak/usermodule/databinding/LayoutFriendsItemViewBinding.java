/*
 * Binds the layout_friends_item_view layout into a container the caller already owns. There is no
 * detached inflate variant: inflate attaches the inflated content to the given ViewGroup and then
 * binds against that ViewGroup. The binding's root is therefore the caller's parent. Its nineteen
 * child references point to views found anywhere inside it, including three ConstraintLayout
 * Groups whose visibility applies to every view they reference. bind checks each child in a fixed
 * order and throws naming the first one that is absent.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.LottieTolerantView;
import com.dorvinia.squeak.common.base.views.CircleEnhancedView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.friendpage.views.widget.CircleSpreadView;
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemShadowView;

public final class LayoutFriendsItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleSpreadView animationWave;

  /**
   * A ConstraintLayout Group: setting its visibility shows or hides every view it references as
   * one set. groupFrame and groupMood behave the same way.
   */
  @NonNull
  public final Group groupAddFriend;

  @NonNull
  public final Group groupFrame;

  @NonNull
  public final Group groupMood;

  @NonNull
  public final IconFontTextView iftvAddFriend;

  @NonNull
  public final ImageView ivFrameBottom;

  @NonNull
  public final ImageView ivFrameTop;

  @NonNull
  public final ImageView ivMood;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LottieTolerantView lottieView;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceOnLeft;

  @NonNull
  public final Space spaceOnRight;

  @NonNull
  public final Space spaceOnTop;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final FriendsItemShadowView viewBgShadow;

  @NonNull
  public final CircleEnhancedView viewMoodStroke;

  @NonNull
  public final CircleEnhancedView viewPortraitShadow;

  @NonNull
  public final View viewStroke;

  /**
   * Private, so instances exist only after bind has found all nineteen children.
   */
  private LayoutFriendsItemViewBinding(@NonNull View rootView,
      @NonNull CircleSpreadView animationWave, @NonNull Group groupAddFriend,
      @NonNull Group groupFrame, @NonNull Group groupMood,
      @NonNull IconFontTextView iftvAddFriend, @NonNull ImageView ivFrameBottom,
      @NonNull ImageView ivFrameTop, @NonNull ImageView ivMood, @NonNull ImageView ivPortrait,
      @NonNull LottieTolerantView lottieView, @NonNull Space space, @NonNull Space spaceOnLeft,
      @NonNull Space spaceOnRight, @NonNull Space spaceOnTop, @NonNull TextView tvName,
      @NonNull FriendsItemShadowView viewBgShadow, @NonNull CircleEnhancedView viewMoodStroke,
      @NonNull CircleEnhancedView viewPortraitShadow, @NonNull View viewStroke) {
    this.rootView = rootView;
    this.animationWave = animationWave;
    this.groupAddFriend = groupAddFriend;
    this.groupFrame = groupFrame;
    this.groupMood = groupMood;
    this.iftvAddFriend = iftvAddFriend;
    this.ivFrameBottom = ivFrameBottom;
    this.ivFrameTop = ivFrameTop;
    this.ivMood = ivMood;
    this.ivPortrait = ivPortrait;
    this.lottieView = lottieView;
    this.space = space;
    this.spaceOnLeft = spaceOnLeft;
    this.spaceOnRight = spaceOnRight;
    this.spaceOnTop = spaceOnTop;
    this.tvName = tvName;
    this.viewBgShadow = viewBgShadow;
    this.viewMoodStroke = viewMoodStroke;
    this.viewPortraitShadow = viewPortraitShadow;
    this.viewStroke = viewStroke;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFriendsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, because @NonNull is not enforced at runtime. A null parent fails here
    // with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so the layout's views end up inside
    // the caller's container.
    inflater.inflate(R.layout.layout_friends_item_view, parent);
    // bind runs on parent, so lookups search all of parent's descendants, including children it
    // held before this call. A pre-existing child with one of these IDs could be returned instead
    // of the new one.
    return bind(parent);
  }

  @NonNull
  public static LayoutFriendsItemViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Labeled block: each name is set before its lookup, and the first null breaks to the throw.
    // If ivMood and tvName are both absent, only ivMood is reported.
    missingId: {
      missingId = "animationWave";
      CircleSpreadView animationWave = (CircleSpreadView) rootView.findViewById(R.id.animationWave);
      if (animationWave == null) {
        break missingId;
      }

      missingId = "groupAddFriend";
      Group groupAddFriend = (Group) rootView.findViewById(R.id.groupAddFriend);
      if (groupAddFriend == null) {
        break missingId;
      }

      missingId = "groupFrame";
      Group groupFrame = (Group) rootView.findViewById(R.id.groupFrame);
      if (groupFrame == null) {
        break missingId;
      }

      missingId = "groupMood";
      Group groupMood = (Group) rootView.findViewById(R.id.groupMood);
      if (groupMood == null) {
        break missingId;
      }

      missingId = "iftvAddFriend";
      IconFontTextView iftvAddFriend = (IconFontTextView) rootView.findViewById(R.id.iftvAddFriend);
      if (iftvAddFriend == null) {
        break missingId;
      }

      missingId = "ivFrameBottom";
      ImageView ivFrameBottom = (ImageView) rootView.findViewById(R.id.ivFrameBottom);
      if (ivFrameBottom == null) {
        break missingId;
      }

      missingId = "ivFrameTop";
      ImageView ivFrameTop = (ImageView) rootView.findViewById(R.id.ivFrameTop);
      if (ivFrameTop == null) {
        break missingId;
      }

      missingId = "ivMood";
      ImageView ivMood = (ImageView) rootView.findViewById(R.id.ivMood);
      if (ivMood == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "lottieView";
      // The lookup uses R.id.lottie_view, but the name recorded for the error is the field name
      // lottieView, not the resource ID.
      LottieTolerantView lottieView = (LottieTolerantView) rootView.findViewById(R.id.lottie_view);
      if (lottieView == null) {
        break missingId;
      }

      missingId = "space";
      Space space = (Space) rootView.findViewById(R.id.space);
      if (space == null) {
        break missingId;
      }

      missingId = "spaceOnLeft";
      Space spaceOnLeft = (Space) rootView.findViewById(R.id.spaceOnLeft);
      if (spaceOnLeft == null) {
        break missingId;
      }

      missingId = "spaceOnRight";
      Space spaceOnRight = (Space) rootView.findViewById(R.id.spaceOnRight);
      if (spaceOnRight == null) {
        break missingId;
      }

      missingId = "spaceOnTop";
      Space spaceOnTop = (Space) rootView.findViewById(R.id.spaceOnTop);
      if (spaceOnTop == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = (TextView) rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      missingId = "viewBgShadow";
      FriendsItemShadowView viewBgShadow = (FriendsItemShadowView) rootView.findViewById(R.id.viewBgShadow);
      if (viewBgShadow == null) {
        break missingId;
      }

      missingId = "viewMoodStroke";
      // Same split as lottieView: the resource ID is view_mood_stroke and the reported name is
      // viewMoodStroke.
      CircleEnhancedView viewMoodStroke = (CircleEnhancedView) rootView.findViewById(R.id.view_mood_stroke);
      if (viewMoodStroke == null) {
        break missingId;
      }

      missingId = "viewPortraitShadow";
      CircleEnhancedView viewPortraitShadow = (CircleEnhancedView) rootView.findViewById(R.id.viewPortraitShadow);
      if (viewPortraitShadow == null) {
        break missingId;
      }

      missingId = "viewStroke";
      // Kept as a plain View with no cast, so any view class with this ID is accepted.
      View viewStroke = rootView.findViewById(R.id.viewStroke);
      if (viewStroke == null) {
        break missingId;
      }

      // The root is passed through without a cast, so bind accepts a root of any View class.
      return new LayoutFriendsItemViewBinding(rootView, animationWave, groupAddFriend, groupFrame,
          groupMood, iftvAddFriend, ivFrameBottom, ivFrameTop, ivMood, ivPortrait, lottieView,
          space, spaceOnLeft, spaceOnRight, spaceOnTop, tvName, viewBgShadow, viewMoodStroke,
          viewPortraitShadow, viewStroke);
    }
    // Reached only through a break, so missingId always holds a name here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
