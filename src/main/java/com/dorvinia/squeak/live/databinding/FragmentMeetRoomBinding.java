/*
 * Gives typed access to the fragment_meet_room views: the root ConstraintLayout and twenty-nine
 * children, seven of them ViewStubs. inflate builds the layout, attaches it if asked, and passes
 * the root to bind. bind looks up each child by id in a fixed order and builds the binding only
 * when every lookup succeeds; otherwise it throws, naming the first missing field. Each field is
 * set once in the private constructor. A ViewStub field keeps pointing at the stub itself, not at
 * what the stub later inflates.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.views.GameMeetSeatViewContainer;
import com.dorvinia.squeak.live.meet.views.MeetRoomHeadView;
import com.dorvinia.squeak.live.meet.views.MeetSeatViewContainer;
import com.dorvinia.squeak.live.party.views.DanmuCountView;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsLayout;

public final class FragmentMeetRoomBinding implements ViewBinding {
  /**
   * This holds the cast form of the view passed to bind, so the layout's root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * When a stub is inflated it removes itself from the hierarchy and puts its layout in its place.
   * This field then points at a detached stub, so callers must keep the view that inflate returns.
   * Calling inflate again on the same stub throws IllegalStateException because the stub has no
   * parent.
   */
  @NonNull
  public final ViewStub bigAudiencePreviewViewStub;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final DanmuCountView danmuGiftLayout;

  /**
   * This is required alongside seatViewContainer. Removing either one from the layout makes bind
   * throw.
   */
  @NonNull
  public final GameMeetSeatViewContainer gameMeetSeatViewContainer;

  @NonNull
  public final IconFontTextView iftCloseParty;

  @NonNull
  public final IconFontTextView iftFeedBack;

  @NonNull
  public final IconFontTextView iftMiniParty;

  /**
   * Unlike the other ift fields, this is typed GradientIconFontTextView. The view under
   * iftYouthMode must be of that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GradientIconFontTextView iftYouthMode;

  @NonNull
  public final IconFontTextView iftvError;

  @NonNull
  public final ImageView ivRoomBackground;

  @NonNull
  public final PartyCommentsLayout liveChatLayout;

  @NonNull
  public final ConstraintLayout liveFragmentRootLayoutWrapper;

  @NonNull
  public final ViewStub liveViewstubSvgaAnim;

  @NonNull
  public final ViewStub liveViewstubWebAnim;

  @NonNull
  public final LinearLayout llNoNet;

  @NonNull
  public final ViewStub meetGamModeViewStub;

  @NonNull
  public final MeetRoomHeadView meetRoomHeadView;

  @NonNull
  public final MeetSeatViewContainer seatViewContainer;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ViewStub smallAudiencePreviewViewStub;

  @NonNull
  public final ViewStub smallHostPreviewViewStub;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final View vCommonFakeBg;

  @NonNull
  public final View vWebViewTopLine;

  @NonNull
  public final FrameLayout viewLiveSlidePrepareLoadingRootView;

  @NonNull
  public final ViewStub viewStubWechatPay;

  /**
   * This is typed as plain View, so any view type under youtubeHolder passes bind, and callers
   * must cast it themselves to reach anything more specific.
   */
  @NonNull
  public final View youtubeHolder;

  @NonNull
  public final FrameLayout youtubeViewContainer;

  /**
   * Only bind calls this, after all twenty-nine lookups have returned a view. The argument order
   * must match this list exactly, because several parameters share a type, such as the seven
   * ViewStubs and four IconFontTextViews. A swap would still compile but would wire fields to the
   * wrong views.
   */
  private FragmentMeetRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub bigAudiencePreviewViewStub, @NonNull ConstraintLayout clMainContent,
      @NonNull DanmuCountView danmuGiftLayout,
      @NonNull GameMeetSeatViewContainer gameMeetSeatViewContainer,
      @NonNull IconFontTextView iftCloseParty, @NonNull IconFontTextView iftFeedBack,
      @NonNull IconFontTextView iftMiniParty, @NonNull GradientIconFontTextView iftYouthMode,
      @NonNull IconFontTextView iftvError, @NonNull ImageView ivRoomBackground,
      @NonNull PartyCommentsLayout liveChatLayout,
      @NonNull ConstraintLayout liveFragmentRootLayoutWrapper,
      @NonNull ViewStub liveViewstubSvgaAnim, @NonNull ViewStub liveViewstubWebAnim,
      @NonNull LinearLayout llNoNet, @NonNull ViewStub meetGamModeViewStub,
      @NonNull MeetRoomHeadView meetRoomHeadView, @NonNull MeetSeatViewContainer seatViewContainer,
      @NonNull AppCompatSeekBar seekBar, @NonNull ViewStub smallAudiencePreviewViewStub,
      @NonNull ViewStub smallHostPreviewViewStub, @NonNull TextView tvErrorTips,
      @NonNull TextView tvRetry, @NonNull View vCommonFakeBg, @NonNull View vWebViewTopLine,
      @NonNull FrameLayout viewLiveSlidePrepareLoadingRootView,
      @NonNull ViewStub viewStubWechatPay, @NonNull View youtubeHolder,
      @NonNull FrameLayout youtubeViewContainer) {
    this.rootView = rootView;
    this.bigAudiencePreviewViewStub = bigAudiencePreviewViewStub;
    this.clMainContent = clMainContent;
    this.danmuGiftLayout = danmuGiftLayout;
    this.gameMeetSeatViewContainer = gameMeetSeatViewContainer;
    this.iftCloseParty = iftCloseParty;
    this.iftFeedBack = iftFeedBack;
    this.iftMiniParty = iftMiniParty;
    this.iftYouthMode = iftYouthMode;
    this.iftvError = iftvError;
    this.ivRoomBackground = ivRoomBackground;
    this.liveChatLayout = liveChatLayout;
    this.liveFragmentRootLayoutWrapper = liveFragmentRootLayoutWrapper;
    this.liveViewstubSvgaAnim = liveViewstubSvgaAnim;
    this.liveViewstubWebAnim = liveViewstubWebAnim;
    this.llNoNet = llNoNet;
    this.meetGamModeViewStub = meetGamModeViewStub;
    this.meetRoomHeadView = meetRoomHeadView;
    this.seatViewContainer = seatViewContainer;
    this.seekBar = seekBar;
    this.smallAudiencePreviewViewStub = smallAudiencePreviewViewStub;
    this.smallHostPreviewViewStub = smallHostPreviewViewStub;
    this.tvErrorTips = tvErrorTips;
    this.tvRetry = tvRetry;
    this.vCommonFakeBg = vCommonFakeBg;
    this.vWebViewTopLine = vWebViewTopLine;
    this.viewLiveSlidePrepareLoadingRootView = viewLiveSlidePrepareLoadingRootView;
    this.viewStubWechatPay = viewStubWechatPay;
    this.youtubeHolder = youtubeHolder;
    this.youtubeViewContainer = youtubeViewContainer;
  }

  /**
   * This returns the root narrowed to ConstraintLayout through a covariant return, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container. Use the three-argument form
   * when the view is going into a ViewGroup.
   */
  @NonNull
  public static FragmentMeetRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the root is returned on its own. The parent is used
    // only to build matching layout params.
    View root = inflater.inflate(R.layout.fragment_meet_room, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must not be null or a
      // NullPointerException is thrown.
      parent.addView(root);
    }
    // Binding happens after attaching, so a layout missing an id throws while the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * The lookups run in the order written, and only the first failure is reported. For example, if
   * both seekBar and tvRetry are missing, the exception names seekBar, and tvRetry shows up only
   * after seekBar is restored. A view found under the right id but with the wrong type throws
   * ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentMeetRoomBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    int id;
    String missingName;
    // Any failed check breaks out of this block, past the return, to the throw at the end with
    // missingName set for that check.
    missingId: {
      // The stubs must still be stubs when bind runs. Once any of them has been inflated, no
      // ViewStub remains under its id, so binding the same tree again fails at that stub.
      id = R.id.bigAudiencePreviewViewStub;
      // The name is assigned before the lookup so that, if this returns null, the break leaves the
      // correct name behind.
      missingName = "bigAudiencePreviewViewStub";
      ViewStub bigAudiencePreviewViewStub = rootView.findViewById(id);
      if (bigAudiencePreviewViewStub == null) {
        break missingId;
      }

      id = R.id.clMainContent;
      missingName = "clMainContent";
      ConstraintLayout clMainContent = rootView.findViewById(id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.danmuGiftLayout;
      missingName = "danmuGiftLayout";
      DanmuCountView danmuGiftLayout = rootView.findViewById(id);
      if (danmuGiftLayout == null) {
        break missingId;
      }

      id = R.id.gameMeetSeatViewContainer;
      missingName = "gameMeetSeatViewContainer";
      GameMeetSeatViewContainer gameMeetSeatViewContainer = rootView.findViewById(id);
      if (gameMeetSeatViewContainer == null) {
        break missingId;
      }

      id = R.id.iftCloseParty;
      missingName = "iftCloseParty";
      IconFontTextView iftCloseParty = rootView.findViewById(id);
      if (iftCloseParty == null) {
        break missingId;
      }

      id = R.id.iftFeedBack;
      missingName = "iftFeedBack";
      IconFontTextView iftFeedBack = rootView.findViewById(id);
      if (iftFeedBack == null) {
        break missingId;
      }

      id = R.id.iftMiniParty;
      missingName = "iftMiniParty";
      IconFontTextView iftMiniParty = rootView.findViewById(id);
      if (iftMiniParty == null) {
        break missingId;
      }

      id = R.id.iftYouthMode;
      missingName = "iftYouthMode";
      GradientIconFontTextView iftYouthMode = rootView.findViewById(id);
      if (iftYouthMode == null) {
        break missingId;
      }

      // The field name is the camel-case form of the id, so a missing view here is reported as
      // "Missing required view with ID: iftvError", not as iftv_error.
      id = R.id.iftv_error;
      missingName = "iftvError";
      IconFontTextView iftvError = rootView.findViewById(id);
      if (iftvError == null) {
        break missingId;
      }

      id = R.id.ivRoomBackground;
      missingName = "ivRoomBackground";
      ImageView ivRoomBackground = rootView.findViewById(id);
      if (ivRoomBackground == null) {
        break missingId;
      }

      id = R.id.liveChatLayout;
      missingName = "liveChatLayout";
      PartyCommentsLayout liveChatLayout = rootView.findViewById(id);
      if (liveChatLayout == null) {
        break missingId;
      }

      // The field name drops the underscores of the id, so a failure here reports
      // liveFragmentRootLayoutWrapper rather than live_fragment_root_layout_wrapper.
      id = R.id.live_fragment_root_layout_wrapper;
      missingName = "liveFragmentRootLayoutWrapper";
      ConstraintLayout liveFragmentRootLayoutWrapper = rootView.findViewById(id);
      if (liveFragmentRootLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.live_viewstub_svga_anim;
      missingName = "liveViewstubSvgaAnim";
      ViewStub liveViewstubSvgaAnim = rootView.findViewById(id);
      if (liveViewstubSvgaAnim == null) {
        break missingId;
      }

      id = R.id.live_viewstub_web_anim;
      missingName = "liveViewstubWebAnim";
      ViewStub liveViewstubWebAnim = rootView.findViewById(id);
      if (liveViewstubWebAnim == null) {
        break missingId;
      }

      id = R.id.llNoNet;
      missingName = "llNoNet";
      LinearLayout llNoNet = rootView.findViewById(id);
      if (llNoNet == null) {
        break missingId;
      }

      id = R.id.meetGamModeViewStub;
      missingName = "meetGamModeViewStub";
      ViewStub meetGamModeViewStub = rootView.findViewById(id);
      if (meetGamModeViewStub == null) {
        break missingId;
      }

      id = R.id.meetRoomHeadView;
      missingName = "meetRoomHeadView";
      MeetRoomHeadView meetRoomHeadView = rootView.findViewById(id);
      if (meetRoomHeadView == null) {
        break missingId;
      }

      // This is typed MeetSeatViewContainer, while the earlier lookup under
      // gameMeetSeatViewContainer uses GameMeetSeatViewContainer. Each id must hold its own
      // matching type.
      id = R.id.seatViewContainer;
      missingName = "seatViewContainer";
      MeetSeatViewContainer seatViewContainer = rootView.findViewById(id);
      if (seatViewContainer == null) {
        break missingId;
      }

      id = R.id.seekBar;
      missingName = "seekBar";
      AppCompatSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.smallAudiencePreviewViewStub;
      missingName = "smallAudiencePreviewViewStub";
      ViewStub smallAudiencePreviewViewStub = rootView.findViewById(id);
      if (smallAudiencePreviewViewStub == null) {
        break missingId;
      }

      id = R.id.smallHostPreviewViewStub;
      missingName = "smallHostPreviewViewStub";
      ViewStub smallHostPreviewViewStub = rootView.findViewById(id);
      if (smallHostPreviewViewStub == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      missingName = "tvErrorTips";
      TextView tvErrorTips = rootView.findViewById(id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      missingName = "tvRetry";
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.vCommonFakeBg;
      missingName = "vCommonFakeBg";
      View vCommonFakeBg = rootView.findViewById(id);
      if (vCommonFakeBg == null) {
        break missingId;
      }

      id = R.id.vWebViewTopLine;
      missingName = "vWebViewTopLine";
      View vWebViewTopLine = rootView.findViewById(id);
      if (vWebViewTopLine == null) {
        break missingId;
      }

      // A failure here reports viewLiveSlidePrepareLoadingRootView, the camel-case form of
      // view_live_slide_prepare_loading_root_view.
      id = R.id.view_live_slide_prepare_loading_root_view;
      missingName = "viewLiveSlidePrepareLoadingRootView";
      FrameLayout viewLiveSlidePrepareLoadingRootView = rootView.findViewById(id);
      if (viewLiveSlidePrepareLoadingRootView == null) {
        break missingId;
      }

      id = R.id.viewStubWechatPay;
      missingName = "viewStubWechatPay";
      ViewStub viewStubWechatPay = rootView.findViewById(id);
      if (viewStubWechatPay == null) {
        break missingId;
      }

      id = R.id.youtubeHolder;
      missingName = "youtubeHolder";
      View youtubeHolder = rootView.findViewById(id);
      if (youtubeHolder == null) {
        break missingId;
      }

      // This is the last of the twenty-nine lookups. A missing view here is reported only if every
      // earlier one was found.
      id = R.id.youtubeViewContainer;
      missingName = "youtubeViewContainer";
      FrameLayout youtubeViewContainer = rootView.findViewById(id);
      if (youtubeViewContainer == null) {
        break missingId;
      }

      // This is reached only when all lookups succeeded. The root is cast here, so a
      // non-ConstraintLayout root fails even with every child present.
      return new FragmentMeetRoomBinding((ConstraintLayout) rootView, bigAudiencePreviewViewStub,
          clMainContent, danmuGiftLayout, gameMeetSeatViewContainer, iftCloseParty, iftFeedBack,
          iftMiniParty, iftYouthMode, iftvError, ivRoomBackground, liveChatLayout,
          liveFragmentRootLayoutWrapper, liveViewstubSvgaAnim, liveViewstubWebAnim, llNoNet,
          meetGamModeViewStub, meetRoomHeadView, seatViewContainer, seekBar,
          smallAudiencePreviewViewStub, smallHostPreviewViewStub, tvErrorTips, tvRetry,
          vCommonFakeBg, vWebViewTopLine, viewLiveSlidePrepareLoadingRootView, viewStubWechatPay,
          youtubeHolder, youtubeViewContainer);
    }
    // Every break is preceded by an assignment to missingName, so the message always carries the
    // field name of the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
