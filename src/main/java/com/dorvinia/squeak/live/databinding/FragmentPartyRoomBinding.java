/*
 * Ties the views of the party room layout to typed fields so callers reach each one without
 * searching the tree again. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up every required view under the root by resource ID in a fixed order. It stops at the
 * first lookup that returns null and throws with that view's field name; otherwise it passes all
 * the views to the private constructor. The resulting object only holds final references, and
 * getRoot returns the outer FrameLayout that the layout's top element has to be.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.view.banner.BannerViewPager;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.SeatReceiveGiftLayout;
import com.dorvinia.squeak.live.myroom.views.GameSeatViewContainer;
import com.dorvinia.squeak.live.myroom.views.PartyCountDownBeanLayout;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.views.DanmuCountView;
import com.dorvinia.squeak.live.party.views.OperationDialogView;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsLayout;

/**
 * Each instance belongs to one inflated view tree: fields are assigned once in the constructor and
 * never reassigned, so inflating the layout again needs a new binding.
 */
public final class FragmentPartyRoomBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed FrameLayout because bind casts whatever root
   * it receives to FrameLayout before constructing.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field may be marked non-null because bind throws instead of constructing whenever
   * any lookup, this ConstraintLayout helper included, comes back null.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clCloseShare;

  @NonNull
  public final ConstraintLayout clCoin;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final DanmuCountView danmuGiftLayout;

  @NonNull
  public final ImageView entModeWaveBack;

  /**
   * Declared as ConstraintLayout, so the view with this ID in the layout must be one; bind's
   * assignment fails with a cast error otherwise.
   */
  @NonNull
  public final ConstraintLayout flBaseExtraInfoContainer;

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
  public final GameSeatViewContainer gameSeatViewContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SeatReceiveGiftLayout hostReceiveGiftLayout;

  @NonNull
  public final IconFontTextView iftPendantClose;

  @NonNull
  public final IconFontTextView iftShare;

  @NonNull
  public final GradientIconFontTextView iftYouthMode;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivGameEntry;

  /**
   * This and the three numbered portraits below are separate fields with no array or list, so code
   * that treats them alike has to name all four.
   */
  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView ivPortrait1;

  @NonNull
  public final ImageView ivPortrait2;

  @NonNull
  public final ImageView ivPortrait3;

  @NonNull
  public final ImageView ivRoomBackground;

  @NonNull
  public final ConstraintLayout layoutRoomOwner;

  @NonNull
  public final PartyCommentsLayout liveChatLayout;

  @NonNull
  public final FrameLayout liveFragmentRootLayoutWrapper;

  /**
   * Holds the stub object itself; after ViewStub.inflate the stub leaves the hierarchy, and this
   * field still points at the stub rather than the view it produced.
   */
  @NonNull
  public final ViewStub liveViewstubWebAnim;

  @NonNull
  public final LinearLayout llLockTip;

  @NonNull
  public final LottieAnimationView lottieDuobaoGameEntry;

  @NonNull
  public final OperationDialogView operationDialog;

  @NonNull
  public final IconFontTextView optMore;

  @NonNull
  public final PartyCountDownBeanLayout partyCountDownLayout;

  @NonNull
  public final RelativeLayout rlDuobaoGameEntry;

  @NonNull
  public final RelativeLayout rlGameEntry;

  @NonNull
  public final SeatViewContainer seatViewContainer;

  @NonNull
  public final SVGAImageView sivGameEntry;

  /**
   * Typed as plain View, so only View methods are reachable here without a cast.
   */
  @NonNull
  public final View statusPointView;

  @NonNull
  public final IconFontTextView tvCloseParty;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvFollowOwner;

  @NonNull
  public final PatchedTextView tvName;

  @NonNull
  public final PatchedTextView tvNameGif;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvPartyIntroduce;

  @NonNull
  public final TextView tvTiyaId;

  @NonNull
  public final TextView tvVisitorCount;

  @NonNull
  public final View vCommonFakeBg;

  @NonNull
  public final ConstraintLayout viewLlPendantContainer;

  @NonNull
  public final BannerViewPager viewPartyBannerViewPager;

  @NonNull
  public final NormalIndicator viewPartyIndicator;

  /**
   * Like the other two stubs, it is only findable by bind while it has not yet been inflated.
   */
  @NonNull
  public final ViewStub viewStubGamMode;

  @NonNull
  public final ViewStub viewStubWechatPay;

  @NonNull
  public final IconFontTextView visitorTag;

  /**
   * Private, so bind is the only way in; arguments are positional and many share a type (several
   * ImageView, ConstraintLayout and TextView), so swapping two in bind's call would compile and
   * silently bind the wrong views.
   */
  private FragmentPartyRoomBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout clCloseShare, @NonNull ConstraintLayout clCoin,
      @NonNull ConstraintLayout clMainContent, @NonNull DanmuCountView danmuGiftLayout,
      @NonNull ImageView entModeWaveBack, @NonNull ConstraintLayout flBaseExtraInfoContainer,
      @NonNull FrameLayout flEntryItem, @NonNull ConstraintLayout flGifItem,
      @NonNull FrameLayout flGifWealthLevel, @NonNull ConstraintLayout flNoGifItem,
      @NonNull FrameLayout flNoGifWealthLevel, @NonNull GameSeatViewContainer gameSeatViewContainer,
      @NonNull Guideline guideline, @NonNull SeatReceiveGiftLayout hostReceiveGiftLayout,
      @NonNull IconFontTextView iftPendantClose, @NonNull IconFontTextView iftShare,
      @NonNull GradientIconFontTextView iftYouthMode, @NonNull ImageView imageView,
      @NonNull ImageView ivCoin, @NonNull ImageView ivGameEntry, @NonNull ImageView ivPortrait,
      @NonNull ImageView ivPortrait1, @NonNull ImageView ivPortrait2, @NonNull ImageView ivPortrait3,
      @NonNull ImageView ivRoomBackground, @NonNull ConstraintLayout layoutRoomOwner,
      @NonNull PartyCommentsLayout liveChatLayout,
      @NonNull FrameLayout liveFragmentRootLayoutWrapper, @NonNull ViewStub liveViewstubWebAnim,
      @NonNull LinearLayout llLockTip, @NonNull LottieAnimationView lottieDuobaoGameEntry,
      @NonNull OperationDialogView operationDialog, @NonNull IconFontTextView optMore,
      @NonNull PartyCountDownBeanLayout partyCountDownLayout,
      @NonNull RelativeLayout rlDuobaoGameEntry, @NonNull RelativeLayout rlGameEntry,
      @NonNull SeatViewContainer seatViewContainer, @NonNull SVGAImageView sivGameEntry,
      @NonNull View statusPointView, @NonNull IconFontTextView tvCloseParty,
      @NonNull TextView tvCoin, @NonNull TextView tvFollowOwner, @NonNull PatchedTextView tvName,
      @NonNull PatchedTextView tvNameGif, @NonNull TextView tvOwnerName,
      @NonNull TextView tvPartyIntroduce, @NonNull TextView tvTiyaId,
      @NonNull TextView tvVisitorCount, @NonNull View vCommonFakeBg,
      @NonNull ConstraintLayout viewLlPendantContainer,
      @NonNull BannerViewPager viewPartyBannerViewPager,
      @NonNull NormalIndicator viewPartyIndicator, @NonNull ViewStub viewStubGamMode,
      @NonNull ViewStub viewStubWechatPay, @NonNull IconFontTextView visitorTag) {
    // No checks happen here; non-nullness rests entirely on bind having found each view before
    // calling.
    this.rootView = rootView;
    this.barrier = barrier;
    this.clCloseShare = clCloseShare;
    this.clCoin = clCoin;
    this.clMainContent = clMainContent;
    this.danmuGiftLayout = danmuGiftLayout;
    this.entModeWaveBack = entModeWaveBack;
    this.flBaseExtraInfoContainer = flBaseExtraInfoContainer;
    this.flEntryItem = flEntryItem;
    this.flGifItem = flGifItem;
    this.flGifWealthLevel = flGifWealthLevel;
    this.flNoGifItem = flNoGifItem;
    this.flNoGifWealthLevel = flNoGifWealthLevel;
    this.gameSeatViewContainer = gameSeatViewContainer;
    this.guideline = guideline;
    this.hostReceiveGiftLayout = hostReceiveGiftLayout;
    this.iftPendantClose = iftPendantClose;
    this.iftShare = iftShare;
    this.iftYouthMode = iftYouthMode;
    this.imageView = imageView;
    this.ivCoin = ivCoin;
    this.ivGameEntry = ivGameEntry;
    this.ivPortrait = ivPortrait;
    this.ivPortrait1 = ivPortrait1;
    this.ivPortrait2 = ivPortrait2;
    this.ivPortrait3 = ivPortrait3;
    this.ivRoomBackground = ivRoomBackground;
    this.layoutRoomOwner = layoutRoomOwner;
    this.liveChatLayout = liveChatLayout;
    this.liveFragmentRootLayoutWrapper = liveFragmentRootLayoutWrapper;
    this.liveViewstubWebAnim = liveViewstubWebAnim;
    this.llLockTip = llLockTip;
    this.lottieDuobaoGameEntry = lottieDuobaoGameEntry;
    this.operationDialog = operationDialog;
    this.optMore = optMore;
    this.partyCountDownLayout = partyCountDownLayout;
    this.rlDuobaoGameEntry = rlDuobaoGameEntry;
    this.rlGameEntry = rlGameEntry;
    this.seatViewContainer = seatViewContainer;
    this.sivGameEntry = sivGameEntry;
    this.statusPointView = statusPointView;
    this.tvCloseParty = tvCloseParty;
    this.tvCoin = tvCoin;
    this.tvFollowOwner = tvFollowOwner;
    this.tvName = tvName;
    this.tvNameGif = tvNameGif;
    this.tvOwnerName = tvOwnerName;
    this.tvPartyIntroduce = tvPartyIntroduce;
    this.tvTiyaId = tvTiyaId;
    this.tvVisitorCount = tvVisitorCount;
    this.vCommonFakeBg = vCommonFakeBg;
    this.viewLlPendantContainer = viewLlPendantContainer;
    this.viewPartyBannerViewPager = viewPartyBannerViewPager;
    this.viewPartyIndicator = viewPartyIndicator;
    this.viewStubGamMode = viewStubGamMode;
    this.viewStubWechatPay = viewStubWechatPay;
    this.visitorTag = visitorTag;
  }

  /**
   * Overrides ViewBinding's getRoot with a narrower FrameLayout return type, which Java allows as
   * a covariant override.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so layout_
   * attributes on the layout's top element are not applied until the root is added somewhere.
   */
  @NonNull
  public static FragmentPartyRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * root.
   */
  @NonNull
  public static FragmentPartyRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when attaching is deliberate: with attach true, LayoutInflater
    // returns the parent instead of the inflated view, and bind would then search and cast the
    // wrong root. The parent is still used to create fitting layout params.
    View root = inflater.inflate(R.layout.fragment_party_room, parent, false);
    // Attaching by hand afterwards keeps root pointing at the inflated FrameLayout while still
    // placing it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup share one path, so inflate fails the same way bind does when a required
    // view is absent.
    return bind(root);
  }

  /**
   * The root must be a FrameLayout holding every required ID; findViewById searches the root and
   * all its descendants, so the views may sit at any depth.
   */
  @NonNull
  public static FragmentPartyRoomBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    // The labeled block turns each failed lookup into a jump past the return straight to the
    // throw, avoiding a nested if for each of the fifty-odd views.
    missingId: {
      // The name is set before each lookup so that, at a break, missingId still names the view
      // that just failed rather than the last one found.
      missingId = "barrier";
      Barrier barrier = rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      missingId = "clCloseShare";
      // Example: if barrier is found but this lookup returns null, missingId is "clCloseShare" and
      // no later view is searched.
      ConstraintLayout clCloseShare = rootView.findViewById(R.id.clCloseShare);
      if (clCloseShare == null) {
        break missingId;
      }

      missingId = "clCoin";
      ConstraintLayout clCoin = rootView.findViewById(R.id.clCoin);
      if (clCoin == null) {
        break missingId;
      }

      missingId = "clMainContent";
      ConstraintLayout clMainContent = rootView.findViewById(R.id.clMainContent);
      if (clMainContent == null) {
        break missingId;
      }

      missingId = "danmuGiftLayout";
      DanmuCountView danmuGiftLayout = rootView.findViewById(R.id.danmuGiftLayout);
      if (danmuGiftLayout == null) {
        break missingId;
      }

      missingId = "entModeWaveBack";
      // The reported name is the field name, not the resource ID, so a missing ent_mode_wave_back
      // is reported as "entModeWaveBack".
      ImageView entModeWaveBack = rootView.findViewById(R.id.ent_mode_wave_back);
      if (entModeWaveBack == null) {
        break missingId;
      }

      missingId = "flBaseExtraInfoContainer";
      // findViewById is generic and the cast to ConstraintLayout happens at this assignment, so a
      // view of another type under this ID throws ClassCastException here instead of the
      // missing-view exception.
      ConstraintLayout flBaseExtraInfoContainer = rootView.findViewById(R.id.fl_base_extra_info_container);
      if (flBaseExtraInfoContainer == null) {
        break missingId;
      }

      missingId = "flEntryItem";
      FrameLayout flEntryItem = rootView.findViewById(R.id.fl_entry_item);
      if (flEntryItem == null) {
        break missingId;
      }

      missingId = "flGifItem";
      ConstraintLayout flGifItem = rootView.findViewById(R.id.fl_gif_item);
      if (flGifItem == null) {
        break missingId;
      }

      missingId = "flGifWealthLevel";
      FrameLayout flGifWealthLevel = rootView.findViewById(R.id.flGifWealthLevel);
      if (flGifWealthLevel == null) {
        break missingId;
      }

      missingId = "flNoGifItem";
      ConstraintLayout flNoGifItem = rootView.findViewById(R.id.fl_no_gif_item);
      if (flNoGifItem == null) {
        break missingId;
      }

      missingId = "flNoGifWealthLevel";
      FrameLayout flNoGifWealthLevel = rootView.findViewById(R.id.flNoGifWealthLevel);
      if (flNoGifWealthLevel == null) {
        break missingId;
      }

      missingId = "gameSeatViewContainer";
      // Custom view classes are matched the same way: the element in the layout must be this class
      // or a subclass for the assignment to succeed.
      GameSeatViewContainer gameSeatViewContainer = rootView.findViewById(R.id.gameSeatViewContainer);
      if (gameSeatViewContainer == null) {
        break missingId;
      }

      missingId = "guideline";
      // ConstraintLayout helpers are real views with IDs, so they are found and required like any
      // visible child.
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      missingId = "hostReceiveGiftLayout";
      SeatReceiveGiftLayout hostReceiveGiftLayout = rootView.findViewById(R.id.hostReceiveGiftLayout);
      if (hostReceiveGiftLayout == null) {
        break missingId;
      }

      missingId = "iftPendantClose";
      IconFontTextView iftPendantClose = rootView.findViewById(R.id.iftPendantClose);
      if (iftPendantClose == null) {
        break missingId;
      }

      missingId = "iftShare";
      IconFontTextView iftShare = rootView.findViewById(R.id.iftShare);
      if (iftShare == null) {
        break missingId;
      }

      missingId = "iftYouthMode";
      GradientIconFontTextView iftYouthMode = rootView.findViewById(R.id.iftYouthMode);
      if (iftYouthMode == null) {
        break missingId;
      }

      missingId = "imageView";
      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      missingId = "ivCoin";
      ImageView ivCoin = rootView.findViewById(R.id.ivCoin);
      if (ivCoin == null) {
        break missingId;
      }

      missingId = "ivGameEntry";
      ImageView ivGameEntry = rootView.findViewById(R.id.ivGameEntry);
      if (ivGameEntry == null) {
        break missingId;
      }

      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
      if (ivPortrait == null) {
        break missingId;
      }

      missingId = "ivPortrait1";
      ImageView ivPortrait1 = rootView.findViewById(R.id.ivPortrait1);
      if (ivPortrait1 == null) {
        break missingId;
      }

      missingId = "ivPortrait2";
      ImageView ivPortrait2 = rootView.findViewById(R.id.ivPortrait2);
      if (ivPortrait2 == null) {
        break missingId;
      }

      missingId = "ivPortrait3";
      ImageView ivPortrait3 = rootView.findViewById(R.id.ivPortrait3);
      if (ivPortrait3 == null) {
        break missingId;
      }

      missingId = "ivRoomBackground";
      ImageView ivRoomBackground = rootView.findViewById(R.id.ivRoomBackground);
      if (ivRoomBackground == null) {
        break missingId;
      }

      missingId = "layoutRoomOwner";
      ConstraintLayout layoutRoomOwner = rootView.findViewById(R.id.layout_room_owner);
      if (layoutRoomOwner == null) {
        break missingId;
      }

      missingId = "liveChatLayout";
      PartyCommentsLayout liveChatLayout = rootView.findViewById(R.id.liveChatLayout);
      if (liveChatLayout == null) {
        break missingId;
      }

      missingId = "liveFragmentRootLayoutWrapper";
      FrameLayout liveFragmentRootLayoutWrapper = rootView.findViewById(R.id.live_fragment_root_layout_wrapper);
      if (liveFragmentRootLayoutWrapper == null) {
        break missingId;
      }

      missingId = "liveViewstubWebAnim";
      // A ViewStub replaces itself once inflated, so binding a tree where this stub has already
      // been inflated ends here with "liveViewstubWebAnim" as the missing view.
      ViewStub liveViewstubWebAnim = rootView.findViewById(R.id.live_viewstub_web_anim);
      if (liveViewstubWebAnim == null) {
        break missingId;
      }

      missingId = "llLockTip";
      LinearLayout llLockTip = rootView.findViewById(R.id.llLockTip);
      if (llLockTip == null) {
        break missingId;
      }

      missingId = "lottieDuobaoGameEntry";
      LottieAnimationView lottieDuobaoGameEntry = rootView.findViewById(R.id.lottieDuobaoGameEntry);
      if (lottieDuobaoGameEntry == null) {
        break missingId;
      }

      missingId = "operationDialog";
      OperationDialogView operationDialog = rootView.findViewById(R.id.operationDialog);
      if (operationDialog == null) {
        break missingId;
      }

      missingId = "optMore";
      // IDs mix snake_case and camelCase; only the field and the reported name are camelCase, the
      // R.id lookup uses the layout's own spelling.
      IconFontTextView optMore = rootView.findViewById(R.id.opt_more);
      if (optMore == null) {
        break missingId;
      }

      missingId = "partyCountDownLayout";
      PartyCountDownBeanLayout partyCountDownLayout = rootView.findViewById(R.id.party_count_down_layout);
      if (partyCountDownLayout == null) {
        break missingId;
      }

      missingId = "rlDuobaoGameEntry";
      RelativeLayout rlDuobaoGameEntry = rootView.findViewById(R.id.rlDuobaoGameEntry);
      if (rlDuobaoGameEntry == null) {
        break missingId;
      }

      missingId = "rlGameEntry";
      RelativeLayout rlGameEntry = rootView.findViewById(R.id.rlGameEntry);
      if (rlGameEntry == null) {
        break missingId;
      }

      missingId = "seatViewContainer";
      SeatViewContainer seatViewContainer = rootView.findViewById(R.id.seatViewContainer);
      if (seatViewContainer == null) {
        break missingId;
      }

      missingId = "sivGameEntry";
      SVGAImageView sivGameEntry = rootView.findViewById(R.id.sivGameEntry);
      if (sivGameEntry == null) {
        break missingId;
      }

      missingId = "statusPointView";
      View statusPointView = rootView.findViewById(R.id.statusPointView);
      if (statusPointView == null) {
        break missingId;
      }

      missingId = "tvCloseParty";
      IconFontTextView tvCloseParty = rootView.findViewById(R.id.tvCloseParty);
      if (tvCloseParty == null) {
        break missingId;
      }

      missingId = "tvCoin";
      // As with tv_name and tv_visitor_count below, the field drops the underscores of the ID it
      // looks up.
      TextView tvCoin = rootView.findViewById(R.id.tv_coin);
      if (tvCoin == null) {
        break missingId;
      }

      missingId = "tvFollowOwner";
      TextView tvFollowOwner = rootView.findViewById(R.id.tvFollowOwner);
      if (tvFollowOwner == null) {
        break missingId;
      }

      missingId = "tvName";
      PatchedTextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvNameGif";
      PatchedTextView tvNameGif = rootView.findViewById(R.id.tv_name_gif);
      if (tvNameGif == null) {
        break missingId;
      }

      missingId = "tvOwnerName";
      TextView tvOwnerName = rootView.findViewById(R.id.tvOwnerName);
      if (tvOwnerName == null) {
        break missingId;
      }

      missingId = "tvPartyIntroduce";
      TextView tvPartyIntroduce = rootView.findViewById(R.id.tvPartyIntroduce);
      if (tvPartyIntroduce == null) {
        break missingId;
      }

      missingId = "tvTiyaId";
      TextView tvTiyaId = rootView.findViewById(R.id.tvTiyaId);
      if (tvTiyaId == null) {
        break missingId;
      }

      missingId = "tvVisitorCount";
      TextView tvVisitorCount = rootView.findViewById(R.id.tv_visitor_count);
      if (tvVisitorCount == null) {
        break missingId;
      }

      missingId = "vCommonFakeBg";
      View vCommonFakeBg = rootView.findViewById(R.id.vCommonFakeBg);
      if (vCommonFakeBg == null) {
        break missingId;
      }

      missingId = "viewLlPendantContainer";
      ConstraintLayout viewLlPendantContainer = rootView.findViewById(R.id.view_ll_pendant_container);
      if (viewLlPendantContainer == null) {
        break missingId;
      }

      missingId = "viewPartyBannerViewPager";
      BannerViewPager viewPartyBannerViewPager = rootView.findViewById(R.id.view_party_banner_view_pager);
      if (viewPartyBannerViewPager == null) {
        break missingId;
      }

      missingId = "viewPartyIndicator";
      NormalIndicator viewPartyIndicator = rootView.findViewById(R.id.view_party_indicator);
      if (viewPartyIndicator == null) {
        break missingId;
      }

      missingId = "viewStubGamMode";
      // Same stub rule: bind must run before this stub is inflated or the lookup finds nothing.
      ViewStub viewStubGamMode = rootView.findViewById(R.id.viewStubGamMode);
      if (viewStubGamMode == null) {
        break missingId;
      }

      missingId = "viewStubWechatPay";
      // Same stub rule as the other two stubs; after inflation only the produced view remains in
      // the tree under its own ID.
      ViewStub viewStubWechatPay = rootView.findViewById(R.id.viewStubWechatPay);
      if (viewStubWechatPay == null) {
        break missingId;
      }

      missingId = "visitorTag";
      // Last lookup in the chain; reaching the next statement means every name assigned above had
      // a matching view.
      IconFontTextView visitorTag = rootView.findViewById(R.id.visitor_tag);
      if (visitorTag == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout; any other root type throws
      // ClassCastException here even though every lookup succeeded.
      return new FragmentPartyRoomBinding((FrameLayout) rootView, barrier, clCloseShare, clCoin,
          clMainContent, danmuGiftLayout, entModeWaveBack, flBaseExtraInfoContainer, flEntryItem,
          flGifItem, flGifWealthLevel, flNoGifItem, flNoGifWealthLevel, gameSeatViewContainer,
          guideline, hostReceiveGiftLayout, iftPendantClose, iftShare, iftYouthMode, imageView,
          ivCoin, ivGameEntry, ivPortrait, ivPortrait1, ivPortrait2, ivPortrait3, ivRoomBackground,
          layoutRoomOwner, liveChatLayout, liveFragmentRootLayoutWrapper, liveViewstubWebAnim,
          llLockTip, lottieDuobaoGameEntry, operationDialog, optMore, partyCountDownLayout,
          rlDuobaoGameEntry, rlGameEntry, seatViewContainer, sivGameEntry, statusPointView,
          tvCloseParty, tvCoin, tvFollowOwner, tvName, tvNameGif, tvOwnerName, tvPartyIntroduce,
          tvTiyaId, tvVisitorCount, vCommonFakeBg, viewLlPendantContainer,
          viewPartyBannerViewPager, viewPartyIndicator, viewStubGamMode, viewStubWechatPay,
          visitorTag);
    }
    // Reached only through a break, so missingId always holds the first failing name, giving for
    // example "Missing required view with ID: clCoin".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
