/*
 * Holds typed references to the views of one inflated user-info layout, so callers can reach those
 * views without looking up IDs themselves. Either inflate overload turns the layout resource into
 * a view tree and passes its root to bind. bind looks up each required child by ID in a fixed
 * order and stops at the first one it cannot find, throwing an exception. A binding object
 * therefore exists only when every one of its view fields was found. All fields are final and are
 * set once by the private constructor, which only bind calls.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.view.VisitableFrameLayout;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

/**
 * Wraps one inflated instance of the layout; each public field points at a view inside the tree
 * that getRoot returns, so separate inflations yield separate bindings over separate views.
 */
public final class LayoutPartyMyRoomUserInfoBinding implements ViewBinding {
  /**
   * Top of the bound tree, which is the view passed to bind, cast to ConstraintLayout; it is a
   * different object from the public rootView field, which is a child found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * First view that bind checks; like every public field here it is non-null after construction,
   * because bind throws before constructing if any lookup returns null.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clReceiveGift;

  @NonNull
  public final EnableAlphaIconFontTextView enableAlphaIconFontTextView;

  @NonNull
  public final FrameLayout flAddFriend;

  @NonNull
  public final FrameLayout flChat;

  @NonNull
  public final FrameLayout flGotoUserCenter;

  @NonNull
  public final FrameLayout flSendGift;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final EnableAlphaIconFontTextView iftChat;

  @NonNull
  public final IconFontTextView iftGift;

  @NonNull
  public final IconFontTextView iftGiftIcon;

  @NonNull
  public final EnableAlphaIconFontTextView iftGotoUserCenter;

  @NonNull
  public final TextView iftNoGift;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final IconFontTextView iftvGender;

  @NonNull
  public final IconFontTextView iftvReport;

  @NonNull
  public final IconFontTextView iftvReportAndBanned;

  @NonNull
  public final NormalIndicator indicator;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llAddFriend;

  @NonNull
  public final LinearLayout llChat;

  @NonNull
  public final LinearLayout llGift;

  @NonNull
  public final LinearLayout llGotoUserCenter;

  /**
   * Typed as ConstraintLayout even though its name begins with ll, because the view with ID
   * ll_opt_pannel is looked up and stored as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout llOptPannel;

  @NonNull
  public final LinearLayout llSendGift;

  @NonNull
  public final LinearLayout mvAudience;

  @NonNull
  public final VisitableFrameLayout mvAudienceLayout;

  @NonNull
  public final IconFontTextView mvAudienceText;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Descendant found by the ID rootView inside the tree, not the tree's top; code that needs the
   * top-level view must call getRoot instead.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tagsAndGift;

  @NonNull
  public final TextView tvAudience;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvCountId;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvGotoUserCenter;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSendGift;

  @NonNull
  public final TagFlowLayout userInfoTags;

  @NonNull
  public final View viewBg;

  @NonNull
  public final RtlViewPager vpShowGift;

  /**
   * Private so that bind is the only caller, which guarantees every argument was checked for null
   * first; the parameter order must match the argument list in bind, since many parameters share a
   * type and a swapped pair would still compile while binding the wrong views.
   */
  private LayoutPartyMyRoomUserInfoBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clReceiveGift,
      @NonNull EnableAlphaIconFontTextView enableAlphaIconFontTextView,
      @NonNull FrameLayout flAddFriend, @NonNull FrameLayout flChat,
      @NonNull FrameLayout flGotoUserCenter, @NonNull FrameLayout flSendGift,
      @NonNull FrameLayout flWealthLevel, @NonNull EnableAlphaIconFontTextView iftChat,
      @NonNull IconFontTextView iftGift, @NonNull IconFontTextView iftGiftIcon,
      @NonNull EnableAlphaIconFontTextView iftGotoUserCenter, @NonNull TextView iftNoGift,
      @NonNull IconFontTextView iftvClose, @NonNull IconFontTextView iftvGender,
      @NonNull IconFontTextView iftvReport, @NonNull IconFontTextView iftvReportAndBanned,
      @NonNull NormalIndicator indicator, @NonNull ImageView ivBg, @NonNull ImageView ivHeader,
      @NonNull LinearLayout llAddFriend, @NonNull LinearLayout llChat, @NonNull LinearLayout llGift,
      @NonNull LinearLayout llGotoUserCenter, @NonNull ConstraintLayout llOptPannel,
      @NonNull LinearLayout llSendGift, @NonNull LinearLayout mvAudience,
      @NonNull VisitableFrameLayout mvAudienceLayout, @NonNull IconFontTextView mvAudienceText,
      @NonNull ProgressBar pbLoading, @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tagsAndGift, @NonNull TextView tvAudience, @NonNull TextView tvChat,
      @NonNull TextView tvCountId, @NonNull TextView tvFollow, @NonNull TextView tvGotoUserCenter,
      @NonNull TextView tvInfo, @NonNull TextView tvName, @NonNull TextView tvSendGift,
      @NonNull TagFlowLayout userInfoTags, @NonNull View viewBg,
      @NonNull RtlViewPager vpShowGift) {
    // The first parameter becomes the root returned by getRoot, while the later rootView parameter
    // becomes the public child field of the same name.
    this.rootView_ = rootView_;
    this.clContent = clContent;
    this.clReceiveGift = clReceiveGift;
    this.enableAlphaIconFontTextView = enableAlphaIconFontTextView;
    this.flAddFriend = flAddFriend;
    this.flChat = flChat;
    this.flGotoUserCenter = flGotoUserCenter;
    this.flSendGift = flSendGift;
    this.flWealthLevel = flWealthLevel;
    this.iftChat = iftChat;
    this.iftGift = iftGift;
    this.iftGiftIcon = iftGiftIcon;
    this.iftGotoUserCenter = iftGotoUserCenter;
    this.iftNoGift = iftNoGift;
    this.iftvClose = iftvClose;
    this.iftvGender = iftvGender;
    this.iftvReport = iftvReport;
    this.iftvReportAndBanned = iftvReportAndBanned;
    this.indicator = indicator;
    this.ivBg = ivBg;
    this.ivHeader = ivHeader;
    this.llAddFriend = llAddFriend;
    this.llChat = llChat;
    this.llGift = llGift;
    this.llGotoUserCenter = llGotoUserCenter;
    this.llOptPannel = llOptPannel;
    this.llSendGift = llSendGift;
    this.mvAudience = mvAudience;
    this.mvAudienceLayout = mvAudienceLayout;
    this.mvAudienceText = mvAudienceText;
    this.pbLoading = pbLoading;
    this.rootView = rootView;
    this.tagsAndGift = tagsAndGift;
    this.tvAudience = tvAudience;
    this.tvChat = tvChat;
    this.tvCountId = tvCountId;
    this.tvFollow = tvFollow;
    this.tvGotoUserCenter = tvGotoUserCenter;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvSendGift = tvSendGift;
    this.userInfoTags = userInfoTags;
    this.viewBg = viewBg;
    this.vpShowGift = vpShowGift;
  }

  /**
   * Returns the top-level view, as the ViewBinding contract requires; a caller that inflated
   * without attaching must add this view to a container itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes are not turned into
   * layout parameters and the caller must attach getRoot itself.
   */
  @NonNull
  public static LayoutPartyMyRoomUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a fresh view tree on every call and binds it; when attachToParent is true, parent must
   * be non-null because it receives the new root.
   */
  @NonNull
  public static LayoutPartyMyRoomUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so that the inflater returns the layout's own root rather
    // than the parent; a non-null parent still lets the inflater derive layout parameters for that
    // root.
    View root = inflater.inflate(R.layout.layout_party_my_room_user_info, parent, false);
    // Attaching only after inflation keeps root pointing at the layout rather than at the
    // container, and the binding is then built from that same root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so inflate either returns a complete binding or throws;
    // when attachToParent was true, the root has already been added to parent at that point and
    // stays there.
    return bind(root);
  }

  /**
   * Takes a view that is already inflated and checks the required IDs one at a time, in the order
   * the fields are declared; it returns a binding only when all of them resolve.
   */
  @NonNull
  public static LayoutPartyMyRoomUserInfoBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingName;
    // Every failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the throw below; a successful run leaves through the return inside the
    // block and never reaches the throw.
    missingId: {
      // missingName is updated before each lookup, so at a break it still holds the name of the
      // view just looked up; for example, with clContent absent the message names clContent even
      // if later views are absent too.
      missingName = "clContent";
      // findViewById is generic, so the cast to the local's type happens on assignment; a view
      // with the right ID but a different class throws ClassCastException here instead of reaching
      // the null check and the named message.
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingName = "clReceiveGift";
      ConstraintLayout clReceiveGift = rootView.findViewById(R.id.clReceiveGift);
      if (clReceiveGift == null) {
        break missingId;
      }

      missingName = "enableAlphaIconFontTextView";
      EnableAlphaIconFontTextView enableAlphaIconFontTextView = rootView.findViewById(R.id.enableAlphaIconFontTextView);
      if (enableAlphaIconFontTextView == null) {
        break missingId;
      }

      missingName = "flAddFriend";
      FrameLayout flAddFriend = rootView.findViewById(R.id.flAddFriend);
      if (flAddFriend == null) {
        break missingId;
      }

      missingName = "flChat";
      FrameLayout flChat = rootView.findViewById(R.id.flChat);
      if (flChat == null) {
        break missingId;
      }

      missingName = "flGotoUserCenter";
      FrameLayout flGotoUserCenter = rootView.findViewById(R.id.flGotoUserCenter);
      if (flGotoUserCenter == null) {
        break missingId;
      }

      missingName = "flSendGift";
      FrameLayout flSendGift = rootView.findViewById(R.id.flSendGift);
      if (flSendGift == null) {
        break missingId;
      }

      missingName = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(R.id.flWealthLevel);
      if (flWealthLevel == null) {
        break missingId;
      }

      missingName = "iftChat";
      EnableAlphaIconFontTextView iftChat = rootView.findViewById(R.id.iftChat);
      if (iftChat == null) {
        break missingId;
      }

      missingName = "iftGift";
      // The field name and the error message use iftGift while the resource ID is ift_gift, so
      // searching the layout for the name in the message will not find the ID directly.
      IconFontTextView iftGift = rootView.findViewById(R.id.ift_gift);
      if (iftGift == null) {
        break missingId;
      }

      missingName = "iftGiftIcon";
      IconFontTextView iftGiftIcon = rootView.findViewById(R.id.iftGiftIcon);
      if (iftGiftIcon == null) {
        break missingId;
      }

      missingName = "iftGotoUserCenter";
      EnableAlphaIconFontTextView iftGotoUserCenter = rootView.findViewById(R.id.iftGotoUserCenter);
      if (iftGotoUserCenter == null) {
        break missingId;
      }

      missingName = "iftNoGift";
      TextView iftNoGift = rootView.findViewById(R.id.iftNoGift);
      if (iftNoGift == null) {
        break missingId;
      }

      missingName = "iftvClose";
      IconFontTextView iftvClose = rootView.findViewById(R.id.iftvClose);
      if (iftvClose == null) {
        break missingId;
      }

      missingName = "iftvGender";
      IconFontTextView iftvGender = rootView.findViewById(R.id.iftvGender);
      if (iftvGender == null) {
        break missingId;
      }

      missingName = "iftvReport";
      IconFontTextView iftvReport = rootView.findViewById(R.id.iftvReport);
      if (iftvReport == null) {
        break missingId;
      }

      missingName = "iftvReportAndBanned";
      IconFontTextView iftvReportAndBanned = rootView.findViewById(R.id.iftvReportAndBanned);
      if (iftvReportAndBanned == null) {
        break missingId;
      }

      missingName = "indicator";
      NormalIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      missingName = "ivBg";
      ImageView ivBg = rootView.findViewById(R.id.ivBg);
      if (ivBg == null) {
        break missingId;
      }

      missingName = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingName = "llAddFriend";
      LinearLayout llAddFriend = rootView.findViewById(R.id.llAddFriend);
      if (llAddFriend == null) {
        break missingId;
      }

      missingName = "llChat";
      LinearLayout llChat = rootView.findViewById(R.id.llChat);
      if (llChat == null) {
        break missingId;
      }

      missingName = "llGift";
      LinearLayout llGift = rootView.findViewById(R.id.llGift);
      if (llGift == null) {
        break missingId;
      }

      missingName = "llGotoUserCenter";
      LinearLayout llGotoUserCenter = rootView.findViewById(R.id.llGotoUserCenter);
      if (llGotoUserCenter == null) {
        break missingId;
      }

      missingName = "llOptPannel";
      // As with iftGift, the message reports llOptPannel while the layout ID is ll_opt_pannel.
      ConstraintLayout llOptPannel = rootView.findViewById(R.id.ll_opt_pannel);
      if (llOptPannel == null) {
        break missingId;
      }

      missingName = "llSendGift";
      LinearLayout llSendGift = rootView.findViewById(R.id.llSendGift);
      if (llSendGift == null) {
        break missingId;
      }

      missingName = "mvAudience";
      LinearLayout mvAudience = rootView.findViewById(R.id.mvAudience);
      if (mvAudience == null) {
        break missingId;
      }

      missingName = "mvAudienceLayout";
      VisitableFrameLayout mvAudienceLayout = rootView.findViewById(R.id.mvAudienceLayout);
      if (mvAudienceLayout == null) {
        break missingId;
      }

      missingName = "mvAudienceText";
      IconFontTextView mvAudienceText = rootView.findViewById(R.id.mvAudienceText);
      if (mvAudienceText == null) {
        break missingId;
      }

      missingName = "pbLoading";
      ProgressBar pbLoading = rootView.findViewById(R.id.pbLoading);
      if (pbLoading == null) {
        break missingId;
      }

      missingName = "rootView";
      // This local is named rootView_ only because the parameter rootView already holds the
      // top-level view; it is passed in the constructor's rootView slot and ends up in the public
      // rootView field, not in the private rootView_.
      ConstraintLayout rootView_ = rootView.findViewById(R.id.rootView);
      if (rootView_ == null) {
        break missingId;
      }

      missingName = "tagsAndGift";
      ConstraintLayout tagsAndGift = rootView.findViewById(R.id.tagsAndGift);
      if (tagsAndGift == null) {
        break missingId;
      }

      missingName = "tvAudience";
      TextView tvAudience = rootView.findViewById(R.id.tvAudience);
      if (tvAudience == null) {
        break missingId;
      }

      missingName = "tvChat";
      TextView tvChat = rootView.findViewById(R.id.tvChat);
      if (tvChat == null) {
        break missingId;
      }

      missingName = "tvCountId";
      TextView tvCountId = rootView.findViewById(R.id.tvCountId);
      if (tvCountId == null) {
        break missingId;
      }

      missingName = "tvFollow";
      TextView tvFollow = rootView.findViewById(R.id.tvFollow);
      if (tvFollow == null) {
        break missingId;
      }

      missingName = "tvGotoUserCenter";
      TextView tvGotoUserCenter = rootView.findViewById(R.id.tvGotoUserCenter);
      if (tvGotoUserCenter == null) {
        break missingId;
      }

      missingName = "tvInfo";
      TextView tvInfo = rootView.findViewById(R.id.tvInfo);
      if (tvInfo == null) {
        break missingId;
      }

      missingName = "tvName";
      TextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        break missingId;
      }

      missingName = "tvSendGift";
      TextView tvSendGift = rootView.findViewById(R.id.tvSendGift);
      if (tvSendGift == null) {
        break missingId;
      }

      missingName = "userInfoTags";
      TagFlowLayout userInfoTags = rootView.findViewById(R.id.userInfoTags);
      if (userInfoTags == null) {
        break missingId;
      }

      missingName = "viewBg";
      // Looked up as a plain View, so any widget class carrying this ID passes the check, unlike
      // the typed lookups above.
      View viewBg = rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }

      missingName = "vpShowGift";
      // Last check; reaching the return below means all 43 lookups succeeded.
      RtlViewPager vpShowGift = rootView.findViewById(R.id.vpShowGift);
      if (vpShowGift == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout; any other root class
      // throws ClassCastException here, after every lookup has already passed.
      return new LayoutPartyMyRoomUserInfoBinding((ConstraintLayout) rootView, clContent,
          clReceiveGift, enableAlphaIconFontTextView, flAddFriend, flChat, flGotoUserCenter,
          flSendGift, flWealthLevel, iftChat, iftGift, iftGiftIcon, iftGotoUserCenter, iftNoGift,
          iftvClose, iftvGender, iftvReport, iftvReportAndBanned, indicator, ivBg, ivHeader,
          llAddFriend, llChat, llGift, llGotoUserCenter, llOptPannel, llSendGift, mvAudience,
          mvAudienceLayout, mvAudienceText, pbLoading, rootView_, tagsAndGift, tvAudience, tvChat,
          tvCountId, tvFollow, tvGotoUserCenter, tvInfo, tvName, tvSendGift, userInfoTags, viewBg,
          vpShowGift);
    }
    // Reached only through a break, so missingName is always assigned here; the thrown
    // NullPointerException carries the field name, for example "Missing required view with ID:
    // tvName" when tvName is the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
