/*
 * Binds the R.layout.gift_target_item layout, whose FrameLayout root holds an IconFontTextView and
 * two ImageViews. inflate builds the layout, optionally attaches it to a parent, and hands its
 * root to bind. bind returns a binding only if all three children are found by ID and otherwise
 * throws, naming the first missing one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class GiftTargetItemBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so binding a view of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconFontTextView iftvTag;

  @NonNull
  public final ImageView ivCardImg;

  @NonNull
  public final ImageView ivSelector;

  private GiftTargetItemBinding(@NonNull FrameLayout rootView, @NonNull IconFontTextView iftvTag,
      @NonNull ImageView ivCardImg, @NonNull ImageView ivSelector) {
    this.rootView = rootView;
    this.iftvTag = iftvTag;
    this.ivCardImg = ivCardImg;
    this.ivSelector = ivSelector;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftTargetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftTargetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item's own root even when parent is given;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.gift_target_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftTargetItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "iftvTag";
      IconFontTextView iftvTag = rootView.findViewById(R.id.iftvTag);
      if (iftvTag == null) {
        break missingId;
      }

      missingId = "ivCardImg";
      ImageView ivCardImg = rootView.findViewById(R.id.ivCardImg);
      if (ivCardImg == null) {
        break missingId;
      }

      missingId = "ivSelector";
      ImageView ivSelector = rootView.findViewById(R.id.ivSelector);
      if (ivSelector == null) {
        break missingId;
      }

      return new GiftTargetItemBinding((FrameLayout) rootView, iftvTag, ivCardImg, ivSelector);
    }
    // Lookups run in field order, so if ivCardImg and ivSelector are both absent the message names
    // ivCardImg.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
