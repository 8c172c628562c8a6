/*
 * Binds the views of live_groupspace_mini_bar_layout_scene after it is inflated into an existing
 * container, requiring only two of its eight views. inflate adds the layout to the given parent
 * and binds the parent, so getRoot returns that container. ivMiniBarMode and tvMiniBarModeChat
 * must be found. The other six fields hold null when their IDs are absent, so callers must check
 * them before use.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMiniBarLayoutSceneBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final IconFontTextView iftvMiniBarMore;

  @NonNull
  public final ImageView ivMiniBarMode;

  @Nullable
  public final ImageView ivMiniBarPortrait1;

  @Nullable
  public final ImageView ivMiniBarPortrait2;

  @Nullable
  public final ImageView ivMiniBarPortrait3;

  @NonNull
  public final TextView tvMiniBarModeChat;

  @Nullable
  public final TextView tvMiniBarMore;

  @Nullable
  public final View viewMiniBarMoreBg;

  private LiveGroupspaceMiniBarLayoutSceneBinding(@NonNull View rootView,
      @Nullable IconFontTextView iftvMiniBarMore, @NonNull ImageView ivMiniBarMode,
      @Nullable ImageView ivMiniBarPortrait1, @Nullable ImageView ivMiniBarPortrait2,
      @Nullable ImageView ivMiniBarPortrait3, @NonNull TextView tvMiniBarModeChat,
      @Nullable TextView tvMiniBarMore, @Nullable View viewMiniBarMoreBg) {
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
  public static LiveGroupspaceMiniBarLayoutSceneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // Rejects a null parent with the message "parent" before inflating.
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.live_groupspace_mini_bar_layout_scene, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutSceneBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing;
    // the other views are optional and may be null.
    String id;
    missingId: {
      // An absent optional view is not an error; its null is passed straight to the constructor.
      IconFontTextView iftvMiniBarMore = rootView.findViewById(R.id.iftvMiniBarMore);

      // id is set only before the required lookups, since only those can leave the block.
      id = "ivMiniBarMode";
      ImageView ivMiniBarMode = rootView.findViewById(R.id.ivMiniBarMode);
      if (ivMiniBarMode == null) {
        break missingId;
      }

      ImageView ivMiniBarPortrait1 = rootView.findViewById(R.id.ivMiniBarPortrait1);

      ImageView ivMiniBarPortrait2 = rootView.findViewById(R.id.ivMiniBarPortrait2);

      ImageView ivMiniBarPortrait3 = rootView.findViewById(R.id.ivMiniBarPortrait3);

      id = "tvMiniBarModeChat";
      TextView tvMiniBarModeChat = rootView.findViewById(R.id.tvMiniBarModeChat);
      if (tvMiniBarModeChat == null) {
        break missingId;
      }

      TextView tvMiniBarMore = rootView.findViewById(R.id.tvMiniBarMore);

      View viewMiniBarMoreBg = rootView.findViewById(R.id.viewMiniBarMoreBg);

      return new LiveGroupspaceMiniBarLayoutSceneBinding(rootView, iftvMiniBarMore, ivMiniBarMode,
          ivMiniBarPortrait1, ivMiniBarPortrait2, ivMiniBarPortrait3, tvMiniBarModeChat, tvMiniBarMore,
          viewMiniBarMoreBg);
    }
    // Example: a tree holding ivMiniBarMode but no tvMiniBarModeChat leaves the block at the
    // second check and throws with "tvMiniBarModeChat". Missing portraits alone never reach this
    // line.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
