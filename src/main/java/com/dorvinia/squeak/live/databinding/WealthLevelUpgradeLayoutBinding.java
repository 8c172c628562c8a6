/*
 * Binds the wealth level upgrade layout by inflating it into a required parent, or by binding an
 * existing root, and finding its single FrameLayout, flLevelUpgrade.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class WealthLevelUpgradeLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flLevelUpgrade;

  private WealthLevelUpgradeLayoutBinding(@NonNull View rootView,
      @NonNull FrameLayout flLevelUpgrade) {
    this.rootView = rootView;
    this.flLevelUpgrade = flLevelUpgrade;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WealthLevelUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, and parent becomes the root that bind searches and
    // getRoot returns.
    inflater.inflate(R.layout.wealth_level_upgrade_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static WealthLevelUpgradeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the binding field name used in the error message.
    String missingId;
    missingId: {
      missingId = "flLevelUpgrade";
      FrameLayout flLevelUpgrade = rootView.findViewById(R.id.flLevelUpgrade);
      if (flLevelUpgrade == null) {
        break missingId;
      }

      // Reached only when flLevelUpgrade was found, so the field is never null.
      return new WealthLevelUpgradeLayoutBinding(rootView, flLevelUpgrade);
    }
    // The message reads "Missing required view with ID: flLevelUpgrade", the only name this
    // binding can report.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
