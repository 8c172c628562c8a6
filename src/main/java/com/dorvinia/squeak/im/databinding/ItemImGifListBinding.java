/*
 * Wraps the item_im_gif_list layout so callers get typed references instead of repeated id
 * lookups. inflate turns the resource into a view tree and passes its root to bind, which finds
 * the ConstraintLayout clItem and the two ImageViews and stores them, with the root, in final
 * fields. Whether a caller inflates through this class or passes an already-inflated root to bind,
 * each field is set once and is non-null.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ItemImGifListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivGifs;

  @NonNull
  public final ImageView ivGifsPreview;

  private ItemImGifListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem,
      @NonNull ImageView ivGifs, @NonNull ImageView ivGifsPreview) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivGifs = ivGifs;
    this.ivGifsPreview = ivGifsPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImGifListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImGifListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching because LayoutInflater.inflate with attachToRoot true
    // returns the parent, not the new view, and bind needs the layout's own root; parent still
    // supplies the root's layout params, and attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_im_gif_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImGifListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "clItem";
      ConstraintLayout clItem = rootView.findViewById(R.id.clItem);
      if (clItem == null) {
        break missingId;
      }

      missingId = "ivGifs";
      ImageView ivGifs = rootView.findViewById(R.id.ivGifs);
      if (ivGifs == null) {
        break missingId;
      }

      missingId = "ivGifsPreview";
      ImageView ivGifsPreview = rootView.findViewById(R.id.ivGifsPreview);
      if (ivGifsPreview == null) {
        break missingId;
      }

      // The cast assumes rootView is the root of item_im_gif_list; a root of another type fails
      // here with ClassCastException.
      return new ItemImGifListBinding((ConstraintLayout) rootView, clItem, ivGifs, ivGifsPreview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
