/*
 * Gives typed, direct access to the views of the fragment_my_party_room layout so callers never
 * look them up again. Calls flow from inflate to bind to the private constructor. inflate turns
 * the layout resource into a view tree and attaches it if asked. bind finds every required child
 * by ID and stops at the first one absent. The constructor stores the found views in final fields,
 * and after that the object has no logic and no mutable state, so callers only read the public
 * fields and getRoot.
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
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.common.base.view.banner.BannerViewPager;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.views.SeatReceiveGiftLayout;
import com.dorvinia.squeak.live.myroom.views.GameSeatViewContainer;
import com.dorvinia.squeak.live.myroom.views.PartyCommentsLayout;
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer;
import com.dorvinia.squeak.live.party.views.DanmuCountView;
import com.dorvinia.squeak.live.party.views.OperationDialogView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * that way every field is non-null.
 */
public final class FragmentMyPartyRoomBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, kept so getRoot can return it; it is typed
   * FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Barrier is a layout helper that positions siblings and draws nothing
   * itself, so it is normally only read or re-referenced, not styled.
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
  public final ImageView entModeHostWaveFront;

  @NonNull
  public final ConstraintLayout flBaseExtraInfoContainer;

  @NonNull
  public final GameSeatViewContainer gameSeatViewContainer;

  /**
   * A ConstraintLayout Guideline is an invisible anchor for constraints; moving it, for example by
   * changing its percent or offset, shifts every view constrained to it.
   */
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
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivGameEntry;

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

  /**
   * A FrameLayout found inside the tree by its own ID; it is a different object from rootView, so
   * getRoot and this field must not be used interchangeably.
   */
  @NonNull
  public final FrameLayout liveFragmentRootLayoutWrapper;

  /**
   * Holds the ViewStub itself, not the layout it will produce; after ViewStub.inflate() the stub
   * is removed from its parent, so this reference then points at a detached stub and the inflated
   * view must be taken from inflate()'s return value.
   */
  @NonNull
  public final ViewStub liveViewstubSvgaAnim;

  /**
   * Like the other stubs, the field is a placeholder; calling inflate() on it a second time fails,
   * because the stub no longer has a parent after the first time.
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
  public final RelativeLayout rlDuobaoGameEntry;

  @NonNull
  public final RelativeLayout rlGameEntry;

  @NonNull
  public final SeatViewContainer seatViewContainer;

  @NonNull
  public final SVGAImageView sivGameEntry;

  @NonNull
  public final View statusPointView;

  @NonNull
  public final IconFontTextView tvCloseParty;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvFollowOwner;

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
   * Another lazily inflated placeholder; the content it stands for is not in the tree, and no
   * child of it can be found, until inflate() or setVisibility(VISIBLE) is called on the stub.
   */
  @NonNull
  public final ViewStub viewStubGamMode;

  /**
   * Same stub rules as the other ViewStub fields: bind expects the stub still in place, so a tree
   * in which this stub was already inflated cannot be bound again.
   */
  @NonNull
  public final ViewStub viewStubWechatPay;

  @NonNull
  public final IconFontTextView visitorTag;

  /**
   * Only stores references; all null checks happen in bind before this runs, which is why every
   * parameter can be marked non-null without checks here.
   */
  private FragmentMyPartyRoomBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout clCloseShare, @NonNull ConstraintLayout clCoin,
      @NonNull ConstraintLayout clMainContent, @NonNull DanmuCountView danmuGiftLayout,
      @NonNull ImageView entModeHostWaveFront, @NonNull ConstraintLayout flBaseExtraInfoContainer,
      @NonNull GameSeatViewContainer gameSeatViewContainer, @NonNull Guideline guideline,
      @NonNull SeatReceiveGiftLayout hostReceiveGiftLayout,
      @NonNull IconFontTextView iftPendantClose, @NonNull IconFontTextView iftShare,
      @NonNull GradientIconFontTextView iftYouthMode, @NonNull ImageView ivCoin,
      @NonNull ImageView ivGameEntry, @NonNull ImageView ivPortrait, @NonNull ImageView ivPortrait1,
      @NonNull ImageView ivPortrait2, @NonNull ImageView ivPortrait3,
      @NonNull ImageView ivRoomBackground, @NonNull ConstraintLayout layoutRoomOwner,
      @NonNull PartyCommentsLayout liveChatLayout,
      @NonNull FrameLayout liveFragmentRootLayoutWrapper, @NonNull ViewStub liveViewstubSvgaAnim,
      @NonNull ViewStub liveViewstubWebAnim, @NonNull LinearLayout llLockTip,
      @NonNull LottieAnimationView lottieDuobaoGameEntry,
      @NonNull OperationDialogView operationDialog, @NonNull IconFontTextView optMore,
      @NonNull RelativeLayout rlDuobaoGameEntry, @NonNull RelativeLayout rlGameEntry,
      @NonNull SeatViewContainer seatViewContainer, @NonNull SVGAImageView sivGameEntry,
      @NonNull View statusPointView, @NonNull IconFontTextView tvCloseParty,
      @NonNull TextView tvCoin, @NonNull TextView tvFollowOwner, @NonNull TextView tvOwnerName,
      @NonNull TextView tvPartyIntroduce, @NonNull TextView tvTiyaId,
      @NonNull TextView tvVisitorCount, @NonNull View vCommonFakeBg,
      @NonNull ConstraintLayout viewLlPendantContainer,
      @NonNull BannerViewPager viewPartyBannerViewPager, @NonNull NormalIndicator viewPartyIndicator,
      @NonNull ViewStub viewStubGamMode, @NonNull ViewStub viewStubWechatPay,
      @NonNull IconFontTextView visitorTag) {
    // Plain one-to-one field assignments in the same order as the parameters; adding a view means
    // adding a field, a parameter, an assignment and a lookup in bind, all kept in step.
    this.rootView = rootView;
    this.barrier = barrier;
    this.clCloseShare = clCloseShare;
    this.clCoin = clCoin;
    this.clMainContent = clMainContent;
    this.danmuGiftLayout = danmuGiftLayout;
    this.entModeHostWaveFront = entModeHostWaveFront;
    this.flBaseExtraInfoContainer = flBaseExtraInfoContainer;
    this.gameSeatViewContainer = gameSeatViewContainer;
    this.guideline = guideline;
    this.hostReceiveGiftLayout = hostReceiveGiftLayout;
    this.iftPendantClose = iftPendantClose;
    this.iftShare = iftShare;
    this.iftYouthMode = iftYouthMode;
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
    this.liveViewstubSvgaAnim = liveViewstubSvgaAnim;
    this.liveViewstubWebAnim = liveViewstubWebAnim;
    this.llLockTip = llLockTip;
    this.lottieDuobaoGameEntry = lottieDuobaoGameEntry;
    this.operationDialog = operationDialog;
    this.optMore = optMore;
    this.rlDuobaoGameEntry = rlDuobaoGameEntry;
    this.rlGameEntry = rlGameEntry;
    this.seatViewContainer = seatViewContainer;
    this.sivGameEntry = sivGameEntry;
    this.statusPointView = statusPointView;
    this.tvCloseParty = tvCloseParty;
    this.tvCoin = tvCoin;
    this.tvFollowOwner = tvFollowOwner;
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
   * Returns the outermost view of the layout, the one a Fragment would hand back from
   * onCreateView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so root layout parameters declared in the XML are
   * not applied until the view is later added to some container.
   */
  @NonNull
  public static FragmentMyPartyRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView
   * without a check; passing null with true throws a NullPointerException.
   */
  @NonNull
  public static FragmentMyPartyRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always done with attachToRoot false even when attaching; the parent is still
    // passed so the inflater can build layout parameters for the root, and the tree's root stays
    // the returned view instead of the parent.
    View root = inflater.inflate(R.layout.fragment_my_party_room, parent, false);
    // Attaching separately after inflation means bind always receives the layout's own root; with
    // attachToRoot true the inflater would return the parent, and the FrameLayout cast in bind
    // would then act on the wrong object.
    if (attachToParent) {
      // addView here uses the layout parameters already set on root by the inflate call above, so
      // the root keeps the sizes declared in the XML.
      parent.addView(root);
    }
    // Any missing child surfaces as the exception from bind, after the root may already have been
    // added to parent above.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, a FrameLayout, and must still contain every listed
   * ID; findViewById searches the root and all its descendants, so views nested at any depth are
   * found.
   */
  @NonNull
  public static FragmentMyPartyRoomBinding bind(@NonNull View rootView) {
    // Each lookup records the field name reported if that view is missing.
    String missingId;
    // The labeled block acts as a single exit for failure: each null check breaks out of it,
    // skipping the return and landing on the throw below, while success returns from inside the
    // block.
    missingId: {
      // missingId is overwritten before each lookup, so at a break it always holds the name of the
      // view that was just not found, not an earlier one.
      missingId = "barrier";
      Barrier barrier = rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      missingId = "clCloseShare";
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

      missingId = "entModeHostWaveFront";
      // The recorded name is the Java field name while the lookup uses the resource ID; if
      // ent_mode_host_wave_front is missing, the message reads "Missing required view with ID:
      // entModeHostWaveFront", not the XML id.
      ImageView entModeHostWaveFront = rootView.findViewById(R.id.ent_mode_host_wave_front);
      if (entModeHostWaveFront == null) {
        break missingId;
      }

      missingId = "flBaseExtraInfoContainer";
      // Lookups run strictly one after another and stop at the first failure, so if several views
      // are missing, only the earliest in this order is reported.
      ConstraintLayout flBaseExtraInfoContainer = rootView.findViewById(R.id.fl_base_extra_info_container);
      if (flBaseExtraInfoContainer == null) {
        break missingId;
      }

      missingId = "gameSeatViewContainer";
      GameSeatViewContainer gameSeatViewContainer = rootView.findViewById(R.id.gameSeatViewContainer);
      if (gameSeatViewContainer == null) {
        break missingId;
      }

      missingId = "guideline";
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

      missingId = "liveViewstubSvgaAnim";
      // This succeeds only while the stub is still in the hierarchy; once inflated it is removed,
      // and the lookup by this ID returns null or whatever view the stub produced with that ID.
      ViewStub liveViewstubSvgaAnim = rootView.findViewById(R.id.live_viewstub_svga_anim);
      if (liveViewstubSvgaAnim == null) {
        break missingId;
      }

      missingId = "liveViewstubWebAnim";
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
      IconFontTextView optMore = rootView.findViewById(R.id.opt_more);
      if (optMore == null) {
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
      TextView tvCoin = rootView.findViewById(R.id.tv_coin);
      if (tvCoin == null) {
        break missingId;
      }

      missingId = "tvFollowOwner";
      TextView tvFollowOwner = rootView.findViewById(R.id.tvFollowOwner);
      if (tvFollowOwner == null) {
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
      // findViewById returns a view only when its class matches what the code expects; if the ID
      // belongs to a view of another class, the assignment throws ClassCastException rather than
      // reaching the missing-view path.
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
      ViewStub viewStubGamMode = rootView.findViewById(R.id.viewStubGamMode);
      if (viewStubGamMode == null) {
        break missingId;
      }

      missingId = "viewStubWechatPay";
      ViewStub viewStubWechatPay = rootView.findViewById(R.id.viewStubWechatPay);
      if (viewStubWechatPay == null) {
        break missingId;
      }

      missingId = "visitorTag";
      IconFontTextView visitorTag = rootView.findViewById(R.id.visitor_tag);
      if (visitorTag == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast of rootView to FrameLayout throws
      // ClassCastException if bind was given a root of another class, for example the parent
      // returned by an attaching inflate.
      return new FragmentMyPartyRoomBinding((FrameLayout) rootView, barrier, clCloseShare, clCoin,
          clMainContent, danmuGiftLayout, entModeHostWaveFront, flBaseExtraInfoContainer,
          gameSeatViewContainer, guideline, hostReceiveGiftLayout, iftPendantClose, iftShare,
          iftYouthMode, ivCoin, ivGameEntry, ivPortrait, ivPortrait1, ivPortrait2, ivPortrait3,
          ivRoomBackground, layoutRoomOwner, liveChatLayout, liveFragmentRootLayoutWrapper,
          liveViewstubSvgaAnim, liveViewstubWebAnim, llLockTip, lottieDuobaoGameEntry,
          operationDialog, optMore, rlDuobaoGameEntry, rlGameEntry, seatViewContainer,
          sivGameEntry, statusPointView, tvCloseParty, tvCoin, tvFollowOwner, tvOwnerName,
          tvPartyIntroduce, tvTiyaId, tvVisitorCount, vCommonFakeBg, viewLlPendantContainer,
          viewPartyBannerViewPager, viewPartyIndicator, viewStubGamMode, viewStubWechatPay,
          visitorTag);
    }
    // Thrown only after a break from the labeled block; for instance, if barrier and clCloseShare
    // are found but clCoin is not, missingId is "clCoin" and no binding object is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
