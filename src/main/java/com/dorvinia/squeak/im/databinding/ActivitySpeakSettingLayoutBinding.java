/*
 * Wraps the speak setting layout, which has a ConstraintLayout root, in an object holding final
 * references to four of its descendant views. inflate inflates
 * R.layout.activity_speak_setting_layout and then calls bind. bind finds each view by ID and
 * returns the binding, or throws naming the first one it could not find.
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

public final class ActivitySpeakSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CommonHeaderView commonHeader;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so every instance comes from bind with all four views already found and non-null.
   */
  private ActivitySpeakSettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CommonHeaderView commonHeader,
      @NonNull RecyclerView rvList, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.commonHeader = commonHeader;
    this.rvList = rvList;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The inflater gets false so that the root,
   * not the parent, is what reaches bind.
   */
  @NonNull
  public static ActivitySpeakSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_speak_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Field name of the first required view that is missing
    String missingId;
    // Lookups run from clContent to tvTip. The first null breaks out with missingId naming that
    // field, and later views are not searched.
    missingId: {
      id = R.id.clContent;
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.commonHeader;
      missingId = "commonHeader";
      CommonHeaderView commonHeader = rootView.findViewById(id);
      if (commonHeader == null) {
        break missingId;
      }

      id = R.id.rvList;
      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvTip;
      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Needs rootView to be a ConstraintLayout. A root of another type throws ClassCastException
      // here, after the child lookups.
      return new ActivitySpeakSettingLayoutBinding((ConstraintLayout) rootView, clContent,
          commonHeader, rvList, tvTip);
    }
    // Thrown as a NullPointerException, for example with the message ending in "rvList" when only
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
