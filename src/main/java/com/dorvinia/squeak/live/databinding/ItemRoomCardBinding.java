/*
 * Binds the item_room_card layout to typed references for 27 of its children plus its root. The
 * children include four guidelines, two constraint groups, text and icon views, a join button with
 * its loading bar, a seat container, an animated image switcher and preview views. The inflate
 * methods create the root and pass it to bind, and bind may also be called on an existing root.
 * bind looks every view up once, in a fixed order, and either builds a fully populated instance or
 * throws. Fields therefore never need null checks after construction.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.screenshare.SmallAudiencePreview;
import com.dorvinia.squeak.live.roomlist.views.widget.JoinTextView;
import com.dorvinia.squeak.live.roomlist.views.widget.RoomCardSeatContainer;
import com.dorvinia.squeak.live.roomlist.views.widget.SvgaImageSwitcher;

public final class ItemRoomCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout guideline draws nothing and only anchors other children. It must still
   * exist in the layout, or bind fails.
   */
  @NonNull
  public final Guideline bottom;

  @NonNull
  public final JoinTextView btnJoin;

  @NonNull
  public final Guideline end;

  @NonNull
  public final CardView flYouTubeContainer;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to every view it references.
   */
  @NonNull
  public final Group groupLock;

  /**
   * Also a Group. Its visibility setting is applied to the views it references.
   */
  @NonNull
  public final Group groupTopic;

  @NonNull
  public final IconFontTextView iftvLock;

  @NonNull
  public final IconFontTextView iftvMute;

  @NonNull
  public final IconFontTextView iftvReport;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final ProgressBar joinLoading;

  @NonNull
  public final RoomCardSeatContainer seatContainer;

  /**
   * A Space takes up room but draws nothing. A missing one still aborts binding.
   */
  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Guideline start;

  @NonNull
  public final SvgaImageSwitcher switcherSvgaImg;

  @NonNull
  public final Guideline top;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvTopic;

  @NonNull
  public final TextView tvTopicLeft;

  @NonNull
  public final TextView tvTopicRight;

  @NonNull
  public final SmallAudiencePreview vPreView;

  @NonNull
  public final CardView vPreViewCV;

  /**
   * Typed only as View, so callers get no widget-specific methods from this reference.
   */
  @NonNull
  public final View vPreViewPlaceholder;

  @NonNull
  public final View viewBgFront;

  @NonNull
  public final View viewCover;

  /**
   * Arguments are positional. Swapping two of the same type, such as two of the four Guidelines or
   * the six TextViews, would compile but bind the wrong views to the fields.
   */
  private ItemRoomCardBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottom,
      @NonNull JoinTextView btnJoin, @NonNull Guideline end,
      @NonNull CardView flYouTubeContainer, @NonNull Group groupLock, @NonNull Group groupTopic,
      @NonNull IconFontTextView iftvLock, @NonNull IconFontTextView iftvMute,
      @NonNull IconFontTextView iftvReport, @NonNull ImageView ivMode,
      @NonNull ProgressBar joinLoading, @NonNull RoomCardSeatContainer seatContainer,
      @NonNull Space spaceBottom, @NonNull Guideline start,
      @NonNull SvgaImageSwitcher switcherSvgaImg, @NonNull Guideline top, @NonNull TextView tvLock,
      @NonNull TextView tvMode, @NonNull TextView tvRoomName, @NonNull TextView tvTopic,
      @NonNull TextView tvTopicLeft, @NonNull TextView tvTopicRight,
      @NonNull SmallAudiencePreview vPreView, @NonNull CardView vPreViewCV,
      @NonNull View vPreViewPlaceholder, @NonNull View viewBgFront, @NonNull View viewCover) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnJoin = btnJoin;
    this.end = end;
    this.flYouTubeContainer = flYouTubeContainer;
    this.groupLock = groupLock;
    this.groupTopic = groupTopic;
    this.iftvLock = iftvLock;
    this.iftvMute = iftvMute;
    this.iftvReport = iftvReport;
    this.ivMode = ivMode;
    this.joinLoading = joinLoading;
    this.seatContainer = seatContainer;
    this.spaceBottom = spaceBottom;
    this.start = start;
    this.switcherSvgaImg = switcherSvgaImg;
    this.top = top;
    this.tvLock = tvLock;
    this.tvMode = tvMode;
    this.tvRoomName = tvRoomName;
    this.tvTopic = tvTopic;
    this.tvTopicLeft = tvTopicLeft;
    this.tvTopicRight = tvTopicRight;
    this.vPreView = vPreView;
    this.vPreViewCV = vPreViewCV;
    this.vPreViewPlaceholder = vPreViewPlaceholder;
    this.viewBgFront = viewBgFront;
    this.viewCover = viewCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated layout root, not the parent passed to inflate, even after it has been
    // attached.
    return rootView;
  }

  @NonNull
  public static ItemRoomCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout parameters here. Attaching is done separately below, so
    // the root is never added twice.
    View root = inflater.inflate(R.layout.item_room_card, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, because addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomCardBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so a missing view is reported by that name.
    String missingId;
    // The 27 lookups run in field order. The first one that returns null ends the block, so only
    // that view is reported and later ones are never searched.
    missingId: {
      missingId = "bottom";
      // Guidelines are checked like any other child. A layout without this id fails binding even
      // though the guideline only positions other views.
      Guideline bottom = rootView.findViewById(R.id.bottom);
      if (bottom == null) {
        break missingId;
      }

      missingId = "btnJoin";
      JoinTextView btnJoin = rootView.findViewById(R.id.btnJoin);
      if (btnJoin == null) {
        break missingId;
      }

      missingId = "end";
      Guideline end = rootView.findViewById(R.id.end);
      if (end == null) {
        break missingId;
      }

      missingId = "flYouTubeContainer";
      CardView flYouTubeContainer = rootView.findViewById(R.id.flYouTubeContainer);
      if (flYouTubeContainer == null) {
        break missingId;
      }

      missingId = "groupLock";
      Group groupLock = rootView.findViewById(R.id.groupLock);
      if (groupLock == null) {
        break missingId;
      }

      missingId = "groupTopic";
      Group groupTopic = rootView.findViewById(R.id.groupTopic);
      if (groupTopic == null) {
        break missingId;
      }

      missingId = "iftvLock";
      IconFontTextView iftvLock = rootView.findViewById(R.id.iftvLock);
      if (iftvLock == null) {
        break missingId;
      }

      missingId = "iftvMute";
      IconFontTextView iftvMute = rootView.findViewById(R.id.iftvMute);
      if (iftvMute == null) {
        break missingId;
      }

      missingId = "iftvReport";
      IconFontTextView iftvReport = rootView.findViewById(R.id.iftvReport);
      if (iftvReport == null) {
        break missingId;
      }

      missingId = "ivMode";
      ImageView ivMode = rootView.findViewById(R.id.ivMode);
      if (ivMode == null) {
        break missingId;
      }

      missingId = "joinLoading";
      // The reported name is the field name, not the resource id. A missing join_Loading view
      // yields "Missing required view with ID: joinLoading".
      ProgressBar joinLoading = rootView.findViewById(R.id.join_Loading);
      if (joinLoading == null) {
        break missingId;
      }

      missingId = "seatContainer";
      RoomCardSeatContainer seatContainer = rootView.findViewById(R.id.seatContainer);
      if (seatContainer == null) {
        break missingId;
      }

      missingId = "spaceBottom";
      Space spaceBottom = rootView.findViewById(R.id.spaceBottom);
      if (spaceBottom == null) {
        break missingId;
      }

      missingId = "start";
      Guideline start = rootView.findViewById(R.id.start);
      if (start == null) {
        break missingId;
      }

      missingId = "switcherSvgaImg";
      SvgaImageSwitcher switcherSvgaImg = rootView.findViewById(R.id.switcherSvgaImg);
      if (switcherSvgaImg == null) {
        break missingId;
      }

      missingId = "top";
      Guideline top = rootView.findViewById(R.id.top);
      if (top == null) {
        break missingId;
      }

      missingId = "tvLock";
      TextView tvLock = rootView.findViewById(R.id.tvLock);
      if (tvLock == null) {
        break missingId;
      }

      missingId = "tvMode";
      TextView tvMode = rootView.findViewById(R.id.tvMode);
      if (tvMode == null) {
        break missingId;
      }

      missingId = "tvRoomName";
      TextView tvRoomName = rootView.findViewById(R.id.tvRoomName);
      if (tvRoomName == null) {
        break missingId;
      }

      missingId = "tvTopic";
      TextView tvTopic = rootView.findViewById(R.id.tvTopic);
      if (tvTopic == null) {
        break missingId;
      }

      missingId = "tvTopicLeft";
      TextView tvTopicLeft = rootView.findViewById(R.id.tvTopicLeft);
      if (tvTopicLeft == null) {
        break missingId;
      }

      missingId = "tvTopicRight";
      TextView tvTopicRight = rootView.findViewById(R.id.tvTopicRight);
      if (tvTopicRight == null) {
        break missingId;
      }

      missingId = "vPreView";
      SmallAudiencePreview vPreView = rootView.findViewById(R.id.vPreView);
      if (vPreView == null) {
        break missingId;
      }

      missingId = "vPreViewCV";
      CardView vPreViewCV = rootView.findViewById(R.id.vPreViewCV);
      if (vPreViewCV == null) {
        break missingId;
      }

      missingId = "vPreViewPlaceholder";
      View vPreViewPlaceholder = rootView.findViewById(R.id.vPreViewPlaceholder);
      if (vPreViewPlaceholder == null) {
        break missingId;
      }

      missingId = "viewBgFront";
      View viewBgFront = rootView.findViewById(R.id.viewBgFront);
      if (viewBgFront == null) {
        break missingId;
      }

      missingId = "viewCover";
      View viewCover = rootView.findViewById(R.id.viewCover);
      if (viewCover == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. The cast throws ClassCastException
      // if the root is not a ConstraintLayout, even after every child was found.
      return new ItemRoomCardBinding((ConstraintLayout) rootView, bottom, btnJoin, end,
          flYouTubeContainer, groupLock, groupTopic, iftvLock, iftvMute, iftvReport, ivMode,
          joinLoading, seatContainer, spaceBottom, start, switcherSvgaImg, top, tvLock, tvMode,
          tvRoomName, tvTopic, tvTopicLeft, tvTopicRight, vPreView, vPreViewCV, vPreViewPlaceholder,
          viewBgFront, viewCover);
    }
    // Reached only through a break. For example, a root holding every view except viewCover passes
    // the first 26 lookups and then reports "viewCover".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
