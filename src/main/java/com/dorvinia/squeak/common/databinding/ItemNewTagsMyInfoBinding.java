/*
 * Holds typed references to the six id-tagged child views of the item_new_tags_my_info layout so
 * callers can reach them without repeated lookups. Both inflate overloads end in bind, which finds
 * each child by id and passes the results to the private constructor. The instance keeps no other
 * state.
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
 * A view binding class for the {@code item_new_tags_my_info} layout.
 */
public final class ItemNewTagsMyInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is distinct from rootLayout, which is a
   * child found by its own id.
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

  private ItemNewTagsMyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emojiText,
      @NonNull View emptyView, @NonNull ConstraintLayout rootLayout,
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
  public static ItemNewTagsMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewTagsMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of the
    // parent. A given parent still supplies layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.item_new_tags_my_info, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewTagsMyInfoBinding bind(@NonNull View rootView) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ItemNewTagsMyInfoBinding((ConstraintLayout) rootView, emojiText, emptyView,
          rootLayout, tagLayout, tagName, tagUrl);
    }
    // Reached only through a break, so missingId holds the field name of the first null lookup. If
    // tag_name and tag_url are both absent, the message ends in "tagName", because that lookup
    // runs first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
