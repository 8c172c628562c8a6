/*
 * Binds the item_send_gif_image layout: whether freshly inflated or handed in, the root goes to
 * bind, which looks up eleven child views by id, wraps the avatar box in its own
 * LayoutAvatarBoxBinding, and passes everything to the private constructor with the root cast to
 * ConstraintLayout. All fields are final and assigned only after every lookup has passed. Unlike
 * the plain image row, this one carries two image views, chatMsg and chatMsgPreview, with a
 * FrameLayout header.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendGifImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the avatar box's own children are reached
   * through this object.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final ImageView chatMsg;

  @NonNull
  public final ImageView chatMsgPreview;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout clNickname;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final IconFontTextView icSendState;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageView sendFriendPortrait;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  private ItemSendGifImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull ImageView chatMsg,
      @NonNull ImageView chatMsgPreview, @NonNull TextView chatTime,
      @NonNull ConstraintLayout clNickname, @NonNull FrameLayout headLayout,
      @NonNull IconFontTextView icSendState, @NonNull ProgressBar pbLoading,
      @NonNull ImageView sendFriendPortrait, @NonNull TextView tvTag,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatMsg = chatMsg;
    this.chatMsgPreview = chatMsgPreview;
    this.chatTime = chatTime;
    this.clNickname = clNickname;
    this.headLayout = headLayout;
    this.icSendState = icSendState;
    this.pbLoading = pbLoading;
    this.sendFriendPortrait = sendFriendPortrait;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendGifImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes get no LayoutParams from a container at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendGifImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attaching happens by hand below, and asking to
    // attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_send_gif_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendGifImageBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if its view is missing.
    String missingId;
    // Any null lookup breaks out of this block to the throw, skipping later lookups, so the error
    // names the first missing view in field order.
    missingId: {
      missingId = "IvAvatarBox";
      // Fetched as a plain View because it is only handed to LayoutAvatarBoxBinding.bind, which
      // receives just this subtree.
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatMsg";
      // findViewById takes its type from the assignment, so a view with this id of another class
      // fails with ClassCastException here instead of reaching the missing-view path.
      ImageView chatMsg = rootView.findViewById(R.id.chat_msg);
      if (chatMsg == null) {
        break missingId;
      }

      missingId = "chatMsgPreview";
      ImageView chatMsgPreview = rootView.findViewById(R.id.chat_msg_preview);
      if (chatMsgPreview == null) {
        break missingId;
      }

      missingId = "chatTime";
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "clNickname";
      ConstraintLayout clNickname = rootView.findViewById(R.id.cl_nickname);
      if (clNickname == null) {
        break missingId;
      }

      missingId = "headLayout";
      FrameLayout headLayout = rootView.findViewById(R.id.head_layout);
      if (headLayout == null) {
        break missingId;
      }

      missingId = "icSendState";
      IconFontTextView icSendState = rootView.findViewById(R.id.ic_send_state);
      if (icSendState == null) {
        break missingId;
      }

      missingId = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(R.id.pb_loading);
      if (pbLoading == null) {
        break missingId;
      }

      missingId = "sendFriendPortrait";
      ImageView sendFriendPortrait = rootView.findViewById(R.id.send_friend_portrait);
      if (sendFriendPortrait == null) {
        break missingId;
      }

      missingId = "tvTag";
      TextView tvTag = rootView.findViewById(R.id.tvTag);
      if (tvTag == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ItemSendGifImageBinding((ConstraintLayout) rootView, binding_IvAvatarBox, chatMsg,
          chatMsgPreview, chatTime, clNickname, headLayout, icSendState, pbLoading,
          sendFriendPortrait, tvTag, tvUserName);
    }
    // The message names the Java field, not the XML id, e.g. a missing send_friend_portrait
    // reports "sendFriendPortrait".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
