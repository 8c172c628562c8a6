/*
 * Binds a system greeting item layout whose root is a RelativeLayout and which holds one required
 * TextView. inflate inflates the layout and delegates to bind, which looks up that TextView and
 * either builds the binding or throws a NullPointerException naming chatTime.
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

public final class ItemConversationSystemGreetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatTime;

  private ItemConversationSystemGreetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatTime) {
    this.rootView = rootView;
    this.chatTime = chatTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationSystemGreetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationSystemGreetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; it must be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_conversation_system_greet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationSystemGreetBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "chatTime";
      // If no view with ID chat_time exists under rootView, the exception reads Missing required
      // view with ID: chatTime.
      TextView chatTime = rootView.findViewById(R.id.chat_time);
      if (chatTime == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new ItemConversationSystemGreetBinding((RelativeLayout) rootView, chatTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
