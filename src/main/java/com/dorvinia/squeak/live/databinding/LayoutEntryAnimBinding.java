/*
 * Binds the tree inflated from layout_entry_anim, a FrameLayout root, and exposes eleven
 * descendants. Among them are nested ConstraintLayout and FrameLayout containers, an ImageView, an
 * SVGAImageView, and two PatchedTextView names. As in the other bindings, both inflate paths end
 * in bind, and bind is the only caller of the private constructor. bind looks up the eleven ids
 * one after another and stops at the first missing one. Several resource ids here are snake_case
 * while the field names are camelCase, so the error message and the XML id can differ in form.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.live.R;

public final class LayoutEntryAnimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clEntryItem;

  @NonNull
  public final FrameLayout flEntryItem;

  @NonNull
  public final ConstraintLayout flGifItem;

  @NonNull
  public final FrameLayout flGifWealthLevel;

  @NonNull
  public final ConstraintLayout flNoGifItem;

  @NonNull
  public final FrameLayout flNoGifWealthLevel;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout svContent;

  @NonNull
  public final SVGAImageView svEntry;

  @NonNull
  public final PatchedTextView tvName;

  @NonNull
  public final PatchedTextView tvNameGif;

  /**
   * Parameters follow the field order, which also matches the lookup order in bind. All eleven
   * must be non-null, as bind guarantees.
   */
  private LayoutEntryAnimBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clEntryItem, @NonNull FrameLayout flEntryItem,
      @NonNull ConstraintLayout flGifItem, @NonNull FrameLayout flGifWealthLevel,
      @NonNull ConstraintLayout flNoGifItem, @NonNull FrameLayout flNoGifWealthLevel,
      @NonNull ImageView imageView, @NonNull ConstraintLayout svContent,
      @NonNull SVGAImageView svEntry, @NonNull PatchedTextView tvName,
      @NonNull PatchedTextView tvNameGif) {
    this.rootView = rootView;
    this.clEntryItem = clEntryItem;
    this.flEntryItem = flEntryItem;
    this.flGifItem = flGifItem;
    this.flGifWealthLevel = flGifWealthLevel;
    this.flNoGifItem = flNoGifItem;
    this.flNoGifWealthLevel = flNoGifWealthLevel;
    this.imageView = imageView;
    this.svContent = svContent;
    this.svEntry = svEntry;
    this.tvName = tvName;
    this.tvNameGif = tvNameGif;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEntryAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller receives a detached FrameLayout and must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEntryAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation. addView below does the
    // attaching, so root is the FrameLayout that bind casts.
    View root = inflater.inflate(R.layout.layout_entry_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEntryAnimBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    // The eleven lookups run in field order. The first null ends the block by break, so the views
    // after it are never searched.
    missingId: {
      // The lookup uses the snake_case resource id, but the reported name is the camelCase field
      // name. For example, a tree without R.id.cl_entry_item fails with "Missing required view
      // with ID: clEntryItem".
      id = R.id.cl_entry_item;
      missingId = "clEntryItem";
      ConstraintLayout clEntryItem = rootView.findViewById(id);
      if (clEntryItem == null) {
        break missingId;
      }

      id = R.id.fl_entry_item;
      missingId = "flEntryItem";
      FrameLayout flEntryItem = rootView.findViewById(id);
      if (flEntryItem == null) {
        break missingId;
      }

      id = R.id.fl_gif_item;
      missingId = "flGifItem";
      ConstraintLayout flGifItem = rootView.findViewById(id);
      if (flGifItem == null) {
        break missingId;
      }

      id = R.id.flGifWealthLevel;
      missingId = "flGifWealthLevel";
      FrameLayout flGifWealthLevel = rootView.findViewById(id);
      if (flGifWealthLevel == null) {
        break missingId;
      }

      id = R.id.fl_no_gif_item;
      missingId = "flNoGifItem";
      ConstraintLayout flNoGifItem = rootView.findViewById(id);
      if (flNoGifItem == null) {
        break missingId;
      }

      id = R.id.flNoGifWealthLevel;
      missingId = "flNoGifWealthLevel";
      FrameLayout flNoGifWealthLevel = rootView.findViewById(id);
      if (flNoGifWealthLevel == null) {
        break missingId;
      }

      id = R.id.imageView;
      missingId = "imageView";
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.svContent;
      missingId = "svContent";
      ConstraintLayout svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      // svEntry must resolve to an SVGAImageView. A view of another type under this id throws
      // ClassCastException at the assignment instead of breaking.
      id = R.id.svEntry;
      missingId = "svEntry";
      SVGAImageView svEntry = rootView.findViewById(id);
      if (svEntry == null) {
        break missingId;
      }

      id = R.id.tv_name;
      missingId = "tvName";
      PatchedTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_gif;
      missingId = "tvNameGif";
      PatchedTextView tvNameGif = rootView.findViewById(id);
      if (tvNameGif == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views. The cast then requires the
      // root to be a FrameLayout.
      return new LayoutEntryAnimBinding((FrameLayout) rootView, clEntryItem, flEntryItem,
          flGifItem, flGifWealthLevel, flNoGifItem, flNoGifWealthLevel, imageView, svContent,
          svEntry, tvName, tvNameGif);
    }
    // missingId is the field name from the last assignment before the break, such as "tvNameGif"
    // when only the final lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
