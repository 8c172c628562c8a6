/*
 * Binds the three image views of the room card seat layout. inflate adds the layout to a required
 * parent and binds that parent, while bind finds both wave images and the avatar under any root
 * and throws a NullPointerException naming the first one absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ViewRoomCardSeatBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView entModeWaveBack;

  @NonNull
  public final ImageView entModeWaveFront;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Private, so only bind creates instances, and it does so only after all three lookups succeed.
   */
  private ViewRoomCardSeatBinding(@NonNull View rootView, @NonNull ImageView entModeWaveBack,
      @NonNull ImageView entModeWaveFront, @NonNull ImageView ivAvatar) {
    this.rootView = rootView;
    this.entModeWaveBack = entModeWaveBack;
    this.entModeWaveFront = entModeWaveFront;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoomCardSeatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent at runtime. This check fails with the
    // argument's name before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_room_card_seat, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRoomCardSeatBinding bind(@NonNull View rootView) {
    // Each lookup records the binding field name used in the error message.
    String missingId;
    // Lookups run in field order and stop at the first miss. If ent_mode_wave_back is absent, the
    // avatar is never searched for.
    missingId: {
      missingId = "entModeWaveBack";
      ImageView entModeWaveBack = rootView.findViewById(R.id.ent_mode_wave_back);
      if (entModeWaveBack == null) {
        break missingId;
      }

      missingId = "entModeWaveFront";
      ImageView entModeWaveFront = rootView.findViewById(R.id.ent_mode_wave_front);
      if (entModeWaveFront == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      return new ViewRoomCardSeatBinding(rootView, entModeWaveBack, entModeWaveFront, ivAvatar);
    }
    // Names the field, not the resource: a missing R.id.ent_mode_wave_front is reported as
    // entModeWaveFront.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
