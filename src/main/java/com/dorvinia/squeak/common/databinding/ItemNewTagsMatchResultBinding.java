/*
 * Binds the item_new_tags_match_result layout to typed fields. The root is a ConstraintLayout
 * holding an emoji text view, a plain view, two ConstraintLayouts, a tag name text view and an
 * image, under the same ids the other tag-item bindings use. Both inflate overloads end in bind.
 * bind looks the six children up in order and throws on the first one missing.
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

public final class ItemNewTagsMatchResultBinding implements ViewBinding {
  /**
   * Private root behind getRoot. It differs from rootLayout unless the root itself has id
   * root_layout, since findViewById also checks the view it is called on.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emojiText;

  /**
   * Held as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView tagName;

  /**
   * An ImageView; the typed lookup throws ClassCastException if tag_url holds another view type.
   */
  @NonNull
  public final ImageView tagUrl;

  private ItemNewTagsMatchResultBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemNewTagsMatchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached and without container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewTagsMatchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root. When attachToParent
    // is true, addView attaches it afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_tags_match_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewTagsMatchResultBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing from the layout.
    String id;
    // The first missing id breaks out with its field name in id. Because only ids and types are
    // checked, a tree inflated from the other tag layouts with the same six ids would also bind.
    missingId: {
      TextView emojiText = rootView.findViewById(R.id.emoji_text);
      if (emojiText == null) {
        id = "emojiText";
        break missingId;
      }

      View emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        id = "emptyView";
        break missingId;
      }

      ConstraintLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        id = "rootLayout";
        break missingId;
      }

      ConstraintLayout tagLayout = rootView.findViewById(R.id.tag_layout);
      if (tagLayout == null) {
        id = "tagLayout";
        break missingId;
      }

      TextView tagName = rootView.findViewById(R.id.tag_name);
      if (tagName == null) {
        id = "tagName";
        break missingId;
      }

      ImageView tagUrl = rootView.findViewById(R.id.tag_url);
      if (tagUrl == null) {
        id = "tagUrl";
        break missingId;
      }

      // Casting the root to ConstraintLayout comes after all lookups, so a wrong root type throws
      // ClassCastException only once every child was found.
      return new ItemNewTagsMatchResultBinding((ConstraintLayout) rootView, emojiText, emptyView,
          rootLayout, tagLayout, tagName, tagUrl);
    }
    // Example: with every child present except tag_layout, the message ends in tagLayout, and
    // tag_name and tag_url are not looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
