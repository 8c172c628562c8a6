/*
 * Binds the item_send_image layout: bind looks up ten child views by id under the given root,
 * turns the avatar box into a nested LayoutAvatarBoxBinding, and only then builds the instance
 * with the root cast to ConstraintLayout. The inflate overloads just create the view tree and
 * delegate to bind. Compared with the GIF row, the message image is a single RoundedImageView and
 * the header is a RelativeLayout.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  /**
   * Typed as RoundedImageView, so the view with id chat_msg in this layout must be that class or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView chatMsg;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ConstraintLayout clNickname;

  @NonNull
  public final RelativeLayout headLayout;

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

  private ItemSendImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull RoundedImageView chatMsg,
      @NonNull TextView chatTime, @NonNull ConstraintLayout clNickname,
      @NonNull RelativeLayout headLayout, @NonNull IconFontTextView icSendState,
      @NonNull ProgressBar pbLoading, @NonNull ImageView sendFriendPortrait,
      @NonNull TextView tvTag, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.chatMsg = chatMsg;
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
  public static ItemSendImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; the manual addView below means a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_send_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendImageBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if its view is missing.
    String missingId;
    // A break jumps to the throw carrying the name assigned just before the failed lookup; later
    // views are not searched.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so its work runs even if a later
      // view turns out to be missing.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "chatMsg";
      RoundedImageView chatMsg = rootView.findViewById(R.id.chat_msg);
      if (chatMsg == null) {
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
      // The header is typed RelativeLayout here, while the GIF row's head_layout is a FrameLayout;
      // each layout must match its own binding.
      RelativeLayout headLayout = rootView.findViewById(R.id.head_layout);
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

      // Runs only after all ten lookups succeed, and the cast needs the root to be a
      // ConstraintLayout.
      return new ItemSendImageBinding((ConstraintLayout) rootView, binding_IvAvatarBox, chatMsg,
          chatTime, clNickname, headLayout, icSendState, pbLoading, sendFriendPortrait, tvTag,
          tvUserName);
    }
    // E.g. a layout lacking tvTag reports "Missing required view with ID: tvTag", even if
    // tvUserName is missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
