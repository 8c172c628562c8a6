/*
 * Binds the room-list status layout: a RelativeLayout root with 29 required child views, among
 * them a ShimmerFrameLayout and six Space views, most of them in pairs numbered 1 and 2. Callers
 * get an instance from either inflate overload, which inflates the layout unattached, optionally
 * adds it to a parent and then calls bind; bind may also be called directly on a root that is
 * already inflated. bind resolves every id in a fixed order and builds the binding only when all
 * 29 are present. Otherwise it throws, naming the first missing field. The binding holds only view
 * references and keeps no other state.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout;
import com.dorvinia.squeak.live.R;

public final class LayoutRoomListStatusBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the given root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Six Space views, paired as Bottom, Place and Top with suffixes 1 and 2; Space is the framework
   * widget that takes room in a layout without drawing anything.
   */
  @NonNull
  public final Space spaceBottom1;

  @NonNull
  public final Space spaceBottom2;

  @NonNull
  public final Space spacePlace1;

  @NonNull
  public final Space spacePlace2;

  @NonNull
  public final Space spaceTop1;

  @NonNull
  public final Space spaceTop2;

  /**
   * The four TextViews are the only text-bearing fields; every field from viewBg1 on is a plain
   * View, looked up without a cast.
   */
  @NonNull
  public final TextView tvRoomName1;

  @NonNull
  public final TextView tvRoomName2;

  @NonNull
  public final TextView tvTopic1;

  @NonNull
  public final TextView tvTopic2;

  @NonNull
  public final View viewBg1;

  @NonNull
  public final View viewBg2;

  @NonNull
  public final View viewImage1;

  @NonNull
  public final View viewImage2;

  @NonNull
  public final View viewJoin1;

  @NonNull
  public final View viewJoin2;

  /**
   * Ten seat views: viewSeat1 and viewSeat2 stand apart, while the two-digit names run 11, 12, 21,
   * 22 up to 41, 42, and the code treats each one as an independent required view.
   */
  @NonNull
  public final View viewSeat1;

  @NonNull
  public final View viewSeat11;

  @NonNull
  public final View viewSeat12;

  @NonNull
  public final View viewSeat2;

  @NonNull
  public final View viewSeat21;

  @NonNull
  public final View viewSeat22;

  @NonNull
  public final View viewSeat31;

  @NonNull
  public final View viewSeat32;

  @NonNull
  public final View viewSeat41;

  @NonNull
  public final View viewSeat42;

  @NonNull
  public final View viewTitle1;

  @NonNull
  public final View viewTitle2;

  /**
   * Private, so instances come only from bind, which calls it only after every lookup has returned
   * a non-null view.
   */
  private LayoutRoomListStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull Space spaceBottom1,
      @NonNull Space spaceBottom2, @NonNull Space spacePlace1, @NonNull Space spacePlace2,
      @NonNull Space spaceTop1, @NonNull Space spaceTop2, @NonNull TextView tvRoomName1,
      @NonNull TextView tvRoomName2, @NonNull TextView tvTopic1, @NonNull TextView tvTopic2,
      @NonNull View viewBg1, @NonNull View viewBg2, @NonNull View viewImage1,
      @NonNull View viewImage2, @NonNull View viewJoin1, @NonNull View viewJoin2,
      @NonNull View viewSeat1, @NonNull View viewSeat11, @NonNull View viewSeat12,
      @NonNull View viewSeat2, @NonNull View viewSeat21, @NonNull View viewSeat22,
      @NonNull View viewSeat31, @NonNull View viewSeat32, @NonNull View viewSeat41,
      @NonNull View viewSeat42, @NonNull View viewTitle1, @NonNull View viewTitle2) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
    this.spaceBottom1 = spaceBottom1;
    this.spaceBottom2 = spaceBottom2;
    this.spacePlace1 = spacePlace1;
    this.spacePlace2 = spacePlace2;
    this.spaceTop1 = spaceTop1;
    this.spaceTop2 = spaceTop2;
    this.tvRoomName1 = tvRoomName1;
    this.tvRoomName2 = tvRoomName2;
    this.tvTopic1 = tvTopic1;
    this.tvTopic2 = tvTopic2;
    this.viewBg1 = viewBg1;
    this.viewBg2 = viewBg2;
    this.viewImage1 = viewImage1;
    this.viewImage2 = viewImage2;
    this.viewJoin1 = viewJoin1;
    this.viewJoin2 = viewJoin2;
    this.viewSeat1 = viewSeat1;
    this.viewSeat11 = viewSeat11;
    this.viewSeat12 = viewSeat12;
    this.viewSeat2 = viewSeat2;
    this.viewSeat21 = viewSeat21;
    this.viewSeat22 = viewSeat22;
    this.viewSeat31 = viewSeat31;
    this.viewSeat32 = viewSeat32;
    this.viewSeat41 = viewSeat41;
    this.viewSeat42 = viewSeat42;
    this.viewTitle1 = viewTitle1;
    this.viewTitle2 = viewTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order of the fields above, and each miss ends the search at once, so the
   * order decides only which name is reported when several ids are missing.
   */
  @NonNull
  public static LayoutRoomListStatusBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found
    String missingId;
    missingId: {
      missingId = "shimmerLayout";
      // If the view with this id belongs to another class, the cast throws ClassCastException; it
      // does not yield null.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLayout);
      if (shimmerLayout == null) {
        break missingId;
      }

      missingId = "spaceBottom1";
      Space spaceBottom1 = (Space) rootView.findViewById(R.id.spaceBottom1);
      if (spaceBottom1 == null) {
        break missingId;
      }

      missingId = "spaceBottom2";
      Space spaceBottom2 = (Space) rootView.findViewById(R.id.spaceBottom2);
      if (spaceBottom2 == null) {
        break missingId;
      }

      missingId = "spacePlace1";
      Space spacePlace1 = (Space) rootView.findViewById(R.id.spacePlace1);
      if (spacePlace1 == null) {
        break missingId;
      }

      missingId = "spacePlace2";
      Space spacePlace2 = (Space) rootView.findViewById(R.id.spacePlace2);
      if (spacePlace2 == null) {
        break missingId;
      }

      missingId = "spaceTop1";
      Space spaceTop1 = (Space) rootView.findViewById(R.id.spaceTop1);
      if (spaceTop1 == null) {
        break missingId;
      }

      missingId = "spaceTop2";
      Space spaceTop2 = (Space) rootView.findViewById(R.id.spaceTop2);
      if (spaceTop2 == null) {
        break missingId;
      }

      missingId = "tvRoomName1";
      TextView tvRoomName1 = (TextView) rootView.findViewById(R.id.tvRoomName1);
      if (tvRoomName1 == null) {
        break missingId;
      }

      missingId = "tvRoomName2";
      TextView tvRoomName2 = (TextView) rootView.findViewById(R.id.tvRoomName2);
      if (tvRoomName2 == null) {
        break missingId;
      }

      missingId = "tvTopic1";
      TextView tvTopic1 = (TextView) rootView.findViewById(R.id.tvTopic1);
      if (tvTopic1 == null) {
        break missingId;
      }

      missingId = "tvTopic2";
      TextView tvTopic2 = (TextView) rootView.findViewById(R.id.tvTopic2);
      if (tvTopic2 == null) {
        break missingId;
      }

      missingId = "viewBg1";
      // From here to viewTitle2 every lookup returns a plain View, so only a missing id, never a
      // wrong class, can stop these steps.
      View viewBg1 = rootView.findViewById(R.id.viewBg1);
      if (viewBg1 == null) {
        break missingId;
      }

      missingId = "viewBg2";
      View viewBg2 = rootView.findViewById(R.id.viewBg2);
      if (viewBg2 == null) {
        break missingId;
      }

      missingId = "viewImage1";
      View viewImage1 = rootView.findViewById(R.id.viewImage1);
      if (viewImage1 == null) {
        break missingId;
      }

      missingId = "viewImage2";
      View viewImage2 = rootView.findViewById(R.id.viewImage2);
      if (viewImage2 == null) {
        break missingId;
      }

      missingId = "viewJoin1";
      View viewJoin1 = rootView.findViewById(R.id.viewJoin1);
      if (viewJoin1 == null) {
        break missingId;
      }

      missingId = "viewJoin2";
      View viewJoin2 = rootView.findViewById(R.id.viewJoin2);
      if (viewJoin2 == null) {
        break missingId;
      }

      missingId = "viewSeat1";
      // viewSeat1 is checked before viewSeat11, and viewSeat2 after viewSeat12, following the
      // field order rather than a numeric grouping.
      View viewSeat1 = rootView.findViewById(R.id.viewSeat1);
      if (viewSeat1 == null) {
        break missingId;
      }

      missingId = "viewSeat11";
      View viewSeat11 = rootView.findViewById(R.id.viewSeat11);
      if (viewSeat11 == null) {
        break missingId;
      }

      missingId = "viewSeat12";
      View viewSeat12 = rootView.findViewById(R.id.viewSeat12);
      if (viewSeat12 == null) {
        break missingId;
      }

      missingId = "viewSeat2";
      View viewSeat2 = rootView.findViewById(R.id.viewSeat2);
      if (viewSeat2 == null) {
        break missingId;
      }

      missingId = "viewSeat21";
      View viewSeat21 = rootView.findViewById(R.id.viewSeat21);
      if (viewSeat21 == null) {
        break missingId;
      }

      missingId = "viewSeat22";
      View viewSeat22 = rootView.findViewById(R.id.viewSeat22);
      if (viewSeat22 == null) {
        break missingId;
      }

      missingId = "viewSeat31";
      View viewSeat31 = rootView.findViewById(R.id.viewSeat31);
      if (viewSeat31 == null) {
        break missingId;
      }

      missingId = "viewSeat32";
      View viewSeat32 = rootView.findViewById(R.id.viewSeat32);
      if (viewSeat32 == null) {
        break missingId;
      }

      missingId = "viewSeat41";
      View viewSeat41 = rootView.findViewById(R.id.viewSeat41);
      if (viewSeat41 == null) {
        break missingId;
      }

      missingId = "viewSeat42";
      View viewSeat42 = rootView.findViewById(R.id.viewSeat42);
      if (viewSeat42 == null) {
        break missingId;
      }

      missingId = "viewTitle1";
      View viewTitle1 = rootView.findViewById(R.id.viewTitle1);
      if (viewTitle1 == null) {
        break missingId;
      }

      missingId = "viewTitle2";
      View viewTitle2 = rootView.findViewById(R.id.viewTitle2);
      if (viewTitle2 == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed; the RelativeLayout cast comes last, so a root
      // of another class fails here with ClassCastException instead of the missing-view message.
      return new LayoutRoomListStatusBinding((RelativeLayout) rootView, shimmerLayout, spaceBottom1,
          spaceBottom2, spacePlace1, spacePlace2, spaceTop1, spaceTop2, tvRoomName1, tvRoomName2,
          tvTopic1, tvTopic2, viewBg1, viewBg2, viewImage1, viewImage2, viewJoin1, viewJoin2,
          viewSeat1, viewSeat11, viewSeat12, viewSeat2, viewSeat21, viewSeat22, viewSeat31,
          viewSeat32, viewSeat41, viewSeat42, viewTitle1, viewTitle2);
    }
    // For example, a layout lacking both R.id.tvTopic2 and R.id.viewJoin1 reports only tvTopic2,
    // the earlier of the two in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutRoomListStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's own layout attributes have no parent to resolve against,
    // and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomListStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated RelativeLayout itself rather than the
    // parent, and bind needs that view for its lookups and cast; a parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_room_list_status, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works the same on a detached root or one just added to a parent, since the lookups
    // search only that root and its descendants.
    return bind(root);
  }
}
