/*
 * Binds the view_bg_music_item layout to seven typed child views under a ConstraintLayout root,
 * including an IconFontTextView and a LottieAnimationView. inflate creates the tree and hands the
 * root to bind. bind looks up the children in field order and either builds an instance with every
 * field set or throws, naming the first one missing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ViewBgMusicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftLoading;

  /**
   * Because findViewById also tests the root view itself, this can be the same object as getRoot()
   * if the root carries the item_container id.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  /**
   * This view comes from the Lottie library; the binding only locates it and does not load or
   * start any animation.
   */
  @NonNull
  public final LottieAnimationView lavPlaying;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvSingerName;

  @NonNull
  public final TextView tvSongName;

  private ViewBgMusicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftLoading, @NonNull ConstraintLayout itemContainer,
      @NonNull LottieAnimationView lavPlaying, @NonNull TextView tvDuration,
      @NonNull TextView tvOrder, @NonNull TextView tvSingerName, @NonNull TextView tvSongName) {
    this.rootView = rootView;
    this.iftLoading = iftLoading;
    this.itemContainer = itemContainer;
    this.lavPlaying = lavPlaying;
    this.tvDuration = tvDuration;
    this.tvOrder = tvOrder;
    this.tvSingerName = tvSingerName;
    this.tvSongName = tvSongName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBgMusicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout size is not applied until it is added to a parent with
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBgMusicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, so bind receives this layout's
    // root rather than the parent. A non-null parent is still used to build the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.view_bg_music_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBgMusicItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.iftLoading;
      missingId = "iftLoading";
      IconFontTextView iftLoading = rootView.findViewById(id);
      if (iftLoading == null) {
        break missingId;
      }

      // The resource id is item_container, while the reported name is itemContainer. Error
      // messages name fields, not XML ids.
      id = R.id.item_container;
      missingId = "itemContainer";
      ConstraintLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.lavPlaying;
      missingId = "lavPlaying";
      LottieAnimationView lavPlaying = rootView.findViewById(id);
      if (lavPlaying == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      missingId = "tvDuration";
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      // R.id.tv_order is also looked up by ViewCoinIncomeRankItemBinding. Each lookup searches
      // only its own root, so the shared id does not mix the two layouts.
      id = R.id.tv_order;
      missingId = "tvOrder";
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_singer_name;
      missingId = "tvSingerName";
      TextView tvSingerName = rootView.findViewById(id);
      if (tvSingerName == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      missingId = "tvSongName";
      TextView tvSongName = rootView.findViewById(id);
      if (tvSongName == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only here; a root of another class fails after all
      // seven children were found.
      return new ViewBgMusicItemBinding((ConstraintLayout) rootView, iftLoading, itemContainer,
          lavPlaying, tvDuration, tvOrder, tvSingerName, tvSongName);
    }
    // Example: if tv_singer_name is absent, the run passes iftLoading through tvOrder and then
    // throws "Missing required view with ID: tvSingerName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
