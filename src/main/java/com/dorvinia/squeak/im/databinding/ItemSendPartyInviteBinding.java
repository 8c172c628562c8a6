/*
 * Binds the item_send_party_invite layout: bind resolves eleven child views by id, wraps the
 * avatar box in a LayoutAvatarBoxBinding, and builds the instance with the root cast to
 * ConstraintLayout. Besides the shared avatar, time, nickname and header views, it holds a content
 * container, a logo, a title and a join text view, and no send-state or progress views. The
 * inflate overloads only create the view tree and call bind.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendPartyInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout clNickname;

  /**
   * A second ConstraintLayout field besides clNickname, so each must be found under its own id:
   * contentLayout and cl_nickname.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout headLayout;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView sendFriendPortrait;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvPartyTitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  private ItemSendPartyInviteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
      @NonNull ConstraintLayout clNickname, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout headLayout, @NonNull ImageView ivLogo,
      @NonNull ImageView sendFriendPortrait, @NonNull TextView tvJoin,
      @NonNull TextView tvPartyTitle, @NonNull TextView tvTag, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatTime = chatTime;
    this.clNickname = clNickname;
    this.contentLayout = contentLayout;
    this.headLayout = headLayout;
    this.ivLogo = ivLogo;
    this.sendFriendPortrait = sendFriendPortrait;
    this.tvJoin = tvJoin;
    this.tvPartyTitle = tvPartyTitle;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendPartyInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no LayoutParams are derived from a container when the root is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendPartyInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by hand below, so a true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_send_party_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendPartyInviteBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if its view is missing.
    String missingId;
    // A failed lookup breaks out to the throw, and the lookups run in field order, so only the
    // first missing view is named.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups and gets only the avatar box
      // subtree.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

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

      missingId = "contentLayout";
      // findViewById infers ConstraintLayout from this assignment, so a view with this id of
      // another class throws ClassCastException instead of taking the missing-view path.
      ConstraintLayout contentLayout = rootView.findViewById(R.id.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "headLayout";
      FrameLayout headLayout = rootView.findViewById(R.id.head_layout);
      if (headLayout == null) {
        break missingId;
      }

      missingId = "ivLogo";
      ImageView ivLogo = rootView.findViewById(R.id.ivLogo);
      if (ivLogo == null) {
        break missingId;
      }

      missingId = "sendFriendPortrait";
      ImageView sendFriendPortrait = rootView.findViewById(R.id.send_friend_portrait);
      if (sendFriendPortrait == null) {
        break missingId;
      }

      missingId = "tvJoin";
      TextView tvJoin = rootView.findViewById(R.id.tv_join);
      if (tvJoin == null) {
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

      // Reached only when all eleven lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new ItemSendPartyInviteBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
          chatTime, clNickname, contentLayout, headLayout, ivLogo, sendFriendPortrait, tvJoin,
          tvPartyTitle, tvTag, tvUserName);
    }
    // E.g. a layout without tv_join reports "Missing required view with ID: tvJoin", naming the
    // field rather than the XML id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
