/*
 * Binds the eight views of live_groupspace_mini_bar_layout_scene2 after that layout is added to an
 * existing container. inflate inflates into the given parent and binds the parent, so getRoot
 * returns that container. bind checks the views in field order and stops at the first one whose ID
 * is not found, naming it in a NullPointerException. A binding is built only when all eight are
 * present, so every field is non-null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMiniBarLayoutScene2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftvMiniBarMore;

  @NonNull
  public final ImageView ivMiniBarMode;

  @NonNull
  public final ImageView ivMiniBarPortrait1;

  @NonNull
  public final ImageView ivMiniBarPortrait2;

  @NonNull
  public final ImageView ivMiniBarPortrait3;

  @NonNull
  public final TextView tvMiniBarModeChat;

  @NonNull
  public final TextView tvMiniBarMore;

  @NonNull
  public final View viewMiniBarMoreBg;

  private LiveGroupspaceMiniBarLayoutScene2Binding(@NonNull View rootView,
      @NonNull IconFontTextView iftvMiniBarMore, @NonNull ImageView ivMiniBarMode,
      @NonNull ImageView ivMiniBarPortrait1, @NonNull ImageView ivMiniBarPortrait2,
      @NonNull ImageView ivMiniBarPortrait3, @NonNull TextView tvMiniBarModeChat,
      @NonNull TextView tvMiniBarMore, @NonNull View viewMiniBarMoreBg) {
    this.rootView = rootView;
    this.iftvMiniBarMore = iftvMiniBarMore;
    this.ivMiniBarMode = ivMiniBarMode;
    this.ivMiniBarPortrait1 = ivMiniBarPortrait1;
    this.ivMiniBarPortrait2 = ivMiniBarPortrait2;
    this.ivMiniBarPortrait3 = ivMiniBarPortrait3;
    this.tvMiniBarModeChat = tvMiniBarModeChat;
    this.tvMiniBarMore = tvMiniBarMore;
    this.viewMiniBarMoreBg = viewMiniBarMoreBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutScene2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // A null parent is rejected here with the message "parent", before the inflater sees it.
      throw new NullPointerException("parent");
    }
    // Attaching to parent adds the layout's views as children of the container, so the IDs below
    // are searched within the whole parent.
    inflater.inflate(R.layout.live_groupspace_mini_bar_layout_scene2, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutScene2Binding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "iftvMiniBarMore";
      // findViewById searches the whole subtree depth-first. If the parent already holds another
      // view with this ID, that earlier match can be the one bound.
      IconFontTextView iftvMiniBarMore = rootView.findViewById(R.id.iftvMiniBarMore);
      if (iftvMiniBarMore == null) {
        break missingId;
      }

      id = "ivMiniBarMode";
      ImageView ivMiniBarMode = rootView.findViewById(R.id.ivMiniBarMode);
      if (ivMiniBarMode == null) {
        break missingId;
      }

      id = "ivMiniBarPortrait1";
      ImageView ivMiniBarPortrait1 = rootView.findViewById(R.id.ivMiniBarPortrait1);
      if (ivMiniBarPortrait1 == null) {
        break missingId;
      }

      id = "ivMiniBarPortrait2";
      ImageView ivMiniBarPortrait2 = rootView.findViewById(R.id.ivMiniBarPortrait2);
      if (ivMiniBarPortrait2 == null) {
        break missingId;
      }

      id = "ivMiniBarPortrait3";
      ImageView ivMiniBarPortrait3 = rootView.findViewById(R.id.ivMiniBarPortrait3);
      if (ivMiniBarPortrait3 == null) {
        break missingId;
      }

      id = "tvMiniBarModeChat";
      TextView tvMiniBarModeChat = rootView.findViewById(R.id.tvMiniBarModeChat);
      if (tvMiniBarModeChat == null) {
        break missingId;
      }

      id = "tvMiniBarMore";
      TextView tvMiniBarMore = rootView.findViewById(R.id.tvMiniBarMore);
      if (tvMiniBarMore == null) {
        break missingId;
      }

      id = "viewMiniBarMoreBg";
      View viewMiniBarMoreBg = rootView.findViewById(R.id.viewMiniBarMoreBg);
      if (viewMiniBarMoreBg == null) {
        break missingId;
      }

      return new LiveGroupspaceMiniBarLayoutScene2Binding(rootView, iftvMiniBarMore, ivMiniBarMode,
          ivMiniBarPortrait1, ivMiniBarPortrait2, ivMiniBarPortrait3, tvMiniBarModeChat, tvMiniBarMore,
          viewMiniBarMoreBg);
    }
    // Example: a tree without viewMiniBarMoreBg passes the first seven checks and ends here with
    // "Missing required view with ID: viewMiniBarMoreBg".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
