/*
 * Gives typed, non-null access to every required child of the meet room head layout, so callers
 * reach each widget without their own ID lookups. Callers either inflate the layout through one of
 * the two inflate overloads or pass an already inflated root to bind; both paths end in bind,
 * which finds each child by ID in a fixed order and hands them all to the private constructor. If
 * any child is absent, bind throws instead of returning a partly filled object, so a returned
 * instance has every public field set. The layout root must be a ConstraintLayout, because bind
 * casts it to that type.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.views.AutoFocusView;

/**
 * Holds the root plus one final reference per required child; instances cannot change after
 * construction and are made only through bind, since the constructor is private.
 */
public final class MeetRoomHeadLayoutBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot; unlike the public fields it is not found
   * by ID but is the very view handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout arrowGuide;

  @NonNull
  public final ConstraintLayout changeGroupChatlayout;

  @NonNull
  public final ConstraintLayout clOnline;

  /**
   * Found by ID like the other children and held apart from the private root, so it is a separate
   * reference from what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout headRootView;

  @NonNull
  public final IconFontTextView iftRoomAddGroup;

  /**
   * Looked up under a resource ID spelled with an underscore; the field name and the name reported
   * on failure drop that underscore.
   */
  @NonNull
  public final LottieAnimationView iftRoomOwnerStatusPrivatePublic;

  /**
   * Same naming rule as the field above: the resource ID carries an underscore that this field
   * name does not.
   */
  @NonNull
  public final LottieAnimationView iftRoomOwnerStatusPublicPrivate;

  @NonNull
  public final ImageView iftRoomStatus;

  @NonNull
  public final ConstraintLayout iftRoomStatuslayout;

  @NonNull
  public final IconFontTextView iftvChgRoom;

  @NonNull
  public final IconFontTextView iftvEditPartyName;

  @NonNull
  public final IconFontTextView iftvExpandStatus;

  @NonNull
  public final IconFontTextView iftvListener;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final ImageView ivListener1;

  @NonNull
  public final ImageView ivListener2;

  @NonNull
  public final ImageView ivListener3;

  @NonNull
  public final ConstraintLayout llRoomGroup;

  @NonNull
  public final ConstraintLayout llRoomLockStatus;

  @NonNull
  public final ConstraintLayout llRoomLockStatusLayout;

  @NonNull
  public final BubbleTextView lockPopupBubble;

  /**
   * Declared as a plain View, so the lookup accepts any widget class that carries this ID.
   */
  @NonNull
  public final View splitView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tvAddListener;

  @NonNull
  public final TextView tvChgRoom;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvOnlineCount;

  @NonNull
  public final AutoFocusView tvRoomLockTag;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final IconFontTextView tvTagPrefix;

  @NonNull
  public final ConstraintLayout vChgRoom;

  /**
   * Only stores the references it is given; all null checks happen before this in bind, which is
   * the one caller.
   */
  private MeetRoomHeadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout arrowGuide, @NonNull ConstraintLayout changeGroupChatlayout,
      @NonNull ConstraintLayout clOnline, @NonNull ConstraintLayout headRootView,
      @NonNull IconFontTextView iftRoomAddGroup, @NonNull LottieAnimationView iftRoomOwnerStatusPrivatePublic,
      @NonNull LottieAnimationView iftRoomOwnerStatusPublicPrivate, @NonNull ImageView iftRoomStatus,
      @NonNull ConstraintLayout iftRoomStatuslayout, @NonNull IconFontTextView iftvChgRoom,
      @NonNull IconFontTextView iftvEditPartyName, @NonNull IconFontTextView iftvExpandStatus,
      @NonNull IconFontTextView iftvListener, @NonNull ImageView ivGroup,
      @NonNull ImageView ivListener1, @NonNull ImageView ivListener2, @NonNull ImageView ivListener3,
      @NonNull ConstraintLayout llRoomGroup, @NonNull ConstraintLayout llRoomLockStatus,
      @NonNull ConstraintLayout llRoomLockStatusLayout, @NonNull BubbleTextView lockPopupBubble,
      @NonNull View splitView, @NonNull TextView statusText, @NonNull TextView tvAddListener,
      @NonNull TextView tvChgRoom, @NonNull TextView tvGroupName, @NonNull TextView tvOnlineCount,
      @NonNull AutoFocusView tvRoomLockTag, @NonNull TextView tvRoomName,
      @NonNull IconFontTextView tvTagPrefix, @NonNull ConstraintLayout vChgRoom) {
    this.rootView = rootView;
    this.arrowGuide = arrowGuide;
    this.changeGroupChatlayout = changeGroupChatlayout;
    this.clOnline = clOnline;
    this.headRootView = headRootView;
    this.iftRoomAddGroup = iftRoomAddGroup;
    this.iftRoomOwnerStatusPrivatePublic = iftRoomOwnerStatusPrivatePublic;
    this.iftRoomOwnerStatusPublicPrivate = iftRoomOwnerStatusPublicPrivate;
    this.iftRoomStatus = iftRoomStatus;
    this.iftRoomStatuslayout = iftRoomStatuslayout;
    this.iftvChgRoom = iftvChgRoom;
    this.iftvEditPartyName = iftvEditPartyName;
    this.iftvExpandStatus = iftvExpandStatus;
    this.iftvListener = iftvListener;
    this.ivGroup = ivGroup;
    this.ivListener1 = ivListener1;
    this.ivListener2 = ivListener2;
    this.ivListener3 = ivListener3;
    this.llRoomGroup = llRoomGroup;
    this.llRoomLockStatus = llRoomLockStatus;
    this.llRoomLockStatusLayout = llRoomLockStatusLayout;
    this.lockPopupBubble = lockPopupBubble;
    this.splitView = splitView;
    this.statusText = statusText;
    this.tvAddListener = tvAddListener;
    this.tvChgRoom = tvChgRoom;
    this.tvGroupName = tvGroupName;
    this.tvOnlineCount = tvOnlineCount;
    this.tvRoomLockTag = tvRoomLockTag;
    this.tvRoomName = tvRoomName;
    this.tvTagPrefix = tvTagPrefix;
    this.vChgRoom = vChgRoom;
  }

  /**
   * Returns the ConstraintLayout that bind received, narrowing the View type declared by
   * ViewBinding so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetRoomHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is built without layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetRoomHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater create layout params for
    // the root from that parent without attaching it, and makes the call return the layout root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.meet_room_head_layout, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true the parent must be
    // non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so an inflated layout goes through the same required-view
    // checks as a root passed in directly.
    return bind(root);
  }

  /**
   * Searches the root for each child by ID and stops at the first one that is missing; the views
   * found before it are discarded along with the failed binding.
   */
  @NonNull
  public static MeetRoomHeadLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name first, so a missing view can be reported by name.
    String missingId;
    // The labeled block lets every failed check jump past the constructor call straight to the
    // throw below; a run in which all lookups succeed returns from inside the block, so the throw
    // is reached only through a break.
    missingId: {
      missingId = "arrowGuide";
      ConstraintLayout arrowGuide = rootView.findViewById(R.id.arrowGuide);
      if (arrowGuide == null) {
        break missingId;
      }

      missingId = "changeGroupChatlayout";
      ConstraintLayout changeGroupChatlayout = rootView.findViewById(R.id.changeGroupChatlayout);
      if (changeGroupChatlayout == null) {
        break missingId;
      }

      missingId = "clOnline";
      ConstraintLayout clOnline = rootView.findViewById(R.id.clOnline);
      if (clOnline == null) {
        break missingId;
      }

      missingId = "headRootView";
      ConstraintLayout headRootView = rootView.findViewById(R.id.headRootView);
      if (headRootView == null) {
        break missingId;
      }

      missingId = "iftRoomAddGroup";
      IconFontTextView iftRoomAddGroup = rootView.findViewById(R.id.iftRoomAddGroup);
      if (iftRoomAddGroup == null) {
        break missingId;
      }

      missingId = "iftRoomOwnerStatusPrivatePublic";
      // If this lookup fails, the message names iftRoomOwnerStatusPrivatePublic, the field name,
      // not the underscored resource ID used in the search.
      LottieAnimationView iftRoomOwnerStatusPrivatePublic = rootView.findViewById(R.id.iftRoomOwnerStatusPrivate_public);
      if (iftRoomOwnerStatusPrivatePublic == null) {
        break missingId;
      }

      missingId = "iftRoomOwnerStatusPublicPrivate";
      LottieAnimationView iftRoomOwnerStatusPublicPrivate = rootView.findViewById(R.id.iftRoomOwnerStatusPublic_private);
      if (iftRoomOwnerStatusPublicPrivate == null) {
        break missingId;
      }

      missingId = "iftRoomStatus";
      ImageView iftRoomStatus = rootView.findViewById(R.id.iftRoomStatus);
      if (iftRoomStatus == null) {
        break missingId;
      }

      missingId = "iftRoomStatuslayout";
      ConstraintLayout iftRoomStatuslayout = rootView.findViewById(R.id.iftRoomStatuslayout);
      if (iftRoomStatuslayout == null) {
        break missingId;
      }

      missingId = "iftvChgRoom";
      IconFontTextView iftvChgRoom = rootView.findViewById(R.id.iftvChgRoom);
      if (iftvChgRoom == null) {
        break missingId;
      }

      missingId = "iftvEditPartyName";
      IconFontTextView iftvEditPartyName = rootView.findViewById(R.id.iftvEditPartyName);
      if (iftvEditPartyName == null) {
        break missingId;
      }

      missingId = "iftvExpandStatus";
      IconFontTextView iftvExpandStatus = rootView.findViewById(R.id.iftvExpandStatus);
      if (iftvExpandStatus == null) {
        break missingId;
      }

      missingId = "iftvListener";
      IconFontTextView iftvListener = rootView.findViewById(R.id.iftvListener);
      if (iftvListener == null) {
        break missingId;
      }

      missingId = "ivGroup";
      ImageView ivGroup = rootView.findViewById(R.id.ivGroup);
      if (ivGroup == null) {
        break missingId;
      }

      missingId = "ivListener1";
      ImageView ivListener1 = rootView.findViewById(R.id.ivListener1);
      if (ivListener1 == null) {
        break missingId;
      }

      // For example, if ivListener2 is absent while every earlier view exists, the break here
      // leaves missingId set to ivListener2 and ivListener3 and the later views are never
      // searched.
      missingId = "ivListener2";
      ImageView ivListener2 = rootView.findViewById(R.id.ivListener2);
      if (ivListener2 == null) {
        break missingId;
      }

      missingId = "ivListener3";
      ImageView ivListener3 = rootView.findViewById(R.id.ivListener3);
      if (ivListener3 == null) {
        break missingId;
      }

      missingId = "llRoomGroup";
      ConstraintLayout llRoomGroup = rootView.findViewById(R.id.llRoomGroup);
      if (llRoomGroup == null) {
        break missingId;
      }

      missingId = "llRoomLockStatus";
      ConstraintLayout llRoomLockStatus = rootView.findViewById(R.id.llRoomLockStatus);
      if (llRoomLockStatus == null) {
        break missingId;
      }

      missingId = "llRoomLockStatusLayout";
      ConstraintLayout llRoomLockStatusLayout = rootView.findViewById(R.id.llRoomLockStatusLayout);
      if (llRoomLockStatusLayout == null) {
        break missingId;
      }

      missingId = "lockPopupBubble";
      BubbleTextView lockPopupBubble = rootView.findViewById(R.id.lockPopupBubble);
      if (lockPopupBubble == null) {
        break missingId;
      }

      missingId = "splitView";
      // Because the local is only a View, this check confirms the ID exists but places no
      // requirement on the widget class.
      View splitView = rootView.findViewById(R.id.splitView);
      if (splitView == null) {
        break missingId;
      }

      missingId = "statusText";
      TextView statusText = rootView.findViewById(R.id.statusText);
      if (statusText == null) {
        break missingId;
      }

      missingId = "tvAddListener";
      TextView tvAddListener = rootView.findViewById(R.id.tvAddListener);
      if (tvAddListener == null) {
        break missingId;
      }

      missingId = "tvChgRoom";
      TextView tvChgRoom = rootView.findViewById(R.id.tvChgRoom);
      if (tvChgRoom == null) {
        break missingId;
      }

      missingId = "tvGroupName";
      TextView tvGroupName = rootView.findViewById(R.id.tvGroupName);
      if (tvGroupName == null) {
        break missingId;
      }

      missingId = "tvOnlineCount";
      TextView tvOnlineCount = rootView.findViewById(R.id.tvOnlineCount);
      if (tvOnlineCount == null) {
        break missingId;
      }

      missingId = "tvRoomLockTag";
      AutoFocusView tvRoomLockTag = rootView.findViewById(R.id.tvRoomLockTag);
      if (tvRoomLockTag == null) {
        break missingId;
      }

      missingId = "tvRoomName";
      TextView tvRoomName = rootView.findViewById(R.id.tvRoomName);
      if (tvRoomName == null) {
        break missingId;
      }

      missingId = "tvTagPrefix";
      IconFontTextView tvTagPrefix = rootView.findViewById(R.id.tvTagPrefix);
      if (tvTagPrefix == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local above is known to be non-null and the constructor
      // can run.
      missingId = "vChgRoom";
      ConstraintLayout vChgRoom = rootView.findViewById(R.id.vChgRoom);
      if (vChgRoom == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException even after every child was found.
      return new MeetRoomHeadLayoutBinding((ConstraintLayout) rootView, arrowGuide,
          changeGroupChatlayout, clOnline, headRootView, iftRoomAddGroup,
          iftRoomOwnerStatusPrivatePublic, iftRoomOwnerStatusPublicPrivate, iftRoomStatus,
          iftRoomStatuslayout, iftvChgRoom, iftvEditPartyName, iftvExpandStatus, iftvListener,
          ivGroup, ivListener1, ivListener2, ivListener3, llRoomGroup, llRoomLockStatus,
          llRoomLockStatusLayout, lockPopupBubble, splitView, statusText, tvAddListener, tvChgRoom,
          tvGroupName, tvOnlineCount, tvRoomLockTag, tvRoomName, tvTagPrefix, vChgRoom);
    }
    // The message ends with the name recorded just before the failed lookup. Throwing here keeps
    // the @NonNull return promise instead of handing back null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
