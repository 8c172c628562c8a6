/*
 * Binds the views of the live_groupspace_mini_chat_bar_item layout, whose top view is a
 * ConstraintLayout holding an ImageView, three TextViews and a Group. The inflate overloads create
 * a fresh tree and pass its root to bind. bind finds all five children by ID and throws a
 * NullPointerException naming the first absent one. Otherwise it builds a binding whose fields are
 * all non-null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LiveGroupspaceMiniChatBarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final Group viewGroup;

  private LiveGroupspaceMiniChatBarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHeader, @NonNull TextView tvChatContent, @NonNull TextView tvEmptyText,
      @NonNull TextView tvUserName, @NonNull Group viewGroup) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.tvChatContent = tvChatContent;
    this.tvEmptyText = tvEmptyText;
    this.tvUserName = tvUserName;
    this.viewGroup = viewGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMiniChatBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceMiniChatBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root rather than parent. The
    // parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.live_groupspace_mini_chat_bar_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceMiniChatBarItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      id = "tvChatContent";
      TextView tvChatContent = rootView.findViewById(R.id.tvChatContent);
      if (tvChatContent == null) {
        break missingId;
      }

      id = "tvEmptyText";
      TextView tvEmptyText = rootView.findViewById(R.id.tvEmptyText);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = "tvUserName";
      TextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      id = "viewGroup";
      Group viewGroup = rootView.findViewById(R.id.viewGroup);
      if (viewGroup == null) {
        break missingId;
      }

      return new LiveGroupspaceMiniChatBarItemBinding((ConstraintLayout) rootView, ivHeader,
          tvChatContent, tvEmptyText, tvUserName, viewGroup);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
