/*
 * Binds a system conversation item layout rooted in a RelativeLayout with thirteen child views:
 * seven TextViews, two ImageViews, one ConstraintLayout, two RelativeLayouts and one LinearLayout.
 * Callers inflate through either inflate overload, and both hand the new root to bind. bind
 * resolves the thirteen children one by one in a fixed order and stops at the first absent one
 * with a NullPointerException naming its field. Only when all are present does it pass them, with
 * the cast root, to the private constructor. The fields are final, so a binding points at the same
 * views for its whole life.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ItemConversationSystemGeneralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ImageView friendPortrait;

  @NonNull
  public final ConstraintLayout groupInviteLayout;

  @NonNull
  public final TextView inviteGroupNickname;

  @NonNull
  public final ImageView inviteGroupNumberAvatar;

  @NonNull
  public final RelativeLayout inviteGroupNumberAvatarLayout;

  @NonNull
  public final TextView inviteToourGroup;

  @NonNull
  public final TextView inviteTvTip;

  @NonNull
  public final LinearLayout llSendContent;

  @NonNull
  public final TextView receiveMsg;

  @NonNull
  public final RelativeLayout rlReceiveContent;

  @NonNull
  public final TextView sendMsg;

  @NonNull
  public final TextView tvTip;

  /**
   * Takes the root plus thirteen views in the same order bind finds them; since it is private,
   * every instance has passed all thirteen null checks.
   */
  private ItemConversationSystemGeneralBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatTime, @NonNull ImageView friendPortrait,
      @NonNull ConstraintLayout groupInviteLayout, @NonNull TextView inviteGroupNickname,
      @NonNull ImageView inviteGroupNumberAvatar,
      @NonNull RelativeLayout inviteGroupNumberAvatarLayout, @NonNull TextView inviteToourGroup,
      @NonNull TextView inviteTvTip, @NonNull LinearLayout llSendContent,
      @NonNull TextView receiveMsg, @NonNull RelativeLayout rlReceiveContent,
      @NonNull TextView sendMsg, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.friendPortrait = friendPortrait;
    this.groupInviteLayout = groupInviteLayout;
    this.inviteGroupNickname = inviteGroupNickname;
    this.inviteGroupNumberAvatar = inviteGroupNumberAvatar;
    this.inviteGroupNumberAvatarLayout = inviteGroupNumberAvatarLayout;
    this.inviteToourGroup = inviteToourGroup;
    this.inviteTvTip = inviteTvTip;
    this.llSendContent = llSendContent;
    this.receiveMsg = receiveMsg;
    this.rlReceiveContent = rlReceiveContent;
    this.sendMsg = sendMsg;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type rather than View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemConversationSystemGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationSystemGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens separately through addView, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_conversation_system_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationSystemGeneralBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "chatTime";
      // Each lookup searches rootView and its descendants by resource ID; if several views are
      // absent, only the first in this order is named in the exception.
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "friendPortrait";
      ImageView friendPortrait = rootView.findViewById(R.id.friend_portrait);
      if (friendPortrait == null) {
        break missingId;
      }

      missingId = "groupInviteLayout";
      ConstraintLayout groupInviteLayout = rootView.findViewById(R.id.group_invite_layout);
      if (groupInviteLayout == null) {
        break missingId;
      }

      missingId = "inviteGroupNickname";
      TextView inviteGroupNickname = rootView.findViewById(R.id.invite_group_nickname);
      if (inviteGroupNickname == null) {
        break missingId;
      }

      missingId = "inviteGroupNumberAvatar";
      ImageView inviteGroupNumberAvatar = rootView.findViewById(R.id.invite_group_number_avatar);
      if (inviteGroupNumberAvatar == null) {
        break missingId;
      }

      missingId = "inviteGroupNumberAvatarLayout";
      // The message uses the field name, not the resource name: a missing
      // invite_group_number_avatar_layout view gives Missing required view with ID:
      // inviteGroupNumberAvatarLayout.
      RelativeLayout inviteGroupNumberAvatarLayout =
          rootView.findViewById(R.id.invite_group_number_avatar_layout);
      if (inviteGroupNumberAvatarLayout == null) {
        break missingId;
      }

      missingId = "inviteToourGroup";
      TextView inviteToourGroup = rootView.findViewById(R.id.invite_toourGroup);
      if (inviteToourGroup == null) {
        break missingId;
      }

      missingId = "inviteTvTip";
      TextView inviteTvTip = rootView.findViewById(R.id.invite_tvTip);
      if (inviteTvTip == null) {
        break missingId;
      }

      missingId = "llSendContent";
      LinearLayout llSendContent = rootView.findViewById(R.id.ll_send_content);
      if (llSendContent == null) {
        break missingId;
      }

      missingId = "receiveMsg";
      TextView receiveMsg = rootView.findViewById(R.id.receive_msg);
      if (receiveMsg == null) {
        break missingId;
      }

      missingId = "rlReceiveContent";
      RelativeLayout rlReceiveContent = rootView.findViewById(R.id.rl_receive_content);
      if (rlReceiveContent == null) {
        break missingId;
      }

      missingId = "sendMsg";
      TextView sendMsg = rootView.findViewById(R.id.send_msg);
      if (sendMsg == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a RelativeLayout. The argument order
      // must match the constructor's parameter order, since several neighbours share the type
      // TextView and a swap would still compile.
      return new ItemConversationSystemGeneralBinding((RelativeLayout) rootView, chatTime,
          friendPortrait, groupInviteLayout, inviteGroupNickname, inviteGroupNumberAvatar,
          inviteGroupNumberAvatarLayout, inviteToourGroup, inviteTvTip, llSendContent, receiveMsg,
          rlReceiveContent, sendMsg, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
