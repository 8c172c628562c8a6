/*
 * Holds references to the parts of the level_upgrade_layout view tree: its ConstraintLayout root,
 * two content containers, an SVGAImageView and two TextViews. Either inflate overload inflates the
 * layout and hands the root to bind, which resolves each child by ID and returns the holder, or
 * throws naming the first child it could not find. Views are looked up once, so the fields stay
 * fixed for the binding's life.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.live.R;

public final class LevelUpgradeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLevelUpgradeContent;

  @NonNull
  public final LinearLayout llLevelUpgradeContent;

  @NonNull
  public final SVGAImageView sivLevelUpgrade;

  @NonNull
  public final TextView tvLevelUpgradeGet;

  @NonNull
  public final TextView tvToastMsg;

  private LevelUpgradeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLevelUpgradeContent, @NonNull LinearLayout llLevelUpgradeContent,
      @NonNull SVGAImageView sivLevelUpgrade, @NonNull TextView tvLevelUpgradeGet,
      @NonNull TextView tvToastMsg) {
    this.rootView = rootView;
    this.clLevelUpgradeContent = clLevelUpgradeContent;
    this.llLevelUpgradeContent = llLevelUpgradeContent;
    this.sivLevelUpgrade = sivLevelUpgrade;
    this.tvLevelUpgradeGet = tvLevelUpgradeGet;
    this.tvToastMsg = tvToastMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelUpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root rather than parent; it is
    // added to parent only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.level_upgrade_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelUpgradeLayoutBinding bind(@NonNull View rootView) {
    // Remembers the name of the view being looked up so a missing one can be reported.
    String missingId;
    // Lookups run in declaration order and stop at the first null: missingId then holds that
    // view's name and control jumps past the return to the throw, so an absent sivLevelUpgrade
    // yields the message "Missing required view with ID: sivLevelUpgrade".
    missingId: {
      missingId = "clLevelUpgradeContent";
      ConstraintLayout clLevelUpgradeContent = rootView.findViewById(R.id.clLevelUpgradeContent);
      if (clLevelUpgradeContent == null) {
        break missingId;
      }

      missingId = "llLevelUpgradeContent";
      LinearLayout llLevelUpgradeContent = rootView.findViewById(R.id.llLevelUpgradeContent);
      if (llLevelUpgradeContent == null) {
        break missingId;
      }

      missingId = "sivLevelUpgrade";
      SVGAImageView sivLevelUpgrade = rootView.findViewById(R.id.sivLevelUpgrade);
      if (sivLevelUpgrade == null) {
        break missingId;
      }

      missingId = "tvLevelUpgradeGet";
      TextView tvLevelUpgradeGet = rootView.findViewById(R.id.tvLevelUpgradeGet);
      if (tvLevelUpgradeGet == null) {
        break missingId;
      }

      missingId = "tvToastMsg";
      TextView tvToastMsg = rootView.findViewById(R.id.tvToastMsg);
      if (tvToastMsg == null) {
        break missingId;
      }

      // The root is not looked up by ID; it is cast directly, which fails with ClassCastException
      // when it is not a ConstraintLayout.
      return new LevelUpgradeLayoutBinding((ConstraintLayout) rootView, clLevelUpgradeContent,
          llLevelUpgradeContent, sivLevelUpgrade, tvLevelUpgradeGet, tvToastMsg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
