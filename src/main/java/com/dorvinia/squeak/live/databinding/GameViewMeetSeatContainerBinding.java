/*
 * Binds the R.layout.game_view_meet_seat_container layout, whose ConstraintLayout root holds a
 * HorizontalScrollView, a LinearLayout and ten GameMeetSeatView seats, each exposed as a final
 * field. The inflate overloads build the layout, optionally add its root to a parent, and pass
 * that root to bind. bind looks up every child by ID and returns a binding only when all twelve
 * are found; otherwise it throws, naming the first absent one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.views.GameMeetSeatView;

public final class GameViewMeetSeatContainerBinding implements ViewBinding {
  /**
   * This field is typed as ConstraintLayout because bind casts the supplied root to that class, so
   * getRoot hands callers the specific type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout llSeat1;

  /**
   * The seats are declared and looked up in string order of their names, so seat10 comes between
   * seat1 and seat2. Pick seats by field name, not by position in this list.
   */
  @NonNull
  public final GameMeetSeatView seat1;

  @NonNull
  public final GameMeetSeatView seat10;

  @NonNull
  public final GameMeetSeatView seat2;

  @NonNull
  public final GameMeetSeatView seat3;

  @NonNull
  public final GameMeetSeatView seat4;

  @NonNull
  public final GameMeetSeatView seat5;

  @NonNull
  public final GameMeetSeatView seat6;

  @NonNull
  public final GameMeetSeatView seat7;

  @NonNull
  public final GameMeetSeatView seat8;

  @NonNull
  public final GameMeetSeatView seat9;

  private GameViewMeetSeatContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull LinearLayout llSeat1,
      @NonNull GameMeetSeatView seat1, @NonNull GameMeetSeatView seat10,
      @NonNull GameMeetSeatView seat2, @NonNull GameMeetSeatView seat3,
      @NonNull GameMeetSeatView seat4, @NonNull GameMeetSeatView seat5,
      @NonNull GameMeetSeatView seat6, @NonNull GameMeetSeatView seat7,
      @NonNull GameMeetSeatView seat8, @NonNull GameMeetSeatView seat9) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.llSeat1 = llSeat1;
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
  public static GameViewMeetSeatContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and no LayoutParams are
    // generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewMeetSeatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that LayoutParams for the root are generated from it. Attaching is
    // left to the step below, which keeps the returned view the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.game_view_meet_seat_container, parent, false);
    // With attachToParent true, parent must be non-null; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameViewMeetSeatContainerBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "horizontalScrollView";
      HorizontalScrollView horizontalScrollView = rootView.findViewById(R.id.horizontalScrollView);
      if (horizontalScrollView == null) {
        break missingId;
      }

      missingId = "llSeat1";
      LinearLayout llSeat1 = rootView.findViewById(R.id.ll_seat1);
      if (llSeat1 == null) {
        break missingId;
      }

      missingId = "seat1";
      GameMeetSeatView seat1 = rootView.findViewById(R.id.seat1);
      if (seat1 == null) {
        break missingId;
      }

      missingId = "seat10";
      GameMeetSeatView seat10 = rootView.findViewById(R.id.seat10);
      if (seat10 == null) {
        break missingId;
      }

      missingId = "seat2";
      GameMeetSeatView seat2 = rootView.findViewById(R.id.seat2);
      if (seat2 == null) {
        break missingId;
      }

      missingId = "seat3";
      GameMeetSeatView seat3 = rootView.findViewById(R.id.seat3);
      if (seat3 == null) {
        break missingId;
      }

      missingId = "seat4";
      GameMeetSeatView seat4 = rootView.findViewById(R.id.seat4);
      if (seat4 == null) {
        break missingId;
      }

      missingId = "seat5";
      GameMeetSeatView seat5 = rootView.findViewById(R.id.seat5);
      if (seat5 == null) {
        break missingId;
      }

      missingId = "seat6";
      GameMeetSeatView seat6 = rootView.findViewById(R.id.seat6);
      if (seat6 == null) {
        break missingId;
      }

      missingId = "seat7";
      GameMeetSeatView seat7 = rootView.findViewById(R.id.seat7);
      if (seat7 == null) {
        break missingId;
      }

      missingId = "seat8";
      GameMeetSeatView seat8 = rootView.findViewById(R.id.seat8);
      if (seat8 == null) {
        break missingId;
      }

      missingId = "seat9";
      GameMeetSeatView seat9 = rootView.findViewById(R.id.seat9);
      if (seat9 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed some other view that merely contains these IDs.
      return new GameViewMeetSeatContainerBinding((ConstraintLayout) rootView, horizontalScrollView,
          llSeat1, seat1, seat10, seat2, seat3, seat4, seat5, seat6, seat7, seat8, seat9);
    }
    // For example, if seat10 is absent the message is "Missing required view with ID: seat10".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
