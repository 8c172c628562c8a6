/*
 * Gives typed access to layout_private_chat_header, whose views are inflated straight into a
 * caller's parent rather than under a standalone root. inflate adds the layout's views to that
 * parent and then binds the parent itself, so getRoot returns the parent and every lookup searches
 * all of it. bind finds ten child views in order and throws on the first one missing. Unlike the
 * other bindings here, there is no overload without a parent and no attach flag.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class LayoutPrivateChatHeaderBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever view bind receives, which after inflate is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final RecyclerView newTgTags;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvCapriconus;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSendMsgTip;

  /**
   * viewLine1 and viewLine2 are held as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  private LayoutPrivateChatHeaderBinding(@NonNull View rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llInfo, @NonNull RecyclerView newTgTags, @NonNull TextView tvAge,
      @NonNull TextView tvCapriconus, @NonNull TextView tvCountry, @NonNull TextView tvNickName,
      @NonNull TextView tvSendMsgTip, @NonNull View viewLine1, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.llInfo = llInfo;
    this.newTgTags = newTgTags;
    this.tvAge = tvAge;
    this.tvCapriconus = tvCapriconus;
    this.tvCountry = tvCountry;
    this.tvNickName = tvNickName;
    this.tvSendMsgTip = tvSendMsgTip;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivateChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views are placed directly into parent, so a null parent fails here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the views become children of
    // parent; the return value is ignored because bind works on parent.
    inflater.inflate(R.layout.layout_private_chat_header, parent);
    // findViewById returns the first match found, so these IDs are resolved across everything in
    // parent, not only the views just added.
    return bind(parent);
  }

  @NonNull
  public static LayoutPrivateChatHeaderBinding bind(@NonNull View rootView) {
    // Each view's field name is recorded before its lookup so a missing one can be named.
    String missingId;
    // Any null lookup breaks to the throw, so each of the ten fields in a returned binding is
    // non-null.
    missingId: {
      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "llInfo";
      LinearLayout llInfo = rootView.findViewById(R.id.llInfo);
      if (llInfo == null) {
        break missingId;
      }

      missingId = "newTgTags";
      RecyclerView newTgTags = rootView.findViewById(R.id.newTgTags);
      if (newTgTags == null) {
        break missingId;
      }

      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(R.id.tvAge);
      if (tvAge == null) {
        break missingId;
      }

      missingId = "tvCapriconus";
      TextView tvCapriconus = rootView.findViewById(R.id.tvCapriconus);
      if (tvCapriconus == null) {
        break missingId;
      }

      missingId = "tvCountry";
      TextView tvCountry = rootView.findViewById(R.id.tvCountry);
      if (tvCountry == null) {
        break missingId;
      }

      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(R.id.tvNickName);
      if (tvNickName == null) {
        break missingId;
      }

      missingId = "tvSendMsgTip";
      TextView tvSendMsgTip = rootView.findViewById(R.id.tvSendMsgTip);
      if (tvSendMsgTip == null) {
        break missingId;
      }

      missingId = "viewLine1";
      View viewLine1 = rootView.findViewById(R.id.viewLine1);
      if (viewLine1 == null) {
        break missingId;
      }

      missingId = "viewLine2";
      View viewLine2 = rootView.findViewById(R.id.viewLine2);
      if (viewLine2 == null) {
        break missingId;
      }

      // No cast here: rootView is stored as given, so bind accepts a root of any View type.
      return new LayoutPrivateChatHeaderBinding(rootView, ivAvatar, llInfo, newTgTags, tvAge,
          tvCapriconus, tvCountry, tvNickName, tvSendMsgTip, viewLine1, viewLine2);
    }
    // The message carries the field name, e.g. "Missing required view with ID: tvSendMsgTip" when
    // R.id.tvSendMsgTip is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
