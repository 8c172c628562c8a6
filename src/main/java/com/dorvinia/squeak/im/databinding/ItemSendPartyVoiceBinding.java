/*
 * Gives typed access to the views of the item_send_party_voice layout, which adds a voice-duration
 * text, an animation image and a progress bar to the shared chat-row views. Both inflate overloads
 * produce a root and call bind. bind looks up fourteen views by ID plus the nested avatar binding,
 * then builds the instance through the private constructor. If any lookup returns null, nothing is
 * constructed and a NullPointerException names the first missing field.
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
 * All references are final and captured once, so each binding describes exactly one inflated view
 * tree.
 */
public final class ItemSendPartyVoiceBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built over the R.id.IvAvatarBox view, so the avatar's inner views are reached
   * through it.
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

  /**
   * Here the content container is a ConstraintLayout, so code written against the LinearLayout of
   * the text row's binding does not carry over.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final IconFontTextView icSendState;

  @NonNull
  public final AppCompatImageView ivVoiceAnim;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageView sendFriendPortrait;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVoiceTime;

  /**
   * Private, so every instance comes from bind, with fields that were all checked for null.
   */
  private ItemSendPartyVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatMsg,
      @NonNull TextView chatTime, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clNickname, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout headLayout, @NonNull IconFontTextView icSendState,
      @NonNull AppCompatImageView ivVoiceAnim, @NonNull ProgressBar pbLoading,
      @NonNull ImageView sendFriendPortrait, @NonNull TextView tvTag, @NonNull TextView tvUserName,
      @NonNull TextView tvVoiceTime) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatMsg = chatMsg;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.clNickname = clNickname;
    this.contentLayout = contentLayout;
    this.headLayout = headLayout;
    this.icSendState = icSendState;
    this.ivVoiceAnim = ivVoiceAnim;
    this.pbLoading = pbLoading;
    this.sendFriendPortrait = sendFriendPortrait;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
    this.tvVoiceTime = tvVoiceTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the caller is responsible for adding the root to a
   * container.
   */
  @NonNull
  public static ItemSendPartyVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendPartyVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, and parent is used only for layout params. A
    // true attachToParent then calls addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_send_party_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root handed in may come from anywhere, but it must be a ConstraintLayout and contain every
   * listed ID somewhere in its tree.
   */
  @NonNull
  public static ItemSendPartyVoiceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the name of the first missing view.
    int id;
    String missingName;
    // The only way out of this block other than the return at its end is a break. The throw after
    // it always reports the most recently assigned missingName.
    missingId: {
      View IvAvatarBox;
      id = R.id.IvAvatarBox;
      missingName = "IvAvatarBox";
      IvAvatarBox = rootView.findViewById(id);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The nested binding is created before chat_msg is looked up.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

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

      id = R.id.contentLayout;
      missingName = "contentLayout";
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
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

      id = R.id.tvUserName;
      missingName = "tvUserName";
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Worked case: if every other view is present but tv_voice_time is missing, the earlier
      // lookups and the avatar binding all complete first, and the exception then names
      // "tvVoiceTime".
      id = R.id.tv_voice_time;
      missingName = "tvVoiceTime";
      TextView tvVoiceTime = rootView.findViewById(id);
      if (tvVoiceTime == null) {
        break missingId;
      }

      // Casts the root, which throws ClassCastException for a root that is not a ConstraintLayout
      // even after every lookup succeeded.
      return new ItemSendPartyVoiceBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatMsg, chatTime, clContent, clNickname, contentLayout, headLayout, icSendState,
          ivVoiceAnim, pbLoading, sendFriendPortrait, tvTag, tvUserName, tvVoiceTime);
    }
    // Only the field name reaches the message. The id variable is set alongside it but not
    // reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
