/*
 * View binding for a layout rooted in a ScrollView that holds six required CommonButton views. The
 * one-argument inflate delegates to the three-argument one, which inflates detached, optionally
 * attaches to the parent, and calls bind. bind resolves each button by ID in declaration order and
 * either builds the binding with all six or throws a NullPointerException naming the first one
 * missing.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class ActivityCommonDebugCommonWidgetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once by the private constructor, which only bind calls
   * after every lookup succeeds.
   */
  @NonNull
  public final CommonButton btnCommon;

  @NonNull
  public final CommonButton btnCommonNotEnable;

  @NonNull
  public final CommonButton btnCustomColor;

  @NonNull
  public final CommonButton btnShowDefaultAlertDialog;

  @NonNull
  public final CommonButton btnShowPicAlertDialog;

  @NonNull
  public final CommonButton btnTertiarySmall;

  private ActivityCommonDebugCommonWidgetBinding(@NonNull ScrollView rootView,
      @NonNull CommonButton btnCommon, @NonNull CommonButton btnCommonNotEnable,
      @NonNull CommonButton btnCustomColor, @NonNull CommonButton btnShowDefaultAlertDialog,
      @NonNull CommonButton btnShowPicAlertDialog, @NonNull CommonButton btnTertiarySmall) {
    this.rootView = rootView;
    this.btnCommon = btnCommon;
    this.btnCommonNotEnable = btnCommonNotEnable;
    this.btnCustomColor = btnCustomColor;
    this.btnShowDefaultAlertDialog = btnShowDefaultAlertDialog;
    this.btnShowPicAlertDialog = btnShowPicAlertDialog;
    this.btnTertiarySmall = btnTertiarySmall;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonDebugCommonWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params come from the layout
    // alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonDebugCommonWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the ScrollView root itself; adding it to parent is left to
    // the next step.
    View root = inflater.inflate(R.layout.activity_common_debug_common_widget, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonDebugCommonWidgetBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // The labeled block acts as an early exit: each failed lookup breaks to the throw below with
    // missingId already naming that button, so later lookups are skipped.
    missingId: {
      missingId = "btnCommon";
      // The cast to CommonButton fails with ClassCastException if the view with this ID is another
      // type.
      CommonButton btnCommon = (CommonButton) rootView.findViewById(R.id.btnCommon);
      if (btnCommon == null) {
        break missingId;
      }

      missingId = "btnCommonNotEnable";
      CommonButton btnCommonNotEnable = (CommonButton) rootView.findViewById(R.id.btnCommonNotEnable);
      if (btnCommonNotEnable == null) {
        break missingId;
      }

      missingId = "btnCustomColor";
      CommonButton btnCustomColor = (CommonButton) rootView.findViewById(R.id.btnCustomColor);
      if (btnCustomColor == null) {
        break missingId;
      }

      missingId = "btnShowDefaultAlertDialog";
      CommonButton btnShowDefaultAlertDialog = (CommonButton) rootView.findViewById(R.id.btnShowDefaultAlertDialog);
      if (btnShowDefaultAlertDialog == null) {
        break missingId;
      }

      missingId = "btnShowPicAlertDialog";
      CommonButton btnShowPicAlertDialog = (CommonButton) rootView.findViewById(R.id.btnShowPicAlertDialog);
      if (btnShowPicAlertDialog == null) {
        break missingId;
      }

      missingId = "btnTertiarySmall";
      CommonButton btnTertiarySmall = (CommonButton) rootView.findViewById(R.id.btnTertiarySmall);
      if (btnTertiarySmall == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; casting rootView assumes it is the
      // ScrollView root of this layout.
      return new ActivityCommonDebugCommonWidgetBinding((ScrollView) rootView, btnCommon,
          btnCommonNotEnable, btnCustomColor, btnShowDefaultAlertDialog, btnShowPicAlertDialog,
          btnTertiarySmall);
    }
    // Reached only by a break, so the message names the first button that was not found, for
    // example btnCustomColor when the first two exist and it does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
