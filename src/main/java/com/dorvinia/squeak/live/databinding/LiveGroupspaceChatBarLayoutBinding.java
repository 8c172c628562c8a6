/*
 * Holds typed references to the chat bar layout's root ConstraintLayout and its four children: a
 * nested ConstraintLayout, a SlideUpLayout and two EnhancerView instances. Callers either inflate,
 * which inflates the layout detached and then optionally adds it to the parent, or call bind on an
 * already inflated view. Both paths end in bind, which looks up the children in declaration order
 * and only constructs the object when every lookup succeeds.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerView;
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout;
import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceChatBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMiniChat;

  @NonNull
  public final SlideUpLayout supLayout;

  @NonNull
  public final EnhancerView viewMiniChat;

  @NonNull
  public final EnhancerView viewMiniChatLine;

  private LiveGroupspaceChatBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMiniChat, @NonNull SlideUpLayout supLayout,
      @NonNull EnhancerView viewMiniChat, @NonNull EnhancerView viewMiniChatLine) {
    this.rootView = rootView;
    this.clMiniChat = clMiniChat;
    this.supLayout = supLayout;
    this.viewMiniChat = viewMiniChat;
    this.viewMiniChatLine = viewMiniChatLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceChatBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceChatBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attaching
    // happens separately below, and that throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.live_groupspace_chat_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceChatBarLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    // missingId is set to the name of each view just before its lookup, so when a break leaves the
    // block it still names the failing view. For example, if clMiniChat and supLayout resolve but
    // viewMiniChat does not, the message ends with viewMiniChat and viewMiniChatLine is never
    // looked up.
    missingId: {
      missingId = "clMiniChat";
      ConstraintLayout clMiniChat = (ConstraintLayout) rootView.findViewById(R.id.clMiniChat);
      if (clMiniChat == null) {
        break missingId;
      }

      missingId = "supLayout";
      SlideUpLayout supLayout = (SlideUpLayout) rootView.findViewById(R.id.supLayout);
      if (supLayout == null) {
        break missingId;
      }

      missingId = "viewMiniChat";
      EnhancerView viewMiniChat = (EnhancerView) rootView.findViewById(R.id.viewMiniChat);
      if (viewMiniChat == null) {
        break missingId;
      }

      missingId = "viewMiniChatLine";
      EnhancerView viewMiniChatLine = (EnhancerView) rootView.findViewById(R.id.viewMiniChatLine);
      if (viewMiniChatLine == null) {
        break missingId;
      }

      return new LiveGroupspaceChatBarLayoutBinding((ConstraintLayout) rootView, clMiniChat,
          supLayout, viewMiniChat, viewMiniChatLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
