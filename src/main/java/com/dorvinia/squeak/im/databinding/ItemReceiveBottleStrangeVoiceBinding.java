/*
 * Inflates or wraps the item_receive_bottle_strange_voice layout and holds its RelativeLayout root
 * plus thirteen child views, one of them a nested avatar binding. The two inflate overloads create
 * the tree and then delegate to bind, which can also be called on an existing view. bind checks
 * the ids one by one in declaration order and stops at the first one it cannot find. That name
 * goes into a NullPointerException, so a partially bound instance is never returned.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceiveBottleStrangeVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatMsg;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final RelativeLayout clContent;

  @NonNull
  public final ImageView friendPortrait;

  @NonNull
  public final LottieAnimationView ivVoiceAnim;

  @NonNull
  public final ImageView myPortrait;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final RelativeLayout rlVoiceInfo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View vRed;

  /**
   * Private; bind is the only caller, and it passes only views it has already confirmed exist.
   */
  private ItemReceiveBottleStrangeVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatMsg,
      @NonNull TextView chatTime, @NonNull RelativeLayout clContent,
      @NonNull ImageView friendPortrait, @NonNull LottieAnimationView ivVoiceAnim,
      @NonNull ImageView myPortrait, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlChat, @NonNull RelativeLayout rlVoiceInfo,
      @NonNull TextView tvTime, @NonNull TextView tvTip, @NonNull View vRed) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatMsg = chatMsg;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.friendPortrait = friendPortrait;
    this.ivVoiceAnim = ivVoiceAnim;
    this.myPortrait = myPortrait;
    this.pbLoading = pbLoading;
    this.rlChat = rlChat;
    this.rlVoiceInfo = rlVoiceInfo;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
    this.vRed = vRed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveBottleStrangeVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveBottleStrangeVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root itself. When attaching is
    // requested, addView does it below, and a null parent then fails with a NullPointerException.
    View root = inflater.inflate(R.layout.item_receive_bottle_strange_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveBottleStrangeVoiceBinding bind(@NonNull View rootView) {
    // Updated just before each lookup. After a break, it names the view that was not found; for
    // example, a missing R.id.rl_chat reports "rlChat".
    String missingId;
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind surfaces before
      // ids such as chatMsg are checked.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatMsg";
      TextView chatMsg = rootView.findViewById(R.id.chat_msg);
      if (chatMsg == null) {
        break missingId;
      }

      missingId = "chatTime";
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "clContent";
      RelativeLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "friendPortrait";
      ImageView friendPortrait = rootView.findViewById(R.id.friend_portrait);
      if (friendPortrait == null) {
        break missingId;
      }

      missingId = "ivVoiceAnim";
      // findViewById is generic, so a view under iv_voice_anim that is not a LottieAnimationView
      // throws ClassCastException on assignment instead of reaching the null check.
      LottieAnimationView ivVoiceAnim = rootView.findViewById(R.id.iv_voice_anim);
      if (ivVoiceAnim == null) {
        break missingId;
      }

      missingId = "myPortrait";
      ImageView myPortrait = rootView.findViewById(R.id.my_portrait);
      if (myPortrait == null) {
        break missingId;
      }

      missingId = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(R.id.pb_loading);
      if (pbLoading == null) {
        break missingId;
      }

      missingId = "rlChat";
      RelativeLayout rlChat = rootView.findViewById(R.id.rl_chat);
      if (rlChat == null) {
        break missingId;
      }

      missingId = "rlVoiceInfo";
      RelativeLayout rlVoiceInfo = rootView.findViewById(R.id.rl_voice_info);
      if (rlVoiceInfo == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      missingId = "vRed";
      View vRed = rootView.findViewById(R.id.v_red);
      if (vRed == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The root cast fails if the given view is
      // not a RelativeLayout.
      return new ItemReceiveBottleStrangeVoiceBinding((RelativeLayout) rootView,
          binding_IvAvatarBox, chatMsg, chatTime, clContent, friendPortrait, ivVoiceAnim,
          myPortrait, pbLoading, rlChat, rlVoiceInfo, tvTime, tvTip, vRed);
    }
    // Reachable only through a break, so missingId names the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
