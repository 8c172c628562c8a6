/*
 * Binds the item_new_tags_user_info layout: the root plus six children reached by id (emoji text,
 * empty view, an inner layout, tag layout, tag name and tag image). Both inflate overloads end in
 * bind, which resolves each child in a fixed order and stops at the first one missing. On success
 * it yields an instance holding only these final references.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

/**
 * A view binding class for the {@code item_new_tags_user_info} layout.
 */
public final class ItemNewTagsUserInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot and taken from the view handed to bind, not from a lookup. rootLayout is a
   * separate child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emojiText;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final ImageView tagUrl;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private ItemNewTagsUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emojiText, @NonNull View emptyView, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout tagLayout, @NonNull TextView tagName, @NonNull ImageView tagUrl) {
    this.rootView = rootView;
    this.emojiText = emojiText;
    this.emptyView = emptyView;
    this.rootLayout = rootLayout;
    this.tagLayout = tagLayout;
    this.tagName = tagName;
    this.tagUrl = tagUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewTagsUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewTagsUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the inflated root itself. The parent, if any, only lends
    // layout params, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.item_new_tags_user_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here ends in a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewTagsUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "emojiText";
      TextView emojiText = rootView.findViewById(R.id.emoji_text);
      if (emojiText == null) {
        break missingId;
      }

      missingId = "emptyView";
      View emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        break missingId;
      }

      missingId = "rootLayout";
      ConstraintLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      missingId = "tagLayout";
      ConstraintLayout tagLayout = rootView.findViewById(R.id.tag_layout);
      if (tagLayout == null) {
        break missingId;
      }

      missingId = "tagName";
      TextView tagName = rootView.findViewById(R.id.tag_name);
      if (tagName == null) {
        break missingId;
      }

      missingId = "tagUrl";
      ImageView tagUrl = rootView.findViewById(R.id.tag_url);
      if (tagUrl == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemNewTagsUserInfoBinding((ConstraintLayout) rootView, emojiText, emptyView,
          rootLayout, tagLayout, tagName, tagUrl);
    }
    // missingId is assigned before each break, so it always names the failed field. If emojiText
    // is absent, nothing else is looked up and the message ends in "emojiText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
