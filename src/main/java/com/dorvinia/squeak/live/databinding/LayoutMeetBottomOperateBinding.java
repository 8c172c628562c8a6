/*
 * Binds two BubbleTextViews, ten OperateIcons and one OperateLayout from a layout whose content is
 * inflated straight into a parent that the caller must supply. There is no inflate overload
 * without a parent and no attach flag: inflate adds the content to that parent and then binds
 * against the parent itself, so getRoot returns the caller's ViewGroup rather than a view this
 * layout created. bind looks up the thirteen views by id in a fixed order and throws with the
 * first one that is absent. Because the search covers the whole parent, a view the parent already
 * held with one of these ids could be matched instead of the inflated one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.example.myapplication.OperateIcon;
import com.example.myapplication.OperateLayout;
import com.dorvinia.squeak.live.R;

public final class LayoutMeetBottomOperateBinding implements ViewBinding {
  /**
   * Typed as a plain View because it holds whatever view was passed to bind; through inflate that
   * is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BubbleTextView gamePopupBubble;

  @NonNull
  public final BubbleTextView micPopupBubble;

  @NonNull
  public final OperateIcon opIconAudienceAppliedMic;

  @NonNull
  public final OperateIcon opIconAudienceApplyMic;

  @NonNull
  public final OperateIcon opIconComment;

  @NonNull
  public final OperateIcon opIconGame;

  @NonNull
  public final OperateIcon opIconInviteFromGroup;

  @NonNull
  public final OperateIcon opIconMic;

  @NonNull
  public final OperateIcon opIconOffAudienceMic;

  @NonNull
  public final OperateIcon opIconScreenShare;

  @NonNull
  public final OperateIcon opIconShare;

  @NonNull
  public final OperateIcon opIconYouTube;

  @NonNull
  public final OperateLayout opLayoutBottom;

  /**
   * Parameter order follows the lookup order in bind; a new view must be added to both in the same
   * position.
   */
  private LayoutMeetBottomOperateBinding(@NonNull View rootView,
      @NonNull BubbleTextView gamePopupBubble, @NonNull BubbleTextView micPopupBubble,
      @NonNull OperateIcon opIconAudienceAppliedMic,
      @NonNull OperateIcon opIconAudienceApplyMic, @NonNull OperateIcon opIconComment,
      @NonNull OperateIcon opIconGame, @NonNull OperateIcon opIconInviteFromGroup,
      @NonNull OperateIcon opIconMic, @NonNull OperateIcon opIconOffAudienceMic,
      @NonNull OperateIcon opIconScreenShare, @NonNull OperateIcon opIconShare,
      @NonNull OperateIcon opIconYouTube, @NonNull OperateLayout opLayoutBottom) {
    this.rootView = rootView;
    this.gamePopupBubble = gamePopupBubble;
    this.micPopupBubble = micPopupBubble;
    this.opIconAudienceAppliedMic = opIconAudienceAppliedMic;
    this.opIconAudienceApplyMic = opIconAudienceApplyMic;
    this.opIconComment = opIconComment;
    this.opIconGame = opIconGame;
    this.opIconInviteFromGroup = opIconInviteFromGroup;
    this.opIconMic = opIconMic;
    this.opIconOffAudienceMic = opIconOffAudienceMic;
    this.opIconScreenShare = opIconScreenShare;
    this.opIconShare = opIconShare;
    this.opIconYouTube = opIconYouTube;
    this.opLayoutBottom = opLayoutBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeetBottomOperateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks explicitly despite the annotation, so a null parent fails with the message "parent"
    // before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated content to parent, so
    // the new views become part of parent's tree; the returned view is not kept.
    inflater.inflate(R.layout.layout_meet_bottom_operate, parent);
    // Binds against parent, not against a separate inflated root, so the lookups search parent's
    // whole tree and later getRoot() calls return parent.
    return bind(parent);
  }

  @NonNull
  public static LayoutMeetBottomOperateBinding bind(@NonNull View rootView) {
    String missingId;
    // Each missingId assignment comes before its lookup, so a break carries the name of the view
    // that failed; the throw is reached only that way.
    missingId: {
      missingId = "gamePopupBubble";
      BubbleTextView gamePopupBubble = (BubbleTextView) rootView.findViewById(R.id.gamePopupBubble);
      if (gamePopupBubble == null) {
        break missingId;
      }

      missingId = "micPopupBubble";
      BubbleTextView micPopupBubble = (BubbleTextView) rootView.findViewById(R.id.micPopupBubble);
      if (micPopupBubble == null) {
        break missingId;
      }

      missingId = "opIconAudienceAppliedMic";
      OperateIcon opIconAudienceAppliedMic = (OperateIcon) rootView.findViewById(R.id.opIconAudienceAppliedMic);
      if (opIconAudienceAppliedMic == null) {
        break missingId;
      }

      missingId = "opIconAudienceApplyMic";
      OperateIcon opIconAudienceApplyMic = (OperateIcon) rootView.findViewById(R.id.opIconAudienceApplyMic);
      if (opIconAudienceApplyMic == null) {
        break missingId;
      }

      missingId = "opIconComment";
      OperateIcon opIconComment = (OperateIcon) rootView.findViewById(R.id.opIconComment);
      if (opIconComment == null) {
        break missingId;
      }

      missingId = "opIconGame";
      OperateIcon opIconGame = (OperateIcon) rootView.findViewById(R.id.opIconGame);
      if (opIconGame == null) {
        break missingId;
      }

      missingId = "opIconInviteFromGroup";
      OperateIcon opIconInviteFromGroup = (OperateIcon) rootView.findViewById(R.id.opIconInviteFromGroup);
      if (opIconInviteFromGroup == null) {
        break missingId;
      }

      missingId = "opIconMic";
      OperateIcon opIconMic = (OperateIcon) rootView.findViewById(R.id.opIconMic);
      if (opIconMic == null) {
        break missingId;
      }

      missingId = "opIconOffAudienceMic";
      OperateIcon opIconOffAudienceMic = (OperateIcon) rootView.findViewById(R.id.opIconOffAudienceMic);
      if (opIconOffAudienceMic == null) {
        break missingId;
      }

      missingId = "opIconScreenShare";
      OperateIcon opIconScreenShare = (OperateIcon) rootView.findViewById(R.id.opIconScreenShare);
      if (opIconScreenShare == null) {
        break missingId;
      }

      missingId = "opIconShare";
      OperateIcon opIconShare = (OperateIcon) rootView.findViewById(R.id.opIconShare);
      if (opIconShare == null) {
        break missingId;
      }

      missingId = "opIconYouTube";
      OperateIcon opIconYouTube = (OperateIcon) rootView.findViewById(R.id.opIconYouTube);
      if (opIconYouTube == null) {
        break missingId;
      }

      missingId = "opLayoutBottom";
      OperateLayout opLayoutBottom = (OperateLayout) rootView.findViewById(R.id.opLayoutBottom);
      if (opLayoutBottom == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null; rootView is passed uncast, unlike
      // bindings whose root must be a specific layout class.
      return new LayoutMeetBottomOperateBinding(rootView, gamePopupBubble, micPopupBubble,
          opIconAudienceAppliedMic, opIconAudienceApplyMic, opIconComment, opIconGame,
          opIconInviteFromGroup, opIconMic, opIconOffAudienceMic, opIconScreenShare, opIconShare,
          opIconYouTube, opLayoutBottom);
    }
    // Reports only the first absent view: if opIconMic and opLayoutBottom are both missing, the
    // message names opIconMic, because the search stops there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
