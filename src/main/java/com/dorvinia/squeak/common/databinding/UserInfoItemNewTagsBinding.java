/*
 * Binds the user_info_item_new_tags layout, rooted at a ConstraintLayout, to six typed child
 * fields. These are the clRoot container, an IconFontTextView, an ImageView, two TextViews and a
 * plain View. inflate builds the tree and bind resolves each child by ID. bind stops at the first
 * missing child with a NullPointerException that carries its field name.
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

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class UserInfoItemNewTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final IconFontTextView iftvTagIcon;

  @NonNull
  public final ImageView ivTagIcon;

  @NonNull
  public final TextView tvTagIcon;

  @NonNull
  public final TextView tvTagName;

  @NonNull
  public final View viewBg;

  private UserInfoItemNewTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull IconFontTextView iftvTagIcon,
      @NonNull ImageView ivTagIcon, @NonNull TextView tvTagIcon, @NonNull TextView tvTagName,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.iftvTagIcon = iftvTagIcon;
    this.ivTagIcon = ivTagIcon;
    this.tvTagIcon = tvTagIcon;
    this.tvTagName = tvTagName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoItemNewTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater builds no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoItemNewTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params only; attachment waits for the addView
    // below so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.user_info_item_new_tags, parent, false);
    // Needs a non-null parent when true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoItemNewTagsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    String name;
    missingId: {
      // Lookups run in declaration order; the first null leaves the block with id and name still
      // describing that child.
      id = R.id.clRoot;
      name = "clRoot";
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.iftvTagIcon;
      name = "iftvTagIcon";
      IconFontTextView iftvTagIcon = rootView.findViewById(id);
      if (iftvTagIcon == null) {
        break missingId;
      }

      id = R.id.ivTagIcon;
      name = "ivTagIcon";
      ImageView ivTagIcon = rootView.findViewById(id);
      if (ivTagIcon == null) {
        break missingId;
      }

      id = R.id.tvTagIcon;
      name = "tvTagIcon";
      TextView tvTagIcon = rootView.findViewById(id);
      if (tvTagIcon == null) {
        break missingId;
      }

      id = R.id.tvTagName;
      name = "tvTagName";
      TextView tvTagName = rootView.findViewById(id);
      if (tvTagName == null) {
        break missingId;
      }

      id = R.id.viewBg;
      name = "viewBg";
      // Declared as plain View, this lookup accepts any view class carrying the viewBg ID.
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // All six children were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new UserInfoItemNewTagsBinding((ConstraintLayout) rootView, clRoot, iftvTagIcon,
          ivTagIcon, tvTagIcon, tvTagName, viewBg);
    }
    // Only reachable by break, so name is always set here; a missing tvTagName gives Missing
    // required view with ID: tvTagName.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
