/*
 * Holds the im_layout_private_chat_banned layout: a ConstraintLayout clChatBannedTips, a lock icon
 * and a banned-tips text, all under a ConstraintLayout root. The inflate overloads create the tree
 * and pass it to bind. bind looks up the three children in order and creates the binding only if
 * all are present. Otherwise it throws a NullPointerException naming the first one that is
 * missing.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ImLayoutPrivateChatBannedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clChatBannedTips;

  @NonNull
  public final IconFontTextView iftvLock;

  @NonNull
  public final TextView tvBannedTips;

  private ImLayoutPrivateChatBannedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChatBannedTips, @NonNull IconFontTextView iftvLock,
      @NonNull TextView tvBannedTips) {
    this.rootView = rootView;
    this.clChatBannedTips = clChatBannedTips;
    this.iftvLock = iftvLock;
    this.tvBannedTips = tvBannedTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImLayoutPrivateChatBannedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root has no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImLayoutPrivateChatBannedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. addView below attaches the view once, if
    // requested, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.im_layout_private_chat_banned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImLayoutPrivateChatBannedBinding bind(@NonNull View rootView) {
    String missingId;
    // The lookup order decides which name is reported. If clChatBannedTips and iftvLock exist but
    // tvBannedTips does not, the message is "Missing required view with ID: tvBannedTips".
    missingId: {
      missingId = "clChatBannedTips";
      ConstraintLayout clChatBannedTips = (ConstraintLayout) rootView.findViewById(R.id.clChatBannedTips);
      if (clChatBannedTips == null) {
        break missingId;
      }

      missingId = "iftvLock";
      IconFontTextView iftvLock = (IconFontTextView) rootView.findViewById(R.id.iftvLock);
      if (iftvLock == null) {
        break missingId;
      }

      missingId = "tvBannedTips";
      TextView tvBannedTips = (TextView) rootView.findViewById(R.id.tvBannedTips);
      if (tvBannedTips == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ImLayoutPrivateChatBannedBinding((ConstraintLayout) rootView, clChatBannedTips,
          iftvLock, tvBannedTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
