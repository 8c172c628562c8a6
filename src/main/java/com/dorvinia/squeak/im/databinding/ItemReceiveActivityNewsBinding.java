/*
 * Inflates or wraps the item_receive_activity_news layout and exposes its root plus eight child
 * views as typed fields. Callers either use inflate, which builds the view tree and passes it to
 * bind, or call bind directly on an existing tree, such as a recycled item view. bind looks up
 * every required id in a fixed order. It builds the instance only when all of them are found, and
 * otherwise throws an exception naming the first one that is missing. The avatar area is wrapped
 * in its own nested binding rather than held as a plain view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.AssistanceNewsConstraintLayout;

public final class ItemReceiveActivityNewsBinding implements ViewBinding {
  @NonNull
  private final AssistanceNewsConstraintLayout rootView;

  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final ImageView friendPortrait;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ItemReceiveActivityNewsBinding(@NonNull AssistanceNewsConstraintLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull ImageView friendPortrait,
      @NonNull RoundedImageView ivImage, @NonNull TextView tvSubTitle, @NonNull TextView tvTag,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.friendPortrait = friendPortrait;
    this.ivImage = ivImage;
    this.tvSubTitle = tvSubTitle;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public AssistanceNewsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to take layout params from for the new root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the new root is returned rather than the parent.
    // Attaching is then done by addView, while parent is still used for layout params. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_receive_activity_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveActivityNewsBinding bind(@NonNull View rootView) {
    // Holds the name of the view currently being looked up, so a failed lookup that breaks out of
    // the labeled block leaves the right name for the exception. For example, a missing
    // R.id.friend_portrait gives "Missing required view with ID: friendPortrait": the field name,
    // not the resource name.
    String missingId;
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "friendPortrait";
      ImageView friendPortrait = rootView.findViewById(R.id.friend_portrait);
      if (friendPortrait == null) {
        break missingId;
      }

      missingId = "ivImage";
      RoundedImageView ivImage = rootView.findViewById(R.id.ivImage);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
      if (tvSubTitle == null) {
        break missingId;
      }

      missingId = "tvTag";
      TextView tvTag = rootView.findViewById(R.id.tvTag);
      if (tvTag == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the given
      // root is not an AssistanceNewsConstraintLayout.
      return new ItemReceiveActivityNewsBinding((AssistanceNewsConstraintLayout) rootView,
          binding_IvAvatarBox, friendPortrait, ivImage, tvSubTitle, tvTag, tvTime, tvTitle,
          tvUserName);
    }
    // Reachable only through a break, so missingId is always set by this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
