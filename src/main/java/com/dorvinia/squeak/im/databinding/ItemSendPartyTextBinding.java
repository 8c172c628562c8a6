/*
 * Binds the item_send_party_text layout, whose views include a link-capable message view, a plain
 * message view and a LinearLayout content container, to typed fields. inflate builds the view tree
 * and forwards its root to bind. bind resolves each ID in field order, builds the nested avatar
 * binding, and constructs the object only if nothing is missing. Any absent view aborts
 * construction with a NullPointerException naming the first one found absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontLinkTextView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

/**
 * The fields are final and public, so callers read views directly. The instance cannot be pointed
 * at a different tree after bind.
 */
public final class ItemSendPartyTextBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object that bind received after it was cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the avatar box's own binding rather than the raw view found under R.id.IvAvatarBox.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  /**
   * Both message views are required, so a layout lacking either one fails in bind even if only one
   * is ever shown.
   */
  @NonNull
  public final IconFontLinkTextView chatLinkMsg;

  @NonNull
  public final PatchedTextView chatMsg;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clNickname;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final IconFontTextView icSendState;

  @NonNull
  public final ImageView sendFriendPortrait;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  /**
   * Reached only from bind, which passes only lookup results that are already non-null.
   */
  private ItemSendPartyTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull IconFontLinkTextView chatLinkMsg,
      @NonNull PatchedTextView chatMsg, @NonNull TextView chatTime,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clNickname,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout headLayout,
      @NonNull IconFontTextView icSendState, @NonNull ImageView sendFriendPortrait,
      @NonNull TextView tvTag, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatLinkMsg = chatLinkMsg;
    this.chatMsg = chatMsg;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.clNickname = clNickname;
    this.contentLayout = contentLayout;
    this.headLayout = headLayout;
    this.icSendState = icSendState;
    this.sendFriendPortrait = sendFriendPortrait;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the returned root stands alone.
   */
  @NonNull
  public static ItemSendPartyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendPartyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching is done separately by addView, so
    // a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.item_send_party_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout and that contains all twelve IDs
   * below, including ones not created by inflate.
   */
  @NonNull
  public static ItemSendPartyTextBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the name of the first missing view.
    int id;
    String missingName;
    // The final statement of the block returns, so falling out of it only happens through a break.
    // This leaves missingName holding the name of the view that failed.
    missingId: {
      View IvAvatarBox;
      id = R.id.IvAvatarBox;
      missingName = "IvAvatarBox";
      IvAvatarBox = rootView.findViewById(id);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Built immediately after the avatar box view is found, before chat_link_msg is looked up.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      // Worked case: with the avatar box present and chat_link_msg missing, bind stops here and
      // throws "Missing required view with ID: chatLinkMsg", without looking up chat_msg.
      id = R.id.chat_link_msg;
      missingName = "chatLinkMsg";
      IconFontLinkTextView chatLinkMsg = rootView.findViewById(id);
      if (chatLinkMsg == null) {
        break missingId;
      }

      id = R.id.chat_msg;
      missingName = "chatMsg";
      PatchedTextView chatMsg = rootView.findViewById(id);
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
      LinearLayout contentLayout = rootView.findViewById(id);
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

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException after
      // all lookups have succeeded.
      return new ItemSendPartyTextBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatLinkMsg, chatMsg, chatTime, clContent, clNickname, contentLayout, headLayout,
          icSendState, sendFriendPortrait, tvTag, tvUserName);
    }
    // Uses the field name in missingName for the message, not the int in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
