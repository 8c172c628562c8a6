/*
 * Holds typed references to every required view of the live_groupspace_activity layout, including
 * two included sub-layouts that are wrapped in their own binding objects. inflate inflates the
 * layout and passes the root to bind. bind resolves nine children by ID in a fixed order, stopping
 * at the first absent one and throwing a NullPointerException that names it. Callers reach the
 * top-level view through getRoot and the children through the public final fields, which never
 * change after construction.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.dialog.GroupSpaceOperatorTipView;

public final class LiveGroupspaceActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGroupSpaceActivityRoot;

  /**
   * Binding for the included mini bar, built by its own bind from the view found under the
   * clMiniBar ID rather than stored as the raw view.
   */
  @NonNull
  public final LiveGroupspaceMiniBarLayoutBinding clMiniBar;

  @NonNull
  public final LiveGroupspaceTopBarLayoutBinding clTitleBar;

  @NonNull
  public final FrameLayout flFullScreenContainer;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final SlideUpLayout viewBottomChat;

  /**
   * Typed as a plain View, so bind looks it up without a cast.
   */
  @NonNull
  public final View viewBottomChatClick;

  @NonNull
  public final GroupSpaceOperatorTipView viewFullScreenOperatorTips;

  @NonNull
  public final ViewPager2 vpGroupSpace;

  /**
   * Private; only bind calls it, after every lookup has succeeded, so no argument reaches it as
   * null.
   */
  private LiveGroupspaceActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGroupSpaceActivityRoot,
      @NonNull LiveGroupspaceMiniBarLayoutBinding clMiniBar,
      @NonNull LiveGroupspaceTopBarLayoutBinding clTitleBar,
      @NonNull FrameLayout flFullScreenContainer, @NonNull Space spaceStatusBar,
      @NonNull SlideUpLayout viewBottomChat, @NonNull View viewBottomChatClick,
      @NonNull GroupSpaceOperatorTipView viewFullScreenOperatorTips,
      @NonNull ViewPager2 vpGroupSpace) {
    this.rootView = rootView;
    this.clGroupSpaceActivityRoot = clGroupSpaceActivityRoot;
    this.clMiniBar = clMiniBar;
    this.clTitleBar = clTitleBar;
    this.flFullScreenContainer = flFullScreenContainer;
    this.spaceStatusBar = spaceStatusBar;
    this.viewBottomChat = viewBottomChat;
    this.viewBottomChatClick = viewBottomChatClick;
    this.viewFullScreenOperatorTips = viewFullScreenOperatorTips;
    this.vpGroupSpace = vpGroupSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // attaching it. Attaching is done separately below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.live_groupspace_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceActivityBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // The labeled block turns each failed lookup into a jump to the single throw below, with
    // missingId already set to the name that failed.
    missingView: {
      missingId = "clGroupSpaceActivityRoot";
      ConstraintLayout clGroupSpaceActivityRoot = (ConstraintLayout) rootView.findViewById(R.id.clGroupSpaceActivityRoot);
      if (clGroupSpaceActivityRoot == null) {
        break missingView;
      }

      missingId = "clMiniBar";
      View clMiniBar = rootView.findViewById(R.id.clMiniBar);
      if (clMiniBar == null) {
        break missingView;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      LiveGroupspaceMiniBarLayoutBinding binding_clMiniBar = LiveGroupspaceMiniBarLayoutBinding.bind(clMiniBar);

      missingId = "clTitleBar";
      View clTitleBar = rootView.findViewById(R.id.clTitleBar);
      if (clTitleBar == null) {
        break missingView;
      }
      LiveGroupspaceTopBarLayoutBinding binding_clTitleBar = LiveGroupspaceTopBarLayoutBinding.bind(clTitleBar);

      missingId = "flFullScreenContainer";
      FrameLayout flFullScreenContainer = (FrameLayout) rootView.findViewById(R.id.flFullScreenContainer);
      if (flFullScreenContainer == null) {
        break missingView;
      }

      missingId = "spaceStatusBar";
      Space spaceStatusBar = (Space) rootView.findViewById(R.id.spaceStatusBar);
      if (spaceStatusBar == null) {
        break missingView;
      }

      missingId = "viewBottomChat";
      SlideUpLayout viewBottomChat = (SlideUpLayout) rootView.findViewById(R.id.viewBottomChat);
      if (viewBottomChat == null) {
        break missingView;
      }

      missingId = "viewBottomChatClick";
      View viewBottomChatClick = rootView.findViewById(R.id.viewBottomChatClick);
      if (viewBottomChatClick == null) {
        break missingView;
      }

      missingId = "viewFullScreenOperatorTips";
      GroupSpaceOperatorTipView viewFullScreenOperatorTips = (GroupSpaceOperatorTipView) rootView.findViewById(R.id.viewFullScreenOperatorTips);
      if (viewFullScreenOperatorTips == null) {
        break missingView;
      }

      missingId = "vpGroupSpace";
      ViewPager2 vpGroupSpace = (ViewPager2) rootView.findViewById(R.id.vpGroupSpace);
      if (vpGroupSpace == null) {
        break missingView;
      }

      // Casts rootView to ConstraintLayout; a different root type would throw ClassCastException
      // here even though all nine lookups passed.
      return new LiveGroupspaceActivityBinding((ConstraintLayout) rootView,
          clGroupSpaceActivityRoot, binding_clMiniBar, binding_clTitleBar, flFullScreenContainer,
          spaceStatusBar, viewBottomChat, viewBottomChatClick, viewFullScreenOperatorTips,
          vpGroupSpace);
    }
    // For example, if the first eight lookups succeed and vpGroupSpace is absent, missingId is
    // "vpGroupSpace" and the message reads "Missing required view with ID: vpGroupSpace".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
