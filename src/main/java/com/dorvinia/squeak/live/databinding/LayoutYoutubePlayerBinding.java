/*
 * Holds direct references to the 31 required descendant views of layout_youtube_player plus its
 * PlayerRootConstraintLayout root, so callers reach them through fields instead of repeated
 * findViewById calls. The two inflate overloads build the view tree and funnel into bind, the
 * single place that resolves views and calls the private constructor. bind looks up every view in
 * the order the fields are declared and throws on the first one absent, so a binding either has
 * every field set or is never created. The fields are final and assigned once, so they keep
 * pointing at the views found at bind time.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.youtube.widget.DontDispatchedTouchEventFrameLayout;
import com.dorvinia.squeak.live.meet.youtube.widget.PlayerRootConstraintLayout;

public final class LayoutYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final PlayerRootConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFloatView;

  @NonNull
  public final SeekBar defaultSeekBar;

  @NonNull
  public final DontDispatchedTouchEventFrameLayout flPlayerContainer;

  /**
   * The four Guideline fields are views like the rest and are required by bind just the same, so
   * removing one from the layout makes binding fail.
   */
  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final IconFontTextView iftFullscreen;

  @NonNull
  public final IconFontTextView iftPlayOrPause;

  @NonNull
  public final IconFontTextView iftPlaylist;

  @NonNull
  public final IconFontTextView iftReport;

  @NonNull
  public final IconFontTextView iftSeekBack;

  @NonNull
  public final IconFontTextView iftSeekForward;

  @NonNull
  public final IconFontTextView iftvScreenShareController;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final ImageView ivYouTubeLogo;

  @NonNull
  public final LinearLayout llTitleBottomContainer;

  /**
   * Typed like the root but resolved separately from rootView; see the playerRoot lookup in bind
   * for when both refer to one view.
   */
  @NonNull
  public final PlayerRootConstraintLayout playerRoot;

  @NonNull
  public final CircleProgressBar progressBarLoading;

  @NonNull
  public final Space spaceSeekBarCenter;

  @NonNull
  public final TextView tvPauseTips;

  @NonNull
  public final TextView tvPlayedTime;

  @NonNull
  public final TextView tvSyncTips;

  @NonNull
  public final TextView tvTimeSeparator;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvYoutubeOperatorTips;

  @NonNull
  public final View viewShapeBottom;

  @NonNull
  public final View viewShapeTop;

  /**
   * Held like any other field; nothing here configures or releases the WebView, so its lifecycle
   * is left to whoever holds the binding.
   */
  @NonNull
  public final WebView webViewYouTube;

  /**
   * Only bind calls this, after every lookup succeeded, so each argument is non-null. Argument
   * order must match the call in bind because many parameters share a type: swapping two TextView
   * or IconFontTextView arguments would compile but bind the wrong views.
   */
  private LayoutYoutubePlayerBinding(@NonNull PlayerRootConstraintLayout rootView,
      @NonNull ConstraintLayout clFloatView, @NonNull SeekBar defaultSeekBar,
      @NonNull DontDispatchedTouchEventFrameLayout flPlayerContainer,
      @NonNull Guideline guideBottom, @NonNull Guideline guideEnd, @NonNull Guideline guideStart,
      @NonNull Guideline guideTop, @NonNull IconFontTextView iftClose,
      @NonNull IconFontTextView iftFullscreen, @NonNull IconFontTextView iftPlayOrPause,
      @NonNull IconFontTextView iftPlaylist, @NonNull IconFontTextView iftReport,
      @NonNull IconFontTextView iftSeekBack, @NonNull IconFontTextView iftSeekForward,
      @NonNull IconFontTextView iftvScreenShareController, @NonNull ImageView ivVideoCover,
      @NonNull ImageView ivYouTubeLogo, @NonNull LinearLayout llTitleBottomContainer,
      @NonNull PlayerRootConstraintLayout playerRoot,
      @NonNull CircleProgressBar progressBarLoading, @NonNull Space spaceSeekBarCenter,
      @NonNull TextView tvPauseTips, @NonNull TextView tvPlayedTime, @NonNull TextView tvSyncTips,
      @NonNull TextView tvTimeSeparator, @NonNull TextView tvTitle, @NonNull TextView tvTotalTime,
      @NonNull TextView tvYoutubeOperatorTips, @NonNull View viewShapeBottom,
      @NonNull View viewShapeTop, @NonNull WebView webViewYouTube) {
    this.rootView = rootView;
    this.clFloatView = clFloatView;
    this.defaultSeekBar = defaultSeekBar;
    this.flPlayerContainer = flPlayerContainer;
    this.guideBottom = guideBottom;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.guideTop = guideTop;
    this.iftClose = iftClose;
    this.iftFullscreen = iftFullscreen;
    this.iftPlayOrPause = iftPlayOrPause;
    this.iftPlaylist = iftPlaylist;
    this.iftReport = iftReport;
    this.iftSeekBack = iftSeekBack;
    this.iftSeekForward = iftSeekForward;
    this.iftvScreenShareController = iftvScreenShareController;
    this.ivVideoCover = ivVideoCover;
    this.ivYouTubeLogo = ivYouTubeLogo;
    this.llTitleBottomContainer = llTitleBottomContainer;
    this.playerRoot = playerRoot;
    this.progressBarLoading = progressBarLoading;
    this.spaceSeekBarCenter = spaceSeekBarCenter;
    this.tvPauseTips = tvPauseTips;
    this.tvPlayedTime = tvPlayedTime;
    this.tvSyncTips = tvSyncTips;
    this.tvTimeSeparator = tvTimeSeparator;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.tvYoutubeOperatorTips = tvYoutubeOperatorTips;
    this.viewShapeBottom = viewShapeBottom;
    this.viewShapeTop = viewShapeTop;
    this.webViewYouTube = webViewYouTube;
  }

  @Override
  @NonNull
  public PlayerRootConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root, so the root's XML
    // width and height are dropped and the container that later adds it supplies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because with true LayoutInflater
    // returns the parent instead of the inflated root and bind would search the wrong view. The
    // parent still supplies layout params, and addView below does the attaching, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutYoutubePlayerBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Every lookup writes id and missingId before searching, so a break leaves missingId naming
    // the first view that was not found, and the code after the block reports it. For a layout
    // missing both tvTitle and webViewYouTube, only tvTitle is reported.
    missingId: {
      id = R.id.clFloatView;
      missingId = "clFloatView";
      ConstraintLayout clFloatView = rootView.findViewById(id);
      if (clFloatView == null) {
        break missingId;
      }

      id = R.id.defaultSeekBar;
      missingId = "defaultSeekBar";
      SeekBar defaultSeekBar = rootView.findViewById(id);
      if (defaultSeekBar == null) {
        break missingId;
      }

      id = R.id.flPlayerContainer;
      missingId = "flPlayerContainer";
      // findViewById is generic here, so the assignment casts the result; a view with this id of a
      // different class throws ClassCastException at this line instead of being reported as
      // missing.
      DontDispatchedTouchEventFrameLayout flPlayerContainer = rootView.findViewById(id);
      if (flPlayerContainer == null) {
        break missingId;
      }

      id = R.id.guideBottom;
      missingId = "guideBottom";
      Guideline guideBottom = rootView.findViewById(id);
      if (guideBottom == null) {
        break missingId;
      }

      id = R.id.guideEnd;
      missingId = "guideEnd";
      Guideline guideEnd = rootView.findViewById(id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guideStart;
      missingId = "guideStart";
      Guideline guideStart = rootView.findViewById(id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.guideTop;
      missingId = "guideTop";
      Guideline guideTop = rootView.findViewById(id);
      if (guideTop == null) {
        break missingId;
      }

      // The eight IconFontTextView lookups from here through iftvScreenShareController differ only
      // in id. In this layout the ids equal the field names, so a reported name can be searched
      // for directly as an R.id entry.
      id = R.id.iftClose;
      missingId = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(id);
      if (iftClose == null) {
        break missingId;
      }

      id = R.id.iftFullscreen;
      missingId = "iftFullscreen";
      IconFontTextView iftFullscreen = rootView.findViewById(id);
      if (iftFullscreen == null) {
        break missingId;
      }

      id = R.id.iftPlayOrPause;
      missingId = "iftPlayOrPause";
      IconFontTextView iftPlayOrPause = rootView.findViewById(id);
      if (iftPlayOrPause == null) {
        break missingId;
      }

      id = R.id.iftPlaylist;
      missingId = "iftPlaylist";
      IconFontTextView iftPlaylist = rootView.findViewById(id);
      if (iftPlaylist == null) {
        break missingId;
      }

      id = R.id.iftReport;
      missingId = "iftReport";
      IconFontTextView iftReport = rootView.findViewById(id);
      if (iftReport == null) {
        break missingId;
      }

      id = R.id.iftSeekBack;
      missingId = "iftSeekBack";
      IconFontTextView iftSeekBack = rootView.findViewById(id);
      if (iftSeekBack == null) {
        break missingId;
      }

      id = R.id.iftSeekForward;
      missingId = "iftSeekForward";
      IconFontTextView iftSeekForward = rootView.findViewById(id);
      if (iftSeekForward == null) {
        break missingId;
      }

      id = R.id.iftvScreenShareController;
      missingId = "iftvScreenShareController";
      IconFontTextView iftvScreenShareController = rootView.findViewById(id);
      if (iftvScreenShareController == null) {
        break missingId;
      }

      id = R.id.ivVideoCover;
      missingId = "ivVideoCover";
      ImageView ivVideoCover = rootView.findViewById(id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.ivYouTubeLogo;
      missingId = "ivYouTubeLogo";
      ImageView ivYouTubeLogo = rootView.findViewById(id);
      if (ivYouTubeLogo == null) {
        break missingId;
      }

      id = R.id.llTitleBottomContainer;
      missingId = "llTitleBottomContainer";
      LinearLayout llTitleBottomContainer = rootView.findViewById(id);
      if (llTitleBottomContainer == null) {
        break missingId;
      }

      // View.findViewById also checks the view it is called on and searches depth-first, so if the
      // root itself carries R.id.playerRoot this field and getRoot() return the same object.
      id = R.id.playerRoot;
      missingId = "playerRoot";
      PlayerRootConstraintLayout playerRoot = rootView.findViewById(id);
      if (playerRoot == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      missingId = "progressBarLoading";
      CircleProgressBar progressBarLoading = rootView.findViewById(id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.spaceSeekBarCenter;
      missingId = "spaceSeekBarCenter";
      Space spaceSeekBarCenter = rootView.findViewById(id);
      if (spaceSeekBarCenter == null) {
        break missingId;
      }

      id = R.id.tvPauseTips;
      missingId = "tvPauseTips";
      TextView tvPauseTips = rootView.findViewById(id);
      if (tvPauseTips == null) {
        break missingId;
      }

      id = R.id.tvPlayedTime;
      missingId = "tvPlayedTime";
      TextView tvPlayedTime = rootView.findViewById(id);
      if (tvPlayedTime == null) {
        break missingId;
      }

      id = R.id.tvSyncTips;
      missingId = "tvSyncTips";
      TextView tvSyncTips = rootView.findViewById(id);
      if (tvSyncTips == null) {
        break missingId;
      }

      id = R.id.tvTimeSeparator;
      missingId = "tvTimeSeparator";
      TextView tvTimeSeparator = rootView.findViewById(id);
      if (tvTimeSeparator == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      missingId = "tvTotalTime";
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvYoutubeOperatorTips;
      missingId = "tvYoutubeOperatorTips";
      TextView tvYoutubeOperatorTips = rootView.findViewById(id);
      if (tvYoutubeOperatorTips == null) {
        break missingId;
      }

      // viewShapeBottom and viewShapeTop are typed as plain View, so any widget class with these
      // ids satisfies the lookup and only a missing id fails.
      id = R.id.viewShapeBottom;
      missingId = "viewShapeBottom";
      View viewShapeBottom = rootView.findViewById(id);
      if (viewShapeBottom == null) {
        break missingId;
      }

      id = R.id.viewShapeTop;
      missingId = "viewShapeTop";
      View viewShapeTop = rootView.findViewById(id);
      if (viewShapeTop == null) {
        break missingId;
      }

      id = R.id.webViewYouTube;
      missingId = "webViewYouTube";
      // Last of the 31 lookups; reaching the constructor below means none of them broke out of the
      // block.
      WebView webViewYouTube = rootView.findViewById(id);
      if (webViewYouTube == null) {
        break missingId;
      }

      // The cast requires bind's argument to be the layout root, a PlayerRootConstraintLayout;
      // passing any other view, such as one of its children, throws ClassCastException here only
      // after all lookups have run.
      return new LayoutYoutubePlayerBinding((PlayerRootConstraintLayout) rootView, clFloatView,
          defaultSeekBar, flPlayerContainer, guideBottom, guideEnd, guideStart, guideTop, iftClose,
          iftFullscreen, iftPlayOrPause, iftPlaylist, iftReport, iftSeekBack, iftSeekForward,
          iftvScreenShareController, ivVideoCover, ivYouTubeLogo, llTitleBottomContainer, playerRoot,
          progressBarLoading, spaceSeekBarCenter, tvPauseTips, tvPlayedTime, tvSyncTips,
          tvTimeSeparator, tvTitle, tvTotalTime, tvYoutubeOperatorTips, viewShapeBottom,
          viewShapeTop, webViewYouTube);
    }
    // Reached only through a break, so missingId always holds the name set by the last lookup
    // tried; a missing view surfaces to callers as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
