/*
 * Exposes the views of a game-list section as typed, final fields: a ConstraintLayout container,
 * three ConstraintLayout Groups, an IconFontTextView, two LottieAnimationViews, a RecyclerView and
 * five TextViews. Callers obtain an instance only through inflate or bind. inflate inflates the
 * layout without attaching it, attaches it by hand when asked, and delegates to bind. bind looks
 * up all thirteen children in a fixed order and stops at the first absent one, so a layout missing
 * several views reports only the earliest in that order.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutGameListBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout gameListDownloadRootView;

  /**
   * A Group draws nothing itself; changing its visibility is applied to every view it references
   * in the layout, so these three fields switch whole sets of views together.
   */
  @NonNull
  public final Group groupLoadingFailedGameList;

  @NonNull
  public final Group groupLoadingGameList;

  @NonNull
  public final Group groupSelectGame;

  @NonNull
  public final IconFontTextView ivGameListLoadFailed;

  /**
   * A LottieAnimationView, so animation playback methods are available on it without a cast.
   */
  @NonNull
  public final LottieAnimationView ivGameSelect;

  @NonNull
  public final LottieAnimationView ivLoadingBgView;

  @NonNull
  public final RecyclerView rvGameList;

  @NonNull
  public final TextView tvGameLoadFailedDesc;

  @NonNull
  public final TextView tvGameLoadFailedReLoad;

  @NonNull
  public final TextView tvGameLoadingFailedReturnText;

  @NonNull
  public final TextView tvGameLoadingText;

  @NonNull
  public final TextView tvSelectGameDesc;

  /**
   * Parameters follow the same order as the lookups in bind. Several share a type (five TextViews,
   * three Groups), so swapping two arguments of one type would still compile and would wire the
   * fields to the wrong views.
   */
  private LayoutGameListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gameListDownloadRootView,
      @NonNull Group groupLoadingFailedGameList, @NonNull Group groupLoadingGameList,
      @NonNull Group groupSelectGame, @NonNull IconFontTextView ivGameListLoadFailed,
      @NonNull LottieAnimationView ivGameSelect, @NonNull LottieAnimationView ivLoadingBgView,
      @NonNull RecyclerView rvGameList, @NonNull TextView tvGameLoadFailedDesc,
      @NonNull TextView tvGameLoadFailedReLoad, @NonNull TextView tvGameLoadingFailedReturnText,
      @NonNull TextView tvGameLoadingText, @NonNull TextView tvSelectGameDesc) {
    this.rootView = rootView;
    this.gameListDownloadRootView = gameListDownloadRootView;
    this.groupLoadingFailedGameList = groupLoadingFailedGameList;
    this.groupLoadingGameList = groupLoadingGameList;
    this.groupSelectGame = groupSelectGame;
    this.ivGameListLoadFailed = ivGameListLoadFailed;
    this.ivGameSelect = ivGameSelect;
    this.ivLoadingBgView = ivLoadingBgView;
    this.rvGameList = rvGameList;
    this.tvGameLoadFailedDesc = tvGameLoadFailedDesc;
    this.tvGameLoadFailedReLoad = tvGameLoadFailedReLoad;
    this.tvGameLoadingFailedReturnText = tvGameLoadingFailedReturnText;
    this.tvGameLoadingText = tvGameLoadingText;
    this.tvSelectGameDesc = tvSelectGameDesc;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    // Returns the root captured at bind time, typed as ConstraintLayout rather than the plain View
    // the ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static LayoutGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_game_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; addView appends the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameListBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    String missingId;
    missingId: {
      // Each lookup searches the whole tree under rootView, so views nested inside
      // gameListDownloadRootView or other containers are found as well as direct children.
      ConstraintLayout gameListDownloadRootView = rootView.findViewById(R.id.gameListDownloadRootView);
      if (gameListDownloadRootView == null) {
        missingId = "gameListDownloadRootView";
        break missingId;
      }
      Group groupLoadingFailedGameList = rootView.findViewById(R.id.groupLoadingFailedGameList);
      if (groupLoadingFailedGameList == null) {
        missingId = "groupLoadingFailedGameList";
        break missingId;
      }
      Group groupLoadingGameList = rootView.findViewById(R.id.groupLoadingGameList);
      if (groupLoadingGameList == null) {
        missingId = "groupLoadingGameList";
        break missingId;
      }
      Group groupSelectGame = rootView.findViewById(R.id.groupSelectGame);
      if (groupSelectGame == null) {
        missingId = "groupSelectGame";
        break missingId;
      }
      IconFontTextView ivGameListLoadFailed = rootView.findViewById(R.id.ivGameListLoadFailed);
      if (ivGameListLoadFailed == null) {
        missingId = "ivGameListLoadFailed";
        break missingId;
      }
      LottieAnimationView ivGameSelect = rootView.findViewById(R.id.ivGameSelect);
      if (ivGameSelect == null) {
        missingId = "ivGameSelect";
        break missingId;
      }
      LottieAnimationView ivLoadingBgView = rootView.findViewById(R.id.ivLoadingBgView);
      if (ivLoadingBgView == null) {
        missingId = "ivLoadingBgView";
        break missingId;
      }
      // Only located here; no adapter is attached by the binding.
      RecyclerView rvGameList = rootView.findViewById(R.id.rvGameList);
      if (rvGameList == null) {
        missingId = "rvGameList";
        break missingId;
      }
      TextView tvGameLoadFailedDesc = rootView.findViewById(R.id.tvGameLoadFailedDesc);
      if (tvGameLoadFailedDesc == null) {
        missingId = "tvGameLoadFailedDesc";
        break missingId;
      }
      TextView tvGameLoadFailedReLoad = rootView.findViewById(R.id.tvGameLoadFailedReLoad);
      if (tvGameLoadFailedReLoad == null) {
        missingId = "tvGameLoadFailedReLoad";
        break missingId;
      }
      TextView tvGameLoadingFailedReturnText = rootView.findViewById(R.id.tvGameLoadingFailedReturnText);
      if (tvGameLoadingFailedReturnText == null) {
        missingId = "tvGameLoadingFailedReturnText";
        break missingId;
      }
      TextView tvGameLoadingText = rootView.findViewById(R.id.tvGameLoadingText);
      if (tvGameLoadingText == null) {
        missingId = "tvGameLoadingText";
        break missingId;
      }
      TextView tvSelectGameDesc = rootView.findViewById(R.id.tvSelectGameDesc);
      if (tvSelectGameDesc == null) {
        missingId = "tvSelectGameDesc";
        break missingId;
      }
      // Reached only when all thirteen lookups returned non-null, which is what makes the @NonNull
      // field annotations hold.
      return new LayoutGameListBinding((ConstraintLayout) rootView, gameListDownloadRootView,
          groupLoadingFailedGameList, groupLoadingGameList, groupSelectGame, ivGameListLoadFailed,
          ivGameSelect, ivLoadingBgView, rvGameList, tvGameLoadFailedDesc, tvGameLoadFailedReLoad,
          tvGameLoadingFailedReturnText, tvGameLoadingText, tvSelectGameDesc);
    }
    // Example: if the first four lookups succeed and R.id.ivGameListLoadFailed is absent, the
    // remaining eight are never queried and the message reads "Missing required view with ID:
    // ivGameListLoadFailed".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
