/*
 * Holds the views of the im_invite_friend_tag_item layout: a select icon, a portrait image and a
 * nickname text. Both inflate methods build the view tree and pass its root to bind. bind looks up
 * each child by ID and creates the binding only when all three are found.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ImInviteFriendTagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView ifSelect;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvNickname;

  private ImInviteFriendTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView ifSelect, @NonNull ImageView ivPortrait,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.ifSelect = ifSelect;
    this.ivPortrait = ivPortrait;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImInviteFriendTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImInviteFriendTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only to build the root's layout params. Attaching happens
    // separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.im_invite_friend_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImInviteFriendTagItemBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break leaves the name of the first absent view for
    // the exception. For example, if if_select is found but iv_portrait is not, the message ends
    // in "ivPortrait".
    missingId: {
      missingId = "ifSelect";
      IconFontTextView ifSelect = (IconFontTextView) rootView.findViewById(R.id.if_select);
      if (ifSelect == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.iv_portrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "tvNickname";
      TextView tvNickname = (TextView) rootView.findViewById(R.id.tv_nickname);
      if (tvNickname == null) {
        break missingId;
      }

      // The root of the layout must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ImInviteFriendTagItemBinding((ConstraintLayout) rootView, ifSelect, ivPortrait,
          tvNickname);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
