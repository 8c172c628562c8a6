/*
 * Gives typed access to the im_chat_party_list_header layout: its ConstraintLayout root and one
 * required RecyclerView, rvPartying. The inflate overloads inflate the layout and pass its root to
 * bind, which resolves the RecyclerView once and throws a NullPointerException if it is absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

/**
 * A view binding for {@link R.layout#im_chat_party_list_header} layout file.
 */
public final class ImChatPartyListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvPartying;

  private ImChatPartyListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPartying) {
    this.rootView = rootView;
    this.rvPartying = rvPartying;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatPartyListHeaderBinding bind(@NonNull View view) {
    // The first missing required view breaks out of the block with its id name.
    String missingId;
    missingId: {
      missingId = "rvPartying";
      RecyclerView rvPartying = view.findViewById(R.id.rvPartying);
      if (rvPartying == null) {
        break missingId;
      }

      return new ImChatPartyListHeaderBinding((ConstraintLayout) view, rvPartying);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImChatPartyListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatPartyListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false while still passing parent lets the parent supply layout
    // parameters and keeps the returned view the layout root; with true, LayoutInflater would
    // return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.im_chat_party_list_header, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
