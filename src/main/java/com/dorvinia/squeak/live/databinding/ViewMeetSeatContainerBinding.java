/*
 * Binds a container layout whose ConstraintLayout root holds ten MeetSeatView seats and a Lottie
 * animation view. inflate builds the layout detached, optionally adds it to a parent, and passes
 * the root to bind. bind resolves each required child in a fixed order and throws with the first
 * missing field's name, so callers get one typed field per seat, seat1 to seat10.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.views.MeetSeatView;

public final class ViewMeetSeatContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like the seats; a layout without this id fails bind before any seat is looked up.
   */
  @NonNull
  public final LottieAnimationView roomAddFriendGuideLottie;

  @NonNull
  public final MeetSeatView seat1;

  /**
   * Declared, passed and looked up after seat1 and before seat2, following name order rather than
   * number order.
   */
  @NonNull
  public final MeetSeatView seat10;

  @NonNull
  public final MeetSeatView seat2;

  @NonNull
  public final MeetSeatView seat3;

  @NonNull
  public final MeetSeatView seat4;

  @NonNull
  public final MeetSeatView seat5;

  @NonNull
  public final MeetSeatView seat6;

  @NonNull
  public final MeetSeatView seat7;

  @NonNull
  public final MeetSeatView seat8;

  @NonNull
  public final MeetSeatView seat9;

  /**
   * Seats are positional here in the same seat1, seat10, seat2 order; since all share one type, a
   * swapped argument would bind one seat view to another seat's field without any error.
   */
  private ViewMeetSeatContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView roomAddFriendGuideLottie, @NonNull MeetSeatView seat1,
      @NonNull MeetSeatView seat10, @NonNull MeetSeatView seat2, @NonNull MeetSeatView seat3,
      @NonNull MeetSeatView seat4, @NonNull MeetSeatView seat5, @NonNull MeetSeatView seat6,
      @NonNull MeetSeatView seat7, @NonNull MeetSeatView seat8, @NonNull MeetSeatView seat9) {
    this.rootView = rootView;
    this.roomAddFriendGuideLottie = roomAddFriendGuideLottie;
    this.seat1 = seat1;
    this.seat10 = seat10;
    this.seat2 = seat2;
    this.seat3 = seat3;
    this.seat4 = seat4;
    this.seat5 = seat5;
    this.seat6 = seat6;
    this.seat7 = seat7;
    this.seat8 = seat8;
    this.seat9 = seat9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMeetSeatContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMeetSeatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point; the add happens below
    // only if attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_meet_seat_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMeetSeatContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "roomAddFriendGuideLottie";
      LottieAnimationView roomAddFriendGuideLottie = rootView.findViewById(R.id.roomAddFriendGuideLottie);
      if (roomAddFriendGuideLottie == null) {
        break missingId;
      }

      id = "seat1";
      MeetSeatView seat1 = rootView.findViewById(R.id.seat1);
      if (seat1 == null) {
        break missingId;
      }

      // Because seat10 is checked before seat2, a layout missing both reports seat10.
      id = "seat10";
      MeetSeatView seat10 = rootView.findViewById(R.id.seat10);
      if (seat10 == null) {
        break missingId;
      }

      id = "seat2";
      MeetSeatView seat2 = rootView.findViewById(R.id.seat2);
      if (seat2 == null) {
        break missingId;
      }

      id = "seat3";
      MeetSeatView seat3 = rootView.findViewById(R.id.seat3);
      if (seat3 == null) {
        break missingId;
      }

      id = "seat4";
      MeetSeatView seat4 = rootView.findViewById(R.id.seat4);
      if (seat4 == null) {
        break missingId;
      }

      id = "seat5";
      MeetSeatView seat5 = rootView.findViewById(R.id.seat5);
      if (seat5 == null) {
        break missingId;
      }

      id = "seat6";
      MeetSeatView seat6 = rootView.findViewById(R.id.seat6);
      if (seat6 == null) {
        break missingId;
      }

      id = "seat7";
      MeetSeatView seat7 = rootView.findViewById(R.id.seat7);
      if (seat7 == null) {
        break missingId;
      }

      id = "seat8";
      MeetSeatView seat8 = rootView.findViewById(R.id.seat8);
      if (seat8 == null) {
        break missingId;
      }

      id = "seat9";
      MeetSeatView seat9 = rootView.findViewById(R.id.seat9);
      if (seat9 == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ViewMeetSeatContainerBinding((ConstraintLayout) rootView, roomAddFriendGuideLottie,
          seat1, seat10, seat2, seat3, seat4, seat5, seat6, seat7, seat8, seat9);
    }
    // Reached only through a break, so id always holds the field name of the lookup that returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
