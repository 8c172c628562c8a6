/*
 * Holds typed references to the privacy settings layout: a ConstraintLayout root, a content
 * ConstraintLayout, a CommonHeaderView, a RecyclerView and a TextView. inflate inflates the
 * resource and passes its root to bind, which looks up the four children by id and constructs the
 * binding only when all are present. Otherwise bind throws, naming the first absent one.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

public final class ActivityPrivacySettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final RecyclerView rvSelect;

  @NonNull
  public final TextView tvSelectTips;

  /**
   * Private, so every instance is built by bind after its null checks.
   */
  private ActivityPrivacySettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CommonHeaderView headerView,
      @NonNull RecyclerView rvSelect, @NonNull TextView tvSelectTips) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.headerView = headerView;
    this.rvSelect = rvSelect;
    this.tvSelectTips = tvSelectTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, and attachment happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_privacy_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The lookups run in the order clContent, headerView, rvSelect, tvSelectTips. The first null
    // stops the block, so if both rvSelect and tvSelectTips are absent, only "rvSelect" is
    // reported.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        missingId = "clContent";
        break missingId;
      }

      id = R.id.headerView;
      CommonHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        missingId = "headerView";
        break missingId;
      }

      id = R.id.rvSelect;
      RecyclerView rvSelect = rootView.findViewById(id);
      if (rvSelect == null) {
        missingId = "rvSelect";
        break missingId;
      }

      id = R.id.tvSelectTips;
      TextView tvSelectTips = rootView.findViewById(id);
      if (tvSelectTips == null) {
        missingId = "tvSelectTips";
        break missingId;
      }

      // The cast requires the inflated root itself to be a ConstraintLayout.
      return new ActivityPrivacySettingLayoutBinding((ConstraintLayout) rootView, clContent,
          headerView, rvSelect, tvSelectTips);
    }
    // Reached only through a break, when missingId has been set to the name of the absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
