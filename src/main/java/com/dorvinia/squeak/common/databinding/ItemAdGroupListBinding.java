/*
 * Binds a list item layout: a ConstraintLayout root with a nested ConstraintLayout, an ImageView,
 * a LinearLayout and two TextViews, held in final fields. The inflate overloads inflate the item
 * and pass its root to bind. bind finds each child by ID and fails on the first one absent, so a
 * successful binding has every field non-null. getRoot returns the item's root view.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ItemAdGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the ID item. View.findViewById also matches the view it is called on, so if the
   * root itself carries that ID, this field and getRoot refer to the same view.
   */
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGroupName;

  private ItemAdGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout item, @NonNull ImageView ivPortrait,
      @NonNull LinearLayout llCount, @NonNull TextView tvCount, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.item = item;
    this.ivPortrait = ivPortrait;
    this.llCount = llCount;
    this.tvCount = tvCount;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come from no container and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for layout params. Attachment is done by addView when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ad_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdGroupListBinding bind(@NonNull View rootView) {
    String missingId;
    // IDs are checked in the order item, ivPortrait, llCount, tvCount, tvGroupName, and the first
    // null ends the block with its name. If llCount is missing, the exception reads "Missing
    // required view with ID: llCount", and the two TextViews are never searched.
    missingId: {
      ConstraintLayout item = rootView.findViewById(R.id.item);
      if (item == null) {
        missingId = "item";
        break missingId;
      }
      ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        missingId = "ivPortrait";
        break missingId;
      }
      LinearLayout llCount = rootView.findViewById(R.id.llCount);
      if (llCount == null) {
        missingId = "llCount";
        break missingId;
      }
      TextView tvCount = rootView.findViewById(R.id.tvCount);
      if (tvCount == null) {
        missingId = "tvCount";
        break missingId;
      }
      TextView tvGroupName = rootView.findViewById(R.id.tvGroupName);
      if (tvGroupName == null) {
        missingId = "tvGroupName";
        break missingId;
      }
      return new ItemAdGroupListBinding((ConstraintLayout) rootView, item, ivPortrait, llCount,
          tvCount, tvGroupName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
