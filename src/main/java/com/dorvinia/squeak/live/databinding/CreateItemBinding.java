/*
 * Binds create_item, a ConstraintLayout row that holds a TextView, a nested ConstraintLayout and a
 * RoundImageView. inflate builds the tree and calls bind, which finds the three children and
 * either returns a binding or throws, naming the absent one.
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

public final class CreateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ConstraintLayout itemCreateGroup;

  @NonNull
  public final RoundImageView ivPortraitUrl;

  private CreateItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView groupName,
      @NonNull ConstraintLayout itemCreateGroup, @NonNull RoundImageView ivPortraitUrl) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.itemCreateGroup = itemCreateGroup;
    this.ivPortraitUrl = ivPortraitUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the addView call below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.create_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Each name is set before its lookup, so the thrown message names the view that was null. A
    // missing R.id.item_create_group is reported as itemCreateGroup.
    missingId: {
      missingId = "groupName";
      TextView groupName = rootView.findViewById(R.id.groupName);
      if (groupName == null) {
        break missingId;
      }

      missingId = "itemCreateGroup";
      ConstraintLayout itemCreateGroup = rootView.findViewById(R.id.item_create_group);
      if (itemCreateGroup == null) {
        break missingId;
      }

      missingId = "ivPortraitUrl";
      RoundImageView ivPortraitUrl = rootView.findViewById(R.id.ivPortraitUrl);
      if (ivPortraitUrl == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new CreateItemBinding((ConstraintLayout) rootView, groupName, itemCreateGroup,
          ivPortraitUrl);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
