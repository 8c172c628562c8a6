/*
 * Binds the views of live_groupspace_mini_bar_layout_scene1 after that layout is inflated straight
 * into an existing container. inflate adds the layout's views to the given parent and then binds
 * the parent itself, so getRoot returns that container rather than a separate root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMiniBarLayoutScene1Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivMiniBarMode;

  @NonNull
  public final TextView tvMiniBarModeChat;

  private LiveGroupspaceMiniBarLayoutScene1Binding(@NonNull View rootView,
      @NonNull ImageView ivMiniBarMode, @NonNull TextView tvMiniBarModeChat) {
    this.rootView = rootView;
    this.ivMiniBarMode = ivMiniBarMode;
    this.tvMiniBarModeChat = tvMiniBarModeChat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutScene1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // A null parent fails at this point with the message "parent" instead of deeper inside the
      // inflater.
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why the lookup
    // below runs on parent and not on a returned root.
    inflater.inflate(R.layout.live_groupspace_mini_bar_layout_scene1, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceMiniBarLayoutScene1Binding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "ivMiniBarMode";
      ImageView ivMiniBarMode = rootView.findViewById(R.id.ivMiniBarMode);
      if (ivMiniBarMode == null) {
        break missingId;
      }

      id = "tvMiniBarModeChat";
      TextView tvMiniBarModeChat = rootView.findViewById(R.id.tvMiniBarModeChat);
      if (tvMiniBarModeChat == null) {
        break missingId;
      }

      return new LiveGroupspaceMiniBarLayoutScene1Binding(rootView, ivMiniBarMode, tvMiniBarModeChat
      );
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
