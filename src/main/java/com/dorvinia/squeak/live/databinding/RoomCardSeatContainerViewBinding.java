/*
 * Binds the seat container for a room card: four RoomCardSeatView children and a TextView. The
 * layout is inflated into a caller-supplied parent, which then serves as the root, and bind
 * locates all five views beneath it. Any absent view aborts construction, so every field of a
 * returned binding is set.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.roomlist.views.widget.RoomCardSeatView;

public final class RoomCardSeatContainerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoomCardSeatView seat1;

  @NonNull
  public final RoomCardSeatView seat2;

  @NonNull
  public final RoomCardSeatView seat3;

  @NonNull
  public final RoomCardSeatView seat4;

  @NonNull
  public final TextView tvMoreSeatNum;

  private RoomCardSeatContainerViewBinding(@NonNull View rootView,
      @NonNull RoomCardSeatView seat1, @NonNull RoomCardSeatView seat2,
      @NonNull RoomCardSeatView seat3, @NonNull RoomCardSeatView seat4,
      @NonNull TextView tvMoreSeatNum) {
    this.rootView = rootView;
    this.seat1 = seat1;
    this.seat2 = seat2;
    this.seat3 = seat3;
    this.seat4 = seat4;
    this.tvMoreSeatNum = tvMoreSeatNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCardSeatContainerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent gets an early NullPointerException with message "parent" because the
    // annotation alone does not block it at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent, which is why bind receives parent and the lookups
    // cover everything beneath it.
    inflater.inflate(R.layout.room_card_seat_container_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RoomCardSeatContainerViewBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Seats are checked from seat1 to seat4 before tvMoreSeatNum; if seat3 is missing, seat1 and
    // seat2 are found, the message ends in "seat3", and seat4 and tvMoreSeatNum are never
    // searched.
    missingId: {
      missingId = "seat1";
      RoomCardSeatView seat1 = rootView.findViewById(R.id.seat1);
      if (seat1 == null) {
        break missingId;
      }

      missingId = "seat2";
      RoomCardSeatView seat2 = rootView.findViewById(R.id.seat2);
      if (seat2 == null) {
        break missingId;
      }

      missingId = "seat3";
      RoomCardSeatView seat3 = rootView.findViewById(R.id.seat3);
      if (seat3 == null) {
        break missingId;
      }

      missingId = "seat4";
      RoomCardSeatView seat4 = rootView.findViewById(R.id.seat4);
      if (seat4 == null) {
        break missingId;
      }

      missingId = "tvMoreSeatNum";
      TextView tvMoreSeatNum = rootView.findViewById(R.id.tvMoreSeatNum);
      if (tvMoreSeatNum == null) {
        break missingId;
      }

      return new RoomCardSeatContainerViewBinding(rootView, seat1, seat2, seat3, seat4,
          tvMoreSeatNum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
