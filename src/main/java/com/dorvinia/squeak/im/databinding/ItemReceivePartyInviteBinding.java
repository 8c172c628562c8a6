/*
 * Inflates or wraps the item_receive_party_invite layout, holding a RelativeLayout root, a nested
 * avatar binding and seven child views. inflate creates the view tree and passes it to bind, and
 * callers with an existing view can call bind directly. bind checks the eight ids in a fixed
 * order, starting with IvAvatarBox and ending with tvUserName. It stops at the first missing one
 * and throws with that name, so a returned instance has every field filled.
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
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceivePartyInviteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ImageView friendPortrait;

  /**
   * Found by R.id.item under the root. The root itself is held separately in rootView.
   */
  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final LinearLayout rlPartyContent;

  @NonNull
  public final TextView tvPartyTitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private; the only caller is bind, which has already confirmed that every view exists.
   */
  private ItemReceivePartyInviteBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
      @NonNull ImageView friendPortrait, @NonNull RelativeLayout item,
      @NonNull LinearLayout rlPartyContent, @NonNull TextView tvPartyTitle, @NonNull TextView tvTag,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatTime = chatTime;
    this.friendPortrait = friendPortrait;
    this.item = item;
    this.rlPartyContent = rlPartyContent;
    this.tvPartyTitle = tvPartyTitle;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceivePartyInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root takes no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceivePartyInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the new root is returned. When attachToParent is true,
    // addView attaches it, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_receive_party_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceivePartyInviteBinding bind(@NonNull View rootView) {
    // Holds the field name of the lookup in progress; a break leaves it set for the exception. For
    // example, if R.id.tvPartyTitle is absent, the message ends with "tvPartyTitle".
    String missingId;
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatTime";
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "friendPortrait";
      ImageView friendPortrait = rootView.findViewById(R.id.friend_portrait);
      if (friendPortrait == null) {
        break missingId;
      }

      missingId = "item";
      RelativeLayout item = rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "rlPartyContent";
      // The generic lookup casts on assignment, so the view under rlPartyContent must be a
      // LinearLayout or a ClassCastException is thrown.
      LinearLayout rlPartyContent = rootView.findViewById(R.id.rlPartyContent);
      if (rlPartyContent == null) {
        break missingId;
      }

      missingId = "tvPartyTitle";
      TextView tvPartyTitle = rootView.findViewById(R.id.tvPartyTitle);
      if (tvPartyTitle == null) {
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

      // Reached only when all eight lookups succeeded. The root cast fails if the given view is
      // not a RelativeLayout.
      return new ItemReceivePartyInviteBinding((RelativeLayout) rootView, binding_IvAvatarBox,
          chatTime, friendPortrait, item, rlPartyContent, tvPartyTitle, tvTag, tvUserName);
    }
    // Only reachable through a break, which sets missingId to the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
