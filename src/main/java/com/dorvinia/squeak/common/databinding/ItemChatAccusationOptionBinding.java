/*
 * Binds an option row made of a LinearLayout root and one TextView, assusation_item. inflate
 * produces the row and bind resolves that TextView, throwing a NullPointerException if it is
 * absent. Otherwise bind returns a holder whose getRoot gives the LinearLayout.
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

public final class ItemChatAccusationOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assusationItem;

  private ItemChatAccusationOptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assusationItem) {
    this.rootView = rootView;
    this.assusationItem = assusationItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatAccusationOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the row gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAccusationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the flag: addView runs only when attachToParent is true, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_accusation_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatAccusationOptionBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The single required view. If it is missing, the exception message ends with
      // "assusationItem".
      TextView assusationItem = rootView.findViewById(R.id.assusation_item);
      if (assusationItem == null) {
        missingId = "assusationItem";
        break missingId;
      }
      // The root must be a LinearLayout; any other class throws ClassCastException here.
      return new ItemChatAccusationOptionBinding((LinearLayout) rootView, assusationItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
