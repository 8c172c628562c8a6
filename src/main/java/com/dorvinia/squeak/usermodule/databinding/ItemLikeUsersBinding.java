/*
 * Binds the item_like_users layout: a portrait view, user-name, tag and "new" texts, and a follow
 * control drawn with an icon font, all inside a container. inflate produces the view tree and
 * passes it to bind, which fetches the six children in field order. bind either returns a binding
 * holding all six or throws naming the first one absent. Instances are immutable and come only
 * from bind.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.usermodule.R;

public final class ItemLikeUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This uses the same id, iv_card_img, as ItemContactRequestUsersBinding.ivCardImg, but is typed
   * RoomStatusPortraitView here. Each binding's field type must match the view class in its own
   * layout.
   */
  @NonNull
  public final RoomStatusPortraitView ivCardImg;

  @NonNull
  public final ConstraintLayout rlLikeUsersLayout;

  @NonNull
  public final IconFontTextView tvFollow;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvUserName;

  private ItemLikeUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoomStatusPortraitView ivCardImg, @NonNull ConstraintLayout rlLikeUsersLayout,
      @NonNull IconFontTextView tvFollow, @NonNull TextView tvNew, @NonNull TextView tvTag,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivCardImg = ivCardImg;
    this.rlLikeUsersLayout = rlLikeUsersLayout;
    this.tvFollow = tvFollow;
    this.tvNew = tvNew;
    this.tvTag = tvTag;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLikeUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLikeUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and addView attaches afterwards if asked, so bind always receives
    // the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_like_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLikeUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported by it.
    int id;
    String missingId;
    // Six lookups: with rl_like_users_layout and tv_new both missing, the second check breaks
    // first and the message names rlLikeUsersLayout.
    missingId: {
      id = R.id.iv_card_img;
      missingId = "ivCardImg";
      RoomStatusPortraitView ivCardImg = rootView.findViewById(id);
      if (ivCardImg == null) {
        break missingId;
      }

      id = R.id.rl_like_users_layout;
      missingId = "rlLikeUsersLayout";
      ConstraintLayout rlLikeUsersLayout = rootView.findViewById(id);
      if (rlLikeUsersLayout == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      missingId = "tvFollow";
      IconFontTextView tvFollow = rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_new;
      missingId = "tvNew";
      TextView tvNew = rootView.findViewById(id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tvTag;
      missingId = "tvTag";
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      missingId = "tvUserName";
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // tvNew, tvTag and tvUserName are all TextViews, so reordering these arguments would compile
      // but point fields at the wrong views.
      return new ItemLikeUsersBinding((ConstraintLayout) rootView, ivCardImg, rlLikeUsersLayout,
          tvFollow, tvNew, tvTag, tvUserName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
