/*
 * Binds the create_tag_layout tree, giving typed access to its RelativeLayout root, the nested
 * rlCreateTag layout and the addTag icon-font view. inflate builds the tree and defers to bind.
 * bind is the only path to the private constructor, so a returned instance has every view
 * resolved. The root's RelativeLayout type comes from the cast in bind, not from any check
 * beforehand.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class CreateTagLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView addTag;

  @NonNull
  public final RelativeLayout rlCreateTag;

  private CreateTagLayoutBinding(@NonNull RelativeLayout rootView, @NonNull IconFontTextView addTag,
      @NonNull RelativeLayout rlCreateTag) {
    this.rootView = rootView;
    this.addTag = addTag;
    this.rlCreateTag = rlCreateTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateTagLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "addTag";
      IconFontTextView addTag = rootView.findViewById(R.id.add_tag);
      if (addTag == null) {
        break missingId;
      }

      missingId = "rlCreateTag";
      RelativeLayout rlCreateTag = rootView.findViewById(R.id.rlCreateTag);
      if (rlCreateTag == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout. Any other root type
      // makes this line throw ClassCastException even though both children were found.
      return new CreateTagLayoutBinding((RelativeLayout) rootView, addTag, rlCreateTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
