/*
 * Inflates or wraps the item_receive_emoji layout, exposing a ConstraintLayout root, a nested
 * avatar binding and four child views. inflate creates the tree and passes it to bind, and bind
 * can also be used on an existing view. bind resolves each id in turn and throws at the first one
 * that is missing, so an instance always holds every view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.CornersGifView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceiveEmojiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView friendPortrait;

  /**
   * The generic lookup in bind throws ClassCastException if the view under ivImage is not a
   * CornersGifView.
   */
  @NonNull
  public final CornersGifView ivImage;

  /**
   * Private; only bind creates instances, after every lookup has succeeded.
   */
  private ItemReceiveEmojiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
      @NonNull ConstraintLayout clContent, @NonNull ImageView friendPortrait,
      @NonNull CornersGifView ivImage) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatTime = chatTime;
    this.clContent = clContent;
    this.friendPortrait = friendPortrait;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root comes back directly. An explicit attach goes through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_receive_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveEmojiBinding bind(@NonNull View rootView) {
    // Each lookup first stores its field name here. For example, if R.id.chat_time is absent, the
    // break leaves "chatTime" for the exception message.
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

      missingId = "ivImage";
      CornersGifView ivImage = rootView.findViewById(R.id.ivImage);
      if (ivImage == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException when the view passed to bind is not a
      // ConstraintLayout.
      return new ItemReceiveEmojiBinding((ConstraintLayout) rootView, binding_IvAvatarBox, chatTime,
          clContent, friendPortrait, ivImage);
    }
    // Only reached by a break, which leaves missingId set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
