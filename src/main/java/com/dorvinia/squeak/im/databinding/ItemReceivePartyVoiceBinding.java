/*
 * Gives typed access to twelve child views and a nested avatar-box binding from
 * R.layout.item_receive_party_voice, whose root is a ConstraintLayout. Inflation goes through
 * inflate, which always ends in bind. bind resolves each view by ID one after another and throws
 * as soon as one is missing, naming it. The private constructor stores every reference in a final
 * field, so one binding object stays tied to one view tree.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceivePartyVoiceBinding implements ViewBinding {
  /**
   * Private root reference, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view under R.id.IvAvatarBox, so the avatar box's inner views are reached
   * through this nested binding.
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
  public final ImageView friendPortrait;

  @NonNull
  public final ImageView ivVoiceAnim;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final ConstraintLayout rlChat;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVoiceTime;

  @NonNull
  public final View vRed;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private ItemReceivePartyVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatMsg,
      @NonNull TextView chatTime, @NonNull ConstraintLayout clContent,
      @NonNull ImageView friendPortrait, @NonNull ImageView ivVoiceAnim,
      @NonNull ProgressBar pbLoading, @NonNull ConstraintLayout relativeLayout,
      @NonNull ConstraintLayout rlChat, @NonNull TextView tvTag, @NonNull TextView tvUserName,
      @NonNull TextView tvVoiceTime, @NonNull View vRed) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatMsg = chatMsg;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.friendPortrait = friendPortrait;
    this.ivVoiceAnim = ivVoiceAnim;
    this.pbLoading = pbLoading;
    this.relativeLayout = relativeLayout;
    this.rlChat = rlChat;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
    this.tvVoiceTime = tvVoiceTime;
    this.vRed = vRed;
  }

  /**
   * Same object that was passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach; the root gets default layout params.
   */
  @NonNull
  public static ItemReceivePartyVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceivePartyVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make inflate return parent rather than the new root, so false is
    // fixed and attaching happens on the next line.
    View root = inflater.inflate(R.layout.item_receive_party_voice, parent, false);
    // Needs a non-null parent when attachToParent is true; the root is added at the end of the
    // parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: it is searched for each ID and finally cast to
   * ConstraintLayout.
   */
  @NonNull
  public static ItemReceivePartyVoiceBinding bind(@NonNull View rootView) {
    String missingId;
    // Any break skips the return and leads to the throw, with missingId naming the view that was
    // not found.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Nested binding is resolved first, so a problem inside the avatar box ends this method
      // before the other lookups.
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
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "friendPortrait";
      ImageView friendPortrait = rootView.findViewById(R.id.friend_portrait);
      if (friendPortrait == null) {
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

      missingId = "relativeLayout";
      ConstraintLayout relativeLayout = rootView.findViewById(R.id.relativeLayout);
      if (relativeLayout == null) {
        break missingId;
      }

      missingId = "rlChat";
      // Assigned as ConstraintLayout, so a view with ID rl_chat of another type throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout rlChat = rootView.findViewById(R.id.rl_chat);
      if (rlChat == null) {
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

      missingId = "tvVoiceTime";
      TextView tvVoiceTime = rootView.findViewById(R.id.tv_voice_time);
      if (tvVoiceTime == null) {
        break missingId;
      }

      missingId = "vRed";
      View vRed = rootView.findViewById(R.id.v_red);
      if (vRed == null) {
        break missingId;
      }

      // Reached only after thirteen successful lookups; the arguments follow the constructor's
      // parameter order.
      return new ItemReceivePartyVoiceBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatMsg, chatTime, clContent, friendPortrait, ivVoiceAnim, pbLoading, relativeLayout,
          rlChat, tvTag, tvUserName, tvVoiceTime, vRed);
    }
    // For example, if R.id.tv_voice_time is missing, missingId is "tvVoiceTime" and vRed is never
    // looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
