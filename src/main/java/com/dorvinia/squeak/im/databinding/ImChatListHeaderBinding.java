/*
 * Holds typed references to the root ConstraintLayout and two required children of the
 * im_chat_list_header layout, an IconFontTextView and a TextView. The inflate overloads build the
 * layout and hand its root to bind, or a caller can pass an already-inflated root to bind
 * directly. bind resolves each child once, so the public fields are non-null afterwards; if a
 * child is absent, it throws a NullPointerException naming the first one it cannot find.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

/**
 * A view binding for {@link R.layout#im_chat_list_header} layout file.
 */
public final class ImChatListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView ifOperation;

  @NonNull
  public final TextView tvChatTitle;

  /**
   * Private, so instances come only from bind, after every reference has been checked.
   */
  private ImChatListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView ifOperation, @NonNull TextView tvChatTitle) {
    this.rootView = rootView;
    this.ifOperation = ifOperation;
    this.tvChatTitle = tvChatTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatListHeaderBinding bind(@NonNull View view) {
    // The first missing required view breaks out of the block with its id name.
    String missingId;
    // missingId is reassigned before each lookup, so a break leaves it holding the field name of
    // the view just found absent; for example, a layout lacking R.id.tvChatTitle ends in "Missing
    // required view with ID: tvChatTitle".
    missingId: {
      missingId = "ifOperation";
      IconFontTextView ifOperation = view.findViewById(R.id.if_operation);
      if (ifOperation == null) {
        break missingId;
      }

      missingId = "tvChatTitle";
      TextView tvChatTitle = view.findViewById(R.id.tvChatTitle);
      if (tvChatTitle == null) {
        break missingId;
      }

      return new ImChatListHeaderBinding((ConstraintLayout) view, ifOperation, tvChatTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImChatListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_chat_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
