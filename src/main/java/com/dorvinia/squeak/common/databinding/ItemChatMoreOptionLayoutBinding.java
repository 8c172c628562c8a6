/*
 * Binds an option row with a LinearLayout root and one TextView, item_title. Both inflate
 * overloads end in bind. bind resolves that TextView or throws a NullPointerException naming it,
 * then wraps the root and child in a holder whose getRoot returns the LinearLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ItemChatMoreOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle;

  private ItemChatMoreOptionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMoreOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the row has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMoreOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. The row is added by addView when requested,
    // which fails with NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.item_chat_more_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMoreOptionLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The only lookup. If item_title is absent, the message ends with "itemTitle" and no binding
      // is returned.
      TextView itemTitle = rootView.findViewById(R.id.item_title);
      if (itemTitle == null) {
        missingId = "itemTitle";
        break missingId;
      }
      // Requires a LinearLayout root; any other class throws ClassCastException.
      return new ItemChatMoreOptionLayoutBinding((LinearLayout) rootView, itemTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
