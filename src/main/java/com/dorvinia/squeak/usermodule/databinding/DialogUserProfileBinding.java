/*
 * Binds the dialog_user_profile layout to typed fields. inflate builds the view tree and passes
 * its root to bind. bind finds twenty-one child views by resource id and passes them, with the
 * root, to the private constructor; they include a RecyclerView, a LottieAnimationView, a
 * ReverseLinearLayout and three PressEffectTextView. Callers use getRoot for the tree and reach
 * each child through its public final field. Nothing is looked up again after bind returns.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.common.base.views.PressEffectTextView;
import com.dorvinia.squeak.common.base.views.ReverseLinearLayout;
import com.dorvinia.squeak.usermodule.R;

public final class DialogUserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clRoom and llReplayPic are both found as ConstraintLayout, so their views in the layout must
   * be a ConstraintLayout or a subclass, else bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clRoom;

  @NonNull
  public final FrameLayout flReplyMoodBig;

  /**
   * The four avatar fields are separate lookups: ivAvatar uses R.id.iv_avatar, while ivAvatar1 to
   * ivAvatar3 use iv_avatar_1 to iv_avatar_3.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivAvatar2;

  @NonNull
  public final ImageView ivAvatar3;

  @NonNull
  public final ImageView ivCurrState;

  @NonNull
  public final ImageView ivReplyMoodBig;

  @NonNull
  public final ConstraintLayout llReplayPic;

  @NonNull
  public final LottieAnimationView lottieReplyMood;

  /**
   * Typed as ReverseLinearLayout, so the view under R.id.rl_avatar_group must be that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final ReverseLinearLayout rlAvatarGroup;

  @NonNull
  public final RecyclerView rvReplyMood;

  @NonNull
  public final PressEffectTextView tvChatWithHer;

  @NonNull
  public final TextView tvCurrState;

  @NonNull
  public final PressEffectTextView tvJoinRoom;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvReplayTip;

  @NonNull
  public final TextView tvReplyModeTip;

  @NonNull
  public final TextView tvRoomPlay;

  @NonNull
  public final TextView tvRoomTitle;

  @NonNull
  public final PressEffectTextView tvVisitHer;

  /**
   * All twenty-two parameters are positional and six are ImageView. Reordering them here without
   * changing the call in bind would compile and silently swap views, for example ivAvatar1 and
   * ivAvatar2.
   */
  private DialogUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoom, @NonNull FrameLayout flReplyMoodBig,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatar1, @NonNull ImageView ivAvatar2,
      @NonNull ImageView ivAvatar3, @NonNull ImageView ivCurrState,
      @NonNull ImageView ivReplyMoodBig, @NonNull ConstraintLayout llReplayPic,
      @NonNull LottieAnimationView lottieReplyMood, @NonNull ReverseLinearLayout rlAvatarGroup,
      @NonNull RecyclerView rvReplyMood, @NonNull PressEffectTextView tvChatWithHer,
      @NonNull TextView tvCurrState, @NonNull PressEffectTextView tvJoinRoom,
      @NonNull TextView tvNickName, @NonNull TextView tvReplayTip, @NonNull TextView tvReplyModeTip,
      @NonNull TextView tvRoomPlay, @NonNull TextView tvRoomTitle,
      @NonNull PressEffectTextView tvVisitHer) {
    this.rootView = rootView;
    this.clRoom = clRoom;
    this.flReplyMoodBig = flReplyMoodBig;
    this.ivAvatar = ivAvatar;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivCurrState = ivCurrState;
    this.ivReplyMoodBig = ivReplyMoodBig;
    this.llReplayPic = llReplayPic;
    this.lottieReplyMood = lottieReplyMood;
    this.rlAvatarGroup = rlAvatarGroup;
    this.rvReplyMood = rvReplyMood;
    this.tvChatWithHer = tvChatWithHer;
    this.tvCurrState = tvCurrState;
    this.tvJoinRoom = tvJoinRoom;
    this.tvNickName = tvNickName;
    this.tvReplayTip = tvReplayTip;
    this.tvReplyModeTip = tvReplyModeTip;
    this.tvRoomPlay = tvRoomPlay;
    this.tvRoomTitle = tvRoomTitle;
    this.tvVisitHer = tvVisitHer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout attributes are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, then adds the root below; parent is
    // passed so layout params come from it. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserProfileBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw. id and missingId are
    // set before each findViewById, so on a break they describe the absent view, and the views
    // after it are not searched.
    missingId: {
      id = R.id.cl_room;
      missingId = "clRoom";
      ConstraintLayout clRoom = rootView.findViewById(id);
      if (clRoom == null) {
        break missingId;
      }

      id = R.id.fl_reply_mood_big;
      missingId = "flReplyMoodBig";
      FrameLayout flReplyMoodBig = rootView.findViewById(id);
      if (flReplyMoodBig == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_1;
      missingId = "ivAvatar1";
      ImageView ivAvatar1 = rootView.findViewById(id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_2;
      missingId = "ivAvatar2";
      ImageView ivAvatar2 = rootView.findViewById(id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_3;
      missingId = "ivAvatar3";
      ImageView ivAvatar3 = rootView.findViewById(id);
      if (ivAvatar3 == null) {
        break missingId;
      }

      id = R.id.iv_curr_state;
      missingId = "ivCurrState";
      ImageView ivCurrState = rootView.findViewById(id);
      if (ivCurrState == null) {
        break missingId;
      }

      id = R.id.iv_reply_mood_big;
      missingId = "ivReplyMoodBig";
      ImageView ivReplyMoodBig = rootView.findViewById(id);
      if (ivReplyMoodBig == null) {
        break missingId;
      }

      id = R.id.ll_replay_pic;
      missingId = "llReplayPic";
      ConstraintLayout llReplayPic = rootView.findViewById(id);
      if (llReplayPic == null) {
        break missingId;
      }

      id = R.id.lottie_reply_mood;
      missingId = "lottieReplyMood";
      LottieAnimationView lottieReplyMood = rootView.findViewById(id);
      if (lottieReplyMood == null) {
        break missingId;
      }

      id = R.id.rl_avatar_group;
      missingId = "rlAvatarGroup";
      ReverseLinearLayout rlAvatarGroup = rootView.findViewById(id);
      if (rlAvatarGroup == null) {
        break missingId;
      }

      id = R.id.rv_reply_mood;
      missingId = "rvReplyMood";
      RecyclerView rvReplyMood = rootView.findViewById(id);
      if (rvReplyMood == null) {
        break missingId;
      }

      id = R.id.tv_chat_with_her;
      missingId = "tvChatWithHer";
      PressEffectTextView tvChatWithHer = rootView.findViewById(id);
      if (tvChatWithHer == null) {
        break missingId;
      }

      id = R.id.tv_curr_state;
      missingId = "tvCurrState";
      TextView tvCurrState = rootView.findViewById(id);
      if (tvCurrState == null) {
        break missingId;
      }

      id = R.id.tv_join_room;
      missingId = "tvJoinRoom";
      PressEffectTextView tvJoinRoom = rootView.findViewById(id);
      if (tvJoinRoom == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_replay_tip;
      missingId = "tvReplayTip";
      TextView tvReplayTip = rootView.findViewById(id);
      if (tvReplayTip == null) {
        break missingId;
      }

      // tvReplayTip and tvReplyModeTip use separate ids, tv_replay_tip and tv_reply_mode_tip. The
      // message uses the field name, so an absent tv_reply_mode_tip reports "Missing required view
      // with ID: tvReplyModeTip".
      id = R.id.tv_reply_mode_tip;
      missingId = "tvReplyModeTip";
      TextView tvReplyModeTip = rootView.findViewById(id);
      if (tvReplyModeTip == null) {
        break missingId;
      }

      id = R.id.tv_room_play;
      missingId = "tvRoomPlay";
      TextView tvRoomPlay = rootView.findViewById(id);
      if (tvRoomPlay == null) {
        break missingId;
      }

      id = R.id.tv_room_title;
      missingId = "tvRoomTitle";
      TextView tvRoomTitle = rootView.findViewById(id);
      if (tvRoomTitle == null) {
        break missingId;
      }

      id = R.id.tv_visit_her;
      missingId = "tvVisitHer";
      PressEffectTextView tvVisitHer = rootView.findViewById(id);
      if (tvVisitHer == null) {
        break missingId;
      }

      // Runs only after all twenty-one lookups return non-null views. Argument order must match
      // the constructor, and the cast throws ClassCastException unless the root is a
      // ConstraintLayout.
      return new DialogUserProfileBinding((ConstraintLayout) rootView, clRoom, flReplyMoodBig,
          ivAvatar, ivAvatar1, ivAvatar2, ivAvatar3, ivCurrState, ivReplyMoodBig, llReplayPic,
          lottieReplyMood, rlAvatarGroup, rvReplyMood, tvChatWithHer, tvCurrState, tvJoinRoom,
          tvNickName, tvReplayTip, tvReplyModeTip, tvRoomPlay, tvRoomTitle, tvVisitHer);
    }
    // Reached only through a break, so missingId always holds the field name of the first absent
    // view. For example, with every view present except rv_reply_mood, the message ends in
    // rvReplyMood.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
