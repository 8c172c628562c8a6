/*
 * Binds the live_groupspace_chat_fragment layout, whose root is a GroupSpaceChatFrameLayout, and
 * exposes two required children found by ID. inflate delegates to bind. bind checks flChatLayout,
 * then flChatRoot, and throws a NullPointerException naming the first one that is missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.GroupSpaceChatFrameLayout;

public final class LiveGroupspaceChatFragmentBinding implements ViewBinding {
  @NonNull
  private final GroupSpaceChatFrameLayout rootView;

  @NonNull
  public final FrameLayout flChatLayout;

  /**
   * Same type as the root. Because findViewById matches the view it is called on before searching
   * descendants, this field is the root itself if the root has the flChatRoot ID.
   */
  @NonNull
  public final GroupSpaceChatFrameLayout flChatRoot;

  private LiveGroupspaceChatFragmentBinding(@NonNull GroupSpaceChatFrameLayout rootView,
      @NonNull FrameLayout flChatLayout, @NonNull GroupSpaceChatFrameLayout flChatRoot) {
    this.rootView = rootView;
    this.flChatLayout = flChatLayout;
    this.flChatRoot = flChatRoot;
  }

  @Override
  @NonNull
  public GroupSpaceChatFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens through addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_groupspace_chat_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceChatFragmentBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    missingView: {
      missingId = "flChatLayout";
      FrameLayout flChatLayout = (FrameLayout) rootView.findViewById(R.id.flChatLayout);
      if (flChatLayout == null) {
        break missingView;
      }

      missingId = "flChatRoot";
      GroupSpaceChatFrameLayout flChatRoot = (GroupSpaceChatFrameLayout) rootView.findViewById(R.id.flChatRoot);
      if (flChatRoot == null) {
        break missingView;
      }

      return new LiveGroupspaceChatFragmentBinding((GroupSpaceChatFrameLayout) rootView,
          flChatLayout, flChatRoot);
    }
    // For example, if flChatLayout is found and flChatRoot is not, missingId is "flChatRoot" and
    // that name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
