/*
 * Binds the game-mode seat container layout: one ConstraintLayout plus nine GameSeatView fields,
 * host and seat1 through seat8. Callers obtain it through inflate, which adds the layout to a
 * required parent and binds that parent, or through bind on an existing view. bind resolves each
 * ID in declaration order and throws a NullPointerException with the field name of the first one
 * absent, so a built instance always holds all nine seats. The seats are separate fields, not a
 * list, so code that iterates over seats must gather them itself.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.views.GameSeatView;

public final class ViewRoomGameModeSeatContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clGameContainer;

  /**
   * Held apart from the numbered seats, with its own ID, R.id.host.
   */
  @NonNull
  public final GameSeatView host;

  /**
   * Numbering starts at 1, so code that maps a zero-based seat index to a field must add one:
   * index 0 is seat1 and index 7 is seat8.
   */
  @NonNull
  public final GameSeatView seat1;

  @NonNull
  public final GameSeatView seat2;

  @NonNull
  public final GameSeatView seat3;

  @NonNull
  public final GameSeatView seat4;

  @NonNull
  public final GameSeatView seat5;

  @NonNull
  public final GameSeatView seat6;

  @NonNull
  public final GameSeatView seat7;

  @NonNull
  public final GameSeatView seat8;

  /**
   * Private, so only bind builds instances. Arguments arrive as host, then seat1 to seat8. All
   * share one type, so a reordering here would compile and silently swap seats.
   */
  private ViewRoomGameModeSeatContainerBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clGameContainer, @NonNull GameSeatView host,
      @NonNull GameSeatView seat1, @NonNull GameSeatView seat2, @NonNull GameSeatView seat3,
      @NonNull GameSeatView seat4, @NonNull GameSeatView seat5, @NonNull GameSeatView seat6,
      @NonNull GameSeatView seat7, @NonNull GameSeatView seat8) {
    this.rootView = rootView;
    this.clGameContainer = clGameContainer;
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoomGameModeSeatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached to parent, and parent becomes the root that bind searches and getRoot
    // returns.
    inflater.inflate(R.layout.view_room_game_mode_seat_container, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRoomGameModeSeatContainerBinding bind(@NonNull View rootView) {
    // Each lookup records the binding field name used in the error message.
    String missingId;
    // A break from any step jumps past the return to the throw, keeping the name of the first view
    // not found. For example, if only seat5 is absent, seat1 to seat4 are found and the message
    // ends in seat5.
    missingId: {
      missingId = "clGameContainer";
      ConstraintLayout clGameContainer = rootView.findViewById(R.id.clGameContainer);
      if (clGameContainer == null) {
        break missingId;
      }

      missingId = "host";
      GameSeatView host = rootView.findViewById(R.id.host);
      if (host == null) {
        break missingId;
      }

      missingId = "seat1";
      GameSeatView seat1 = rootView.findViewById(R.id.seat1);
      if (seat1 == null) {
        break missingId;
      }

      missingId = "seat2";
      GameSeatView seat2 = rootView.findViewById(R.id.seat2);
      if (seat2 == null) {
        break missingId;
      }

      missingId = "seat3";
      GameSeatView seat3 = rootView.findViewById(R.id.seat3);
      if (seat3 == null) {
        break missingId;
      }

      missingId = "seat4";
      GameSeatView seat4 = rootView.findViewById(R.id.seat4);
      if (seat4 == null) {
        break missingId;
      }

      missingId = "seat5";
      GameSeatView seat5 = rootView.findViewById(R.id.seat5);
      if (seat5 == null) {
        break missingId;
      }

      missingId = "seat6";
      GameSeatView seat6 = rootView.findViewById(R.id.seat6);
      if (seat6 == null) {
        break missingId;
      }

      missingId = "seat7";
      GameSeatView seat7 = rootView.findViewById(R.id.seat7);
      if (seat7 == null) {
        break missingId;
      }

      missingId = "seat8";
      GameSeatView seat8 = rootView.findViewById(R.id.seat8);
      if (seat8 == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new ViewRoomGameModeSeatContainerBinding(rootView, clGameContainer, host, seat1,
          seat2, seat3, seat4, seat5, seat6, seat7, seat8);
    }
    // The message carries the binding field name, which here matches each resource ID name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
