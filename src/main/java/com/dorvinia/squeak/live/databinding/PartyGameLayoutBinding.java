/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent. That parent
 * becomes the binding root, and only the game-layout child is looked up. inflate requires a
 * parent, and bind searches the view it is given.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.LiveGameLayout;

public final class PartyGameLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveGameLayout liveGameLayout;

  private PartyGameLayoutBinding(@NonNull View rootView, @NonNull LiveGameLayout liveGameLayout) {
    this.rootView = rootView;
    this.liveGameLayout = liveGameLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyGameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check fails fast with the
    // message "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.party_game_layout, parent);
    // The two-argument inflate attaches the new views to parent, so bind searches parent, and
    // getRoot later returns that parent rather than a new view.
    return bind(parent);
  }

  @NonNull
  public static PartyGameLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "liveGameLayout";
      LiveGameLayout liveGameLayout = rootView.findViewById(R.id.liveGameLayout);
      if (liveGameLayout == null) {
        break missingId;
      }

      return new PartyGameLayoutBinding(rootView, liveGameLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
