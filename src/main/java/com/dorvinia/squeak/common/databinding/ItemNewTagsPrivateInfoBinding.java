/*
 * Gives typed access to the four id-tagged children of the item_new_tags_private_info layout, with
 * no emptyView or rootLayout field. Each inflate overload ends in bind, which looks up every child
 * and builds the instance. Nothing else is stored.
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
 * A view binding class for the {@code item_new_tags_private_info} layout.
 */
public final class ItemNewTagsPrivateInfoBinding implements ViewBinding {
  /**
   * Layout root handed back by getRoot; the other fields are children under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emojiText;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final ImageView tagUrl;

  private ItemNewTagsPrivateInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emojiText, @NonNull ConstraintLayout tagLayout, @NonNull TextView tagName,
      @NonNull ImageView tagUrl) {
    this.rootView = rootView;
    this.emojiText = emojiText;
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
  public static ItemNewTagsPrivateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewTagsPrivateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's result as the inflated root rather than the parent, which is
    // the view bind needs. A supplied parent still shapes the layout params.
    View root = inflater.inflate(R.layout.item_new_tags_private_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewTagsPrivateInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "emojiText";
      TextView emojiText = rootView.findViewById(R.id.emoji_text);
      if (emojiText == null) {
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

      // Lookups run in field order, so reaching here means all four were found. The root must be a
      // ConstraintLayout for the cast to succeed.
      return new ItemNewTagsPrivateInfoBinding((ConstraintLayout) rootView, emojiText, tagLayout,
          tagName, tagUrl);
    }
    // The message carries the field name rather than the resource id, so a missing R.id.tag_layout
    // reports "tagLayout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
