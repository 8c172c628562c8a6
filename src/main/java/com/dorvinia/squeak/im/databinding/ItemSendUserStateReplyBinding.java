/*
 * Binds the item_send_user_state_reply layout to typed fields, so callers reach its views without
 * their own lookups. Both inflate overloads end in bind. bind looks up each child by id in
 * declaration order and fails on the first one that is absent; otherwise it hands every reference
 * to the private constructor. The avatar box is not kept as a raw view: the view found there is
 * wrapped by LayoutAvatarBoxBinding.bind, so its own children are reached through IvAvatarBox.
 * Fields are final, and getRoot returns the layout's ConstraintLayout root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendUserStateReplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final IconFontTextView icSendState;

  @NonNull
  public final ImageView ivMood;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageView sendFriendPortrait;

  @NonNull
  public final TextView tvMood;

  @NonNull
  public final TextView tvReplay;

  private ItemSendUserStateReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
      @NonNull RelativeLayout headLayout, @NonNull IconFontTextView icSendState,
      @NonNull ImageView ivMood, @NonNull ProgressBar pbLoading,
      @NonNull ImageView sendFriendPortrait, @NonNull TextView tvMood, @NonNull TextView tvReplay) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatTime = chatTime;
    this.headLayout = headLayout;
    this.icSendState = icSendState;
    this.ivMood = ivMood;
    this.pbLoading = pbLoading;
    this.sendFriendPortrait = sendFriendPortrait;
    this.tvMood = tvMood;
    this.tvReplay = tvReplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendUserStateReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendUserStateReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent,
    // while attaching is left to the explicit addView below; a true attachToParent needs a
    // non-null parent here.
    View root = inflater.inflate(R.layout.item_send_user_state_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendUserStateReplyBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Each step stores the field name before its lookup, so a break out of this labeled block
    // leaves missingId naming the first view not found. For example, with no chat_time child the
    // IvAvatarBox lookup succeeds, missingId becomes chatTime, and the throw below reads Missing
    // required view with ID: chatTime.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The avatar box is bound as soon as it is found, before the remaining lookups, so any
      // exception from the nested bind is raised before the later views are checked.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatTime";
      TextView chatTime = (TextView) rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "headLayout";
      RelativeLayout headLayout = (RelativeLayout) rootView.findViewById(R.id.head_layout);
      if (headLayout == null) {
        break missingId;
      }

      missingId = "icSendState";
      IconFontTextView icSendState = (IconFontTextView) rootView.findViewById(R.id.ic_send_state);
      if (icSendState == null) {
        break missingId;
      }

      missingId = "ivMood";
      ImageView ivMood = (ImageView) rootView.findViewById(R.id.ivMood);
      if (ivMood == null) {
        break missingId;
      }

      missingId = "pbLoading";
      ProgressBar pbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
      if (pbLoading == null) {
        break missingId;
      }

      missingId = "sendFriendPortrait";
      ImageView sendFriendPortrait = (ImageView) rootView.findViewById(R.id.send_friend_portrait);
      if (sendFriendPortrait == null) {
        break missingId;
      }

      missingId = "tvMood";
      TextView tvMood = (TextView) rootView.findViewById(R.id.tvMood);
      if (tvMood == null) {
        break missingId;
      }

      missingId = "tvReplay";
      TextView tvReplay = (TextView) rootView.findViewById(R.id.tvReplay);
      if (tvReplay == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; another root type
      // fails here with a ClassCastException.
      return new ItemSendUserStateReplyBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatTime, headLayout, icSendState, ivMood, pbLoading, sendFriendPortrait, tvMood,
          tvReplay);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
