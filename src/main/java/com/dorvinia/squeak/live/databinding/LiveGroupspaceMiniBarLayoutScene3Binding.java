/*
 * Binds the eight views of live_groupspace_mini_bar_layout_scene3 once that layout has been
 * inflated into a container the caller supplies. inflate attaches the layout to that parent and
 * runs bind on the parent, so getRoot hands back the caller's container. bind looks up the views
 * in the order the fields are declared and throws a NullPointerException naming the first absent
 * ID. Otherwise it builds a binding in which all eight fields are non-null.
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

public final class LiveGroupspaceMiniBarLayoutScene3Binding implements ViewBinding {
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

  /**
   * Typed as a plain View, so any view type carrying R.id.viewMiniBarMoreBg satisfies the lookup.
   */
  @NonNull
  public final View viewMiniBarMoreBg;

  private LiveGroupspaceMiniBarLayoutScene3Binding(@NonNull View rootView,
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
  public static LiveGroupspaceMiniBarLayoutScene3Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Stops a null parent with the message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent with attachment makes parent the tree that bind searches below.
    inflater.inflate(R.layout.live_groupspace_mini_bar_layout_scene3, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutScene3Binding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "iftvMiniBarMore";
      // The lookup covers every descendant of the view passed in, not just its direct children.
      // Any view in that subtree with this ID can therefore be matched.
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

      return new LiveGroupspaceMiniBarLayoutScene3Binding(rootView, iftvMiniBarMore, ivMiniBarMode,
          ivMiniBarPortrait1, ivMiniBarPortrait2, ivMiniBarPortrait3, tvMiniBarModeChat, tvMiniBarMore,
          viewMiniBarMoreBg);
    }
    // Example: when ivMiniBarPortrait2 is absent, the third check passes and the fourth leaves the
    // block, so the message ends in "ivMiniBarPortrait2".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
