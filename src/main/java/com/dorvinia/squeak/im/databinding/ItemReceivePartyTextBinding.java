/*
 * Binds R.layout.item_receive_party_text to eleven typed child views and a nested avatar-box
 * binding, all rooted in a ConstraintLayout. The inflate overloads create the view tree and
 * delegate to bind. bind finds each view by ID in a fixed order and fails fast with a
 * NullPointerException that names the first absent one. References are final and set once in the
 * private constructor, so callers read the fields directly after binding.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontLinkTextView;
import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceivePartyTextBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the accessor, returning it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child binding built from the view with ID IvAvatarBox; it gives access to the avatar box's own
   * views.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  /**
   * App-specific text widget that is distinct from chatMsg; both are required, so the layout must
   * define both IDs.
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
  public final ImageView friendPortrait;

  @NonNull
  public final CardView iftShrink;

  @NonNull
  public final LinearLayout llChatMsgContent;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View vMeasureMsgLimitWidth;

  /**
   * Only bind calls this, after checking every view, so no field can be null.
   */
  private ItemReceivePartyTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull IconFontLinkTextView chatLinkMsg,
      @NonNull PatchedTextView chatMsg, @NonNull TextView chatTime,
      @NonNull ConstraintLayout clContent, @NonNull ImageView friendPortrait,
      @NonNull CardView iftShrink, @NonNull LinearLayout llChatMsgContent,
      @NonNull ConstraintLayout relativeLayout, @NonNull TextView tvTag,
      @NonNull TextView tvUserName, @NonNull View vMeasureMsgLimitWidth) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatLinkMsg = chatLinkMsg;
    this.chatMsg = chatMsg;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.friendPortrait = friendPortrait;
    this.iftShrink = iftShrink;
    this.llChatMsgContent = llChatMsgContent;
    this.relativeLayout = relativeLayout;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
    this.vMeasureMsgLimitWidth = vMeasureMsgLimitWidth;
  }

  /**
   * Gives back the root passed to bind, unchanged, under its ConstraintLayout type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: inflates without a parent and does not attach, so the root has no container
   * layout params.
   */
  @NonNull
  public static ItemReceivePartyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceivePartyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the call returns the item root; attaching is done by
    // hand below when requested. Passing parent still lets it supply layout params.
    View root = inflater.inflate(R.layout.item_receive_party_text, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is this layout's ConstraintLayout; it does not
   * inflate anything itself.
   */
  @NonNull
  public static ItemReceivePartyTextBinding bind(@NonNull View rootView) {
    String missingId;
    // A break from here jumps past the return to the throw, carrying whichever name missingId last
    // held.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The avatar box is bound before the remaining lookups, so a failure in that nested bind
      // stops this method early.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatLinkMsg";
      // The result is assigned to the declared type, so a view with this ID but another class
      // throws ClassCastException here, not the missing-view exception.
      IconFontLinkTextView chatLinkMsg = rootView.findViewById(R.id.chat_link_msg);
      if (chatLinkMsg == null) {
        break missingId;
      }

      missingId = "chatMsg";
      PatchedTextView chatMsg = rootView.findViewById(R.id.chat_msg);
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

      missingId = "iftShrink";
      CardView iftShrink = rootView.findViewById(R.id.iftShrink);
      if (iftShrink == null) {
        break missingId;
      }

      missingId = "llChatMsgContent";
      LinearLayout llChatMsgContent = rootView.findViewById(R.id.llChatMsgContent);
      if (llChatMsgContent == null) {
        break missingId;
      }

      missingId = "relativeLayout";
      ConstraintLayout relativeLayout = rootView.findViewById(R.id.relativeLayout);
      if (relativeLayout == null) {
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

      missingId = "vMeasureMsgLimitWidth";
      View vMeasureMsgLimitWidth = rootView.findViewById(R.id.vMeasureMsgLimitWidth);
      if (vMeasureMsgLimitWidth == null) {
        break missingId;
      }

      // All twelve lookups found a view; the root is cast to ConstraintLayout, which fails if the
      // tree came from a different layout.
      return new ItemReceivePartyTextBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatLinkMsg, chatMsg, chatTime, clContent, friendPortrait, iftShrink, llChatMsgContent,
          relativeLayout, tvTag, tvUserName, vMeasureMsgLimitWidth);
    }
    // missingId names the first lookup that returned null; for example, a missing R.id.tvTag gives
    // "Missing required view with ID: tvTag".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
