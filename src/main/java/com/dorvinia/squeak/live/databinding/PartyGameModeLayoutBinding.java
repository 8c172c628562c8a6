/*
 * Binds the single LiveGameModeLayout of the game-mode layout by inflating into a caller's parent
 * and then looking the view up beneath it. The parent is the binding's root, and construction only
 * succeeds once the required view has been found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.LiveGameModeLayout;

public final class PartyGameModeLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveGameModeLayout liveGameModeLayout;

  private PartyGameModeLayoutBinding(@NonNull View rootView,
      @NonNull LiveGameModeLayout liveGameModeLayout) {
    this.rootView = rootView;
    this.liveGameModeLayout = liveGameModeLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyGameModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with message "parent", since the layout is inflated into that
    // parent and it cannot be omitted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.party_game_mode_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static PartyGameModeLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // With one required view there is one possible failure: the message reads "Missing required
    // view with ID: liveGameModeLayout".
    missingId: {
      missingId = "liveGameModeLayout";
      LiveGameModeLayout liveGameModeLayout = rootView.findViewById(R.id.liveGameModeLayout);
      if (liveGameModeLayout == null) {
        break missingId;
      }

      return new PartyGameModeLayoutBinding(rootView, liveGameModeLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
