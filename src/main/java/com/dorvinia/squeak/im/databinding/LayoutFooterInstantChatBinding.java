/*
 * Binds the layout_footer_instant_chat layout to its ConstraintLayout root and three children.
 * Each inflate overload ends in bind, which looks the children up by id in a fixed order. It
 * throws naming the first missing one; otherwise it builds the binding with final fields.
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

import com.dorvinia.squeak.im.R;

public final class LayoutFooterInstantChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id from the root. findViewById also matches the root itself, so this may be the
   * same object as getRoot if the root carries that id.
   */
  @NonNull
  public final ConstraintLayout clInstantChat;

  @NonNull
  public final ImageView ivInstantChat;

  @NonNull
  public final TextView tvInstantChat;

  private LayoutFooterInstantChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInstantChat, @NonNull ImageView ivInstantChat,
      @NonNull TextView tvInstantChat) {
    this.rootView = rootView;
    this.clInstantChat = clInstantChat;
    this.ivInstantChat = ivInstantChat;
    this.tvInstantChat = tvInstantChat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFooterInstantChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFooterInstantChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_footer_instant_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFooterInstantChatBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // missingId tracks the current lookup, so a break reports that field. For example, a missing
    // tvInstantChat after the first two lookups succeed gives Missing required view with ID:
    // tvInstantChat.
    missingId: {
      missingId = "clInstantChat";
      ConstraintLayout clInstantChat = (ConstraintLayout) rootView.findViewById(R.id.clInstantChat);
      if (clInstantChat == null) {
        break missingId;
      }

      missingId = "ivInstantChat";
      ImageView ivInstantChat = (ImageView) rootView.findViewById(R.id.ivInstantChat);
      if (ivInstantChat == null) {
        break missingId;
      }

      missingId = "tvInstantChat";
      TextView tvInstantChat = (TextView) rootView.findViewById(R.id.tvInstantChat);
      if (tvInstantChat == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top element; any other root type throws
      // ClassCastException.
      return new LayoutFooterInstantChatBinding((ConstraintLayout) rootView, clInstantChat,
          ivInstantChat, tvInstantChat);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
