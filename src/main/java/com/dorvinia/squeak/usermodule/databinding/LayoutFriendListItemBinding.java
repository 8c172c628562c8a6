/*
 * Binds the layout_friend_list_item layout: a ConstraintLayout root with a checkbox, an inner
 * ConstraintLayout named item, an image and a text view. inflate creates the tree, optionally adds
 * it to a parent, and passes the root to bind. bind resolves the four children by ID in field
 * order and builds the holder only when none is missing.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutFriendListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvNickName;

  private LayoutFriendListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbSelect, @NonNull ConstraintLayout item, @NonNull ImageView ivPortrait,
      @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.item = item;
    this.ivPortrait = ivPortrait;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFriendListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFriendListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the explicit addView below does it instead
    // and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_friend_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFriendListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its name in missingId, so a null result breaks out with the right
    // name, e.g. "ivPortrait" when cbSelect and item were found but the image was not.
    missingId: {
      missingId = "cbSelect";
      CheckBox cbSelect = rootView.findViewById(R.id.cbSelect);
      if (cbSelect == null) {
        break missingId;
      }

      missingId = "item";
      ConstraintLayout item = rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(R.id.tvNickName);
      if (tvNickName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new LayoutFriendListItemBinding((ConstraintLayout) rootView, cbSelect, item, ivPortrait,
          tvNickName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
