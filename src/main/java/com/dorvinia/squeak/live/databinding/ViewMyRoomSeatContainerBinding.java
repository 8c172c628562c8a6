/*
 * Binds a container layout whose ConstraintLayout root holds nine SeatView children: host plus
 * seat1 to seat8. inflate builds it detached, adds it to a parent only on request, and passes the
 * root to bind. bind resolves the nine seats in order and throws, naming the first absent one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.views.SeatView;

public final class ViewMyRoomSeatContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first, ahead of the numbered seats, so a layout missing host fails with that name
   * whatever else is absent.
   */
  @NonNull
  public final SeatView host;

  @NonNull
  public final SeatView seat1;

  @NonNull
  public final SeatView seat2;

  @NonNull
  public final SeatView seat3;

  @NonNull
  public final SeatView seat4;

  @NonNull
  public final SeatView seat5;

  @NonNull
  public final SeatView seat6;

  @NonNull
  public final SeatView seat7;

  @NonNull
  public final SeatView seat8;

  /**
   * All nine views after the root share the SeatView type, so position is the only thing tying
   * each view to its field; this order must match the call at the end of bind.
   */
  private ViewMyRoomSeatContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeatView host, @NonNull SeatView seat1, @NonNull SeatView seat2,
      @NonNull SeatView seat3, @NonNull SeatView seat4, @NonNull SeatView seat5,
      @NonNull SeatView seat6, @NonNull SeatView seat7, @NonNull SeatView seat8) {
    this.rootView = rootView;
    this.host = host;
    this.seat1 = seat1;
    this.seat2 = seat2;
    this.seat3 = seat3;
    this.seat4 = seat4;
    this.seat5 = seat5;
    this.seat6 = seat6;
    this.seat7 = seat7;
    this.seat8 = seat8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyRoomSeatContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so layout params declared on the layout root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyRoomSeatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_my_room_seat_container, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyRoomSeatContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String id;
    missingId: {
      id = "host";
      SeatView host = rootView.findViewById(R.id.host);
      if (host == null) {
        break missingId;
      }

      id = "seat1";
      SeatView seat1 = rootView.findViewById(R.id.seat1);
      if (seat1 == null) {
        break missingId;
      }

      id = "seat2";
      SeatView seat2 = rootView.findViewById(R.id.seat2);
      if (seat2 == null) {
        break missingId;
      }

      id = "seat3";
      SeatView seat3 = rootView.findViewById(R.id.seat3);
      if (seat3 == null) {
        break missingId;
      }

      id = "seat4";
      SeatView seat4 = rootView.findViewById(R.id.seat4);
      if (seat4 == null) {
        break missingId;
      }

      id = "seat5";
      SeatView seat5 = rootView.findViewById(R.id.seat5);
      if (seat5 == null) {
        break missingId;
      }

      id = "seat6";
      SeatView seat6 = rootView.findViewById(R.id.seat6);
      if (seat6 == null) {
        break missingId;
      }

      id = "seat7";
      SeatView seat7 = rootView.findViewById(R.id.seat7);
      if (seat7 == null) {
        break missingId;
      }

      id = "seat8";
      SeatView seat8 = rootView.findViewById(R.id.seat8);
      if (seat8 == null) {
        break missingId;
      }

      // Seat numbers here run one to eight with no two-digit seat, so lookup order matches seat
      // order.
      return new ViewMyRoomSeatContainerBinding((ConstraintLayout) rootView, host, seat1, seat2,
          seat3, seat4, seat5, seat6, seat7, seat8);
    }
    // id holds the name set just before the failing lookup, for example seat5 when host and seat1
    // to seat4 were found.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
