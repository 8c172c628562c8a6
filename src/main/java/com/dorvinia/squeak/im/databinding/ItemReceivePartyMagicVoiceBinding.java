/*
 * Holds typed references to thirteen child views of one inflated chat-item layout, plus a nested
 * avatar-box binding, so callers reach each view without repeated lookups. Either inflate method
 * builds the tree from R.layout.item_receive_party_magic_voice and passes its root to bind. bind
 * looks up every required view by ID, then either builds the binding or throws, naming the first
 * view it could not find. All view fields are final and are set only by the private constructor,
 * so a binding never changes after bind returns it.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceivePartyMagicVoiceBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it stays private and is exposed through getRoot, typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Wraps the view found under R.id.IvAvatarBox in its own binding, so the avatar box's children
   * are reached through this object rather than through a raw View.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatMsg;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout flMagicShare;

  @NonNull
  public final ImageView friendPortrait;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final ImageView ivVoiceAnim;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlChat;

  @NonNull
  public final RelativeLayout rlVoiceInfo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vRed;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument was found non-null.
   */
  private ItemReceivePartyMagicVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatMsg,
      @NonNull TextView chatTime, @NonNull RelativeLayout contentLayout,
      @NonNull FrameLayout flMagicShare, @NonNull ImageView friendPortrait,
      @NonNull FrameLayout headLayout, @NonNull RelativeLayout item, @NonNull ImageView ivVoiceAnim,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlChat,
      @NonNull RelativeLayout rlVoiceInfo, @NonNull TextView tvTime, @NonNull View vRed) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatMsg = chatMsg;
    this.chatTime = chatTime;
    this.contentLayout = contentLayout;
    this.flMagicShare = flMagicShare;
    this.friendPortrait = friendPortrait;
    this.headLayout = headLayout;
    this.item = item;
    this.ivVoiceAnim = ivVoiceAnim;
    this.pbLoading = pbLoading;
    this.rlChat = rlChat;
    this.rlVoiceInfo = rlVoiceInfo;
    this.tvTime = tvTime;
    this.vRed = vRed;
  }

  /**
   * Returns the same root view that bind received, narrowed to RelativeLayout to meet the
   * ViewBinding contract.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the target parent is known.
   */
  @NonNull
  public static ItemReceivePartyMagicVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceivePartyMagicVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater.inflate, because with true it would return the parent
    // instead of the new root, and bind needs the item's own root. The parent is still passed so
    // that its layout params are applied to the root.
    View root = inflater.inflate(R.layout.item_receive_party_magic_voice, parent, false);
    // With attachToParent true, parent must be non-null; the root is then added as the parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required views in a fixed order. rootView must be the layout's own root, because
   * it is cast to RelativeLayout at the end.
   */
  @NonNull
  public static ItemReceivePartyMagicVoiceBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the name of the view that was missing.
    String missingId;
    // Labeled block: a failed lookup breaks out to the throw below, and only full success returns
    // from inside it.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Nested binding is built right away, so any failure inside LayoutAvatarBoxBinding.bind
      // surfaces here, before the later lookups run.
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

      missingId = "contentLayout";
      RelativeLayout contentLayout = rootView.findViewById(R.id.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "flMagicShare";
      FrameLayout flMagicShare = rootView.findViewById(R.id.fl_magic_share);
      if (flMagicShare == null) {
        break missingId;
      }

      missingId = "friendPortrait";
      ImageView friendPortrait = rootView.findViewById(R.id.friend_portrait);
      if (friendPortrait == null) {
        break missingId;
      }

      missingId = "headLayout";
      FrameLayout headLayout = rootView.findViewById(R.id.head_layout);
      if (headLayout == null) {
        break missingId;
      }

      missingId = "item";
      RelativeLayout item = rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "ivVoiceAnim";
      ImageView ivVoiceAnim = rootView.findViewById(R.id.iv_voice_anim);
      if (ivVoiceAnim == null) {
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

      missingId = "vRed";
      View vRed = rootView.findViewById(R.id.v_red);
      if (vRed == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ItemReceivePartyMagicVoiceBinding((RelativeLayout) rootView, binding_IvAvatarBox,
          chatMsg, chatTime, contentLayout, flMagicShare, friendPortrait, headLayout, item,
          ivVoiceAnim, pbLoading, rlChat, rlVoiceInfo, tvTime, vRed);
    }
    // Reached only through a break. For example, if R.id.chat_time is absent, missingId was set to
    // "chatTime" just before that lookup, so the message ends in "chatTime" and later IDs are
    // never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
