/*
 * Binds the layout_group_user_center_list_item layout: a ConstraintLayout row holding an inner
 * ConstraintLayout, a portrait ImageView and two TextViews. inflate creates the tree and passes it
 * to bind. bind resolves the four children in a fixed order and builds the binding, or throws
 * naming the first child it could not find.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutGroupUserCenterListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with R.id.item, kept apart from the root that getRoot returns. findViewById also
   * checks the root itself, so the two can be the same object.
   */
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final TextView tvGroupTag;

  @NonNull
  public final TextView tvNickName;

  private LayoutGroupUserCenterListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout item, @NonNull ImageView ivPortrait, @NonNull TextView tvGroupTag,
      @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.item = item;
    this.ivPortrait = ivPortrait;
    this.tvGroupTag = tvGroupTag;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupUserCenterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupUserCenterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies layout params. The addView below attaches when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_group_user_center_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupUserCenterListItemBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Each name is stored before its lookup, so a break leaves missingId naming the first absent
    // view. If ivPortrait is absent, the two TextViews are never looked up.
    missingId: {
      missingId = "item";
      ConstraintLayout item = (ConstraintLayout) rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "tvGroupTag";
      TextView tvGroupTag = (TextView) rootView.findViewById(R.id.tvGroupTag);
      if (tvGroupTag == null) {
        break missingId;
      }

      missingId = "tvNickName";
      TextView tvNickName = (TextView) rootView.findViewById(R.id.tvNickName);
      if (tvNickName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other class throws
      // ClassCastException here.
      return new LayoutGroupUserCenterListItemBinding((ConstraintLayout) rootView, item, ivPortrait,
          tvGroupTag, tvNickName);
    }
    // Reached only through a break, for example "Missing required view with ID: tvNickName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
