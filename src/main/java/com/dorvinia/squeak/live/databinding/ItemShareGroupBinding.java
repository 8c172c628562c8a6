/*
 * Binds the item_share_group layout to typed references for four of its children: the group name
 * and tag text views, a nested ConstraintLayout and a RoundImageView. The inflate methods build
 * the root and pass it to bind, and bind may also be called on an existing root. bind checks each
 * view in order and either returns an instance with every field set or throws, naming the first
 * missing view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.RoundImageView;
import com.dorvinia.squeak.live.R;

public final class ItemShareGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ConstraintLayout itemShareGroup;

  @NonNull
  public final RoundImageView ivPortraitUrl;

  @NonNull
  public final TextView tvMyGroupTag;

  /**
   * Private, so only bind creates instances, and only after all four lookups succeed.
   */
  private ItemShareGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView groupName,
      @NonNull ConstraintLayout itemShareGroup, @NonNull RoundImageView ivPortraitUrl,
      @NonNull TextView tvMyGroupTag) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.itemShareGroup = itemShareGroup;
    this.ivPortraitUrl = ivPortraitUrl;
    this.tvMyGroupTag = tvMyGroupTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attachment is handled below, so the root
    // is added no more than once.
    View root = inflater.inflate(R.layout.item_share_group, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      missingId = "groupName";
      TextView groupName = rootView.findViewById(R.id.groupName);
      if (groupName == null) {
        break missingId;
      }

      missingId = "itemShareGroup";
      // findViewById also matches the view it is called on, so this lookup succeeds if the root
      // itself has the item_share_group id. A missing view is reported as "itemShareGroup", not by
      // its resource id.
      ConstraintLayout itemShareGroup = rootView.findViewById(R.id.item_share_group);
      if (itemShareGroup == null) {
        break missingId;
      }

      missingId = "ivPortraitUrl";
      RoundImageView ivPortraitUrl = rootView.findViewById(R.id.ivPortraitUrl);
      if (ivPortraitUrl == null) {
        break missingId;
      }

      missingId = "tvMyGroupTag";
      TextView tvMyGroupTag = rootView.findViewById(R.id.tvMyGroupTag);
      if (tvMyGroupTag == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all four
      // children exist.
      return new ItemShareGroupBinding((ConstraintLayout) rootView, groupName, itemShareGroup,
          ivPortraitUrl, tvMyGroupTag);
    }
    // Reached only through a break, with missingId naming the first absent view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
