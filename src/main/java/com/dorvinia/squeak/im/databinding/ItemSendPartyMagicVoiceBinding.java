/*
 * Keeps typed references to the views of the item_send_party_magic_voice layout, so callers can
 * reach them without repeated lookups. Both inflate overloads inflate the layout and pass the root
 * to bind. bind finds each required view by ID under that root, wraps the avatar box in its own
 * nested binding, and hands everything to the private constructor. An instance is built only when
 * every lookup succeeds, so every public field is non-null once the binding exists.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

/**
 * Every field is final and set once in the constructor, so the references stay tied to the single
 * view tree that was passed to bind.
 */
public final class ItemSendPartyMagicVoiceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the view found by R.id.IvAvatarBox, not a plain view, so its children
   * are reached through this object.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatMsg;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clNickname;

  @NonNull
  public final FrameLayout flMagicShare;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final IconFontTextView icSendState;

  @NonNull
  public final AppCompatImageView ivVoiceAnim;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ConstraintLayout rlContent;

  @NonNull
  public final ImageView sendFriendPortrait;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so the only way to get an instance is through bind, which passes only views it has
   * already checked for null.
   */
  private ItemSendPartyMagicVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatMsg,
      @NonNull TextView chatTime, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clNickname, @NonNull FrameLayout flMagicShare,
      @NonNull FrameLayout headLayout, @NonNull IconFontTextView icSendState,
      @NonNull AppCompatImageView ivVoiceAnim, @NonNull ProgressBar pbLoading,
      @NonNull ConstraintLayout rlContent, @NonNull ImageView sendFriendPortrait,
      @NonNull TextView tvTag, @NonNull TextView tvTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatMsg = chatMsg;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.clNickname = clNickname;
    this.flMagicShare = flMagicShare;
    this.headLayout = headLayout;
    this.icSendState = icSendState;
    this.ivVoiceAnim = ivVoiceAnim;
    this.pbLoading = pbLoading;
    this.rlContent = rlContent;
    this.sendFriendPortrait = sendFriendPortrait;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemSendPartyMagicVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendPartyMagicVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params. When
    // attachToParent is true, the root is added through addView instead, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_send_party_magic_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants and returns the first match for an ID.
   * Lookups run in field order, so an earlier missing view is reported before any later one.
   */
  @NonNull
  public static ItemSendPartyMagicVoiceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the name of the first missing view.
    int id;
    String missingName;
    // The block ends with a return, so it can only be left early through a break. The throw below
    // therefore runs only when a lookup came back null, and missingName then names that view.
    missingId: {
      View IvAvatarBox;
      id = R.id.IvAvatarBox;
      missingName = "IvAvatarBox";
      IvAvatarBox = rootView.findViewById(id);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The nested avatar binding is built as soon as its view is found, before the remaining
      // lookups run.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      // Worked case: if the avatar box is found but chat_msg is not, missingName is now "chatMsg"
      // and the exception reads "Missing required view with ID: chatMsg".
      id = R.id.chat_msg;
      missingName = "chatMsg";
      TextView chatMsg = rootView.findViewById(id);
      if (chatMsg == null) {
        break missingId;
      }

      id = R.id.chat_time;
      missingName = "chatTime";
      TextView chatTime = rootView.findViewById(id);
      if (chatTime == null) {
        break missingId;
      }

      id = R.id.clContent;
      missingName = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_nickname;
      missingName = "clNickname";
      ConstraintLayout clNickname = rootView.findViewById(id);
      if (clNickname == null) {
        break missingId;
      }

      id = R.id.fl_magic_share;
      missingName = "flMagicShare";
      FrameLayout flMagicShare = rootView.findViewById(id);
      if (flMagicShare == null) {
        break missingId;
      }

      id = R.id.head_layout;
      missingName = "headLayout";
      FrameLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.ic_send_state;
      missingName = "icSendState";
      IconFontTextView icSendState = rootView.findViewById(id);
      if (icSendState == null) {
        break missingId;
      }

      id = R.id.iv_voice_anim;
      missingName = "ivVoiceAnim";
      AppCompatImageView ivVoiceAnim = rootView.findViewById(id);
      if (ivVoiceAnim == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      missingName = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_content;
      missingName = "rlContent";
      ConstraintLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.send_friend_portrait;
      missingName = "sendFriendPortrait";
      ImageView sendFriendPortrait = rootView.findViewById(id);
      if (sendFriendPortrait == null) {
        break missingId;
      }

      id = R.id.tvTag;
      missingName = "tvTag";
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      missingName = "tvTime";
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      missingName = "tvUserName";
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a ConstraintLayout, even if every
      // ID was found.
      return new ItemSendPartyMagicVoiceBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatMsg, chatTime, clContent, clNickname, flMagicShare, headLayout, icSendState,
          ivVoiceAnim, pbLoading, rlContent, sendFriendPortrait, tvTag, tvTime, tvUserName);
    }
    // The message carries the field name, not the numeric id that was assigned alongside it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
