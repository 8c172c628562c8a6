/*
 * Holds typed references to the views of the group ban layout. Both inflate methods end in bind,
 * and a caller can also pass an already inflated tree to bind directly. bind looks up seven
 * required views by id and throws at the first one it cannot find. When all seven are found, it
 * hands them and the root to the private constructor, and the fields then stay fixed.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

public final class ActivityGroupBanLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bandedLayout;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final View divider;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final SwitchMaterial switchMaterialMute;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  /**
   * Private, so bind is the only way to get an instance, and every argument has passed a null
   * check by the time it runs.
   */
  private ActivityGroupBanLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bandedLayout, @NonNull ConstraintLayout clContent,
      @NonNull View divider, @NonNull CommonHeaderView headerView,
      @NonNull SwitchMaterial switchMaterialMute, @NonNull TextView tvTips1,
      @NonNull TextView tvTips2) {
    this.rootView = rootView;
    this.bandedLayout = bandedLayout;
    this.clContent = clContent;
    this.divider = divider;
    this.headerView = headerView;
    this.switchMaterialMute = switchMaterialMute;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupBanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout attributes from the layout file are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupBanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can create matching layout
    // params for the root; attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.activity_group_ban_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws before bind ever runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupBanLayoutBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingId;
    // Lookups run in alphabetical order of field name, and any break skips the return with
    // missingId set, so only the first absent view is reported; if headerView and tvTips2 are both
    // absent, the message names headerView.
    missingId: {
      RelativeLayout bandedLayout = (RelativeLayout) rootView.findViewById(R.id.banded_layout);
      if (bandedLayout == null) {
        missingId = "bandedLayout";
        break missingId;
      }

      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      // Kept as a plain View, so no cast is applied and a view of any type with this id is
      // accepted.
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        missingId = "divider";
        break missingId;
      }

      CommonHeaderView headerView = (CommonHeaderView) rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        missingId = "headerView";
        break missingId;
      }

      SwitchMaterial switchMaterialMute =
          (SwitchMaterial) rootView.findViewById(R.id.switchMaterialMute);
      if (switchMaterialMute == null) {
        missingId = "switchMaterialMute";
        break missingId;
      }

      TextView tvTips1 = (TextView) rootView.findViewById(R.id.tvTips1);
      if (tvTips1 == null) {
        missingId = "tvTips1";
        break missingId;
      }

      TextView tvTips2 = (TextView) rootView.findViewById(R.id.tvTips2);
      if (tvTips2 == null) {
        missingId = "tvTips2";
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a tree with a different top view throws
      // ClassCastException even when all seven children are found.
      return new ActivityGroupBanLayoutBinding((ConstraintLayout) rootView, bandedLayout, clContent,
          divider, headerView, switchMaterialMute, tvTips1, tvTips2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
