/*
 * Binds the view_dialog_party_bg_music layout to eight typed child views under a ConstraintLayout
 * root: loading, empty and error widgets, a play/pause icon and a RecyclerView. inflate creates
 * the tree and passes its root to bind. bind resolves each child in field order and either returns
 * a fully populated instance or throws, naming the first missing one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ViewDialogPartyBgMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flEmpty;

  @NonNull
  public final IconFontTextView iftLoading;

  @NonNull
  public final IconFontTextView iftRetry;

  @NonNull
  public final IconFontTextView iftvPlayPause;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * No adapter or layout manager is set on this RecyclerView by the binding.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvTips;

  private ViewDialogPartyBgMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flEmpty, @NonNull IconFontTextView iftLoading,
      @NonNull IconFontTextView iftRetry, @NonNull IconFontTextView iftvPlayPause,
      @NonNull LinearLayout llLoading, @NonNull RecyclerView rvList, @NonNull TextView tvErrorTips,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.flEmpty = flEmpty;
    this.iftLoading = iftLoading;
    this.iftRetry = iftRetry;
    this.iftvPlayPause = iftvPlayPause;
    this.llLoading = llLoading;
    this.rvList = rvList;
    this.tvErrorTips = tvErrorTips;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogPartyBgMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML width and height do not become LayoutParams until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogPartyBgMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is this layout's root rather
    // than the parent. addView attaches it below, and throws if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.view_dialog_party_bg_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the RecyclerView was just inflated and has no rows yet, so its contents
    // cannot shadow any of this layout's ids during the lookups.
    return bind(root);
  }

  @NonNull
  public static ViewDialogPartyBgMusicBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.flEmpty;
      missingId = "flEmpty";
      FrameLayout flEmpty = rootView.findViewById(id);
      if (flEmpty == null) {
        break missingId;
      }

      // R.id.iftLoading is also used by ViewBgMusicItemBinding. findViewById returns the first
      // depth-first match under this root, so calling bind later on a tree with such a view ahead
      // of the dialog's own one would pick that view instead.
      id = R.id.iftLoading;
      missingId = "iftLoading";
      IconFontTextView iftLoading = rootView.findViewById(id);
      if (iftLoading == null) {
        break missingId;
      }

      id = R.id.iftRetry;
      missingId = "iftRetry";
      IconFontTextView iftRetry = rootView.findViewById(id);
      if (iftRetry == null) {
        break missingId;
      }

      // The resource id is iftv_play_pause, while errors report the field name iftvPlayPause.
      id = R.id.iftv_play_pause;
      missingId = "iftvPlayPause";
      IconFontTextView iftvPlayPause = rootView.findViewById(id);
      if (iftvPlayPause == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      missingId = "llLoading";
      LinearLayout llLoading = rootView.findViewById(id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.rv_list;
      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      missingId = "tvErrorTips";
      TextView tvErrorTips = rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      missingId = "tvTips";
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight children were found; a different
      // root class fails with ClassCastException here.
      return new ViewDialogPartyBgMusicBinding((ConstraintLayout) rootView, flEmpty, iftLoading,
          iftRetry, iftvPlayPause, llLoading, rvList, tvErrorTips, tvTips);
    }
    // Example: a layout without ll_loading or tv_tips throws "Missing required view with ID:
    // llLoading", since ll_loading is checked before tv_tips.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
