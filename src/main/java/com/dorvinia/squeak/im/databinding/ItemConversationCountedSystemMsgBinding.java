/*
 * Binds the item_conversation_counted_system_msg layout, a RelativeLayout root holding two
 * TextViews. The inflate overloads build the view tree, optionally add it to a parent, and hand
 * the root to bind. bind finds both text views by ID and builds the instance.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ItemConversationCountedSystemMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatTime;

  @NonNull
  public final TextView tvTip;

  private ItemConversationCountedSystemMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatTime, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.chatTime = chatTime;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationCountedSystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationCountedSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the inflated RelativeLayout itself is what
    // reaches bind.
    View root = inflater.inflate(R.layout.item_conversation_counted_system_msg, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationCountedSystemMsgBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by field name.
    String missingId;
    // chatTime is checked first, so when both views are missing the exception names only
    // "chatTime".
    missingId: {
      missingId = "chatTime";
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a RelativeLayout, even
      // when both text views were found.
      return new ItemConversationCountedSystemMsgBinding((RelativeLayout) rootView, chatTime,
          tvTip);
    }
    // Reached only when a lookup returned null; the message ends with the field name, not the
    // resource ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
