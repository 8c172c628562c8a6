/*
 * Gives callers direct references to the views of the dialog_common_month_day_date_picker layout:
 * a DatePickerView and two TextViews under a LinearLayout root. inflate builds the layout and
 * passes the root to bind. bind looks up the three views and returns a binding or throws
 * NullPointerException for the first missing one.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.DatePickerView;

public final class DialogCommonMonthDayDatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePickerView datePickerView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogOk;

  private DialogCommonMonthDayDatePickerBinding(@NonNull LinearLayout rootView,
      @NonNull DatePickerView datePickerView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogOk) {
    this.rootView = rootView;
    this.datePickerView = datePickerView;
    this.dialogCancel = dialogCancel;
    this.dialogOk = dialogOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonMonthDayDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonMonthDayDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root. If attachToParent is true,
    // the addView below fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_common_month_day_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonMonthDayDatePickerBinding bind(@NonNull View rootView) {
    // The name of the first view that is not found is reported in the exception.
    int id;
    String name;
    missingId: {
      // The XML IDs here are snake_case while the reported names are the camelCase field names.
      // For example, a layout without date_picker_view produces a message ending "datePickerView",
      // not the ID as written in the layout.
      id = R.id.date_picker_view;
      name = "datePickerView";
      // A view with this ID that is not a DatePickerView makes this cast throw ClassCastException.
      DatePickerView datePickerView = (DatePickerView) rootView.findViewById(id);
      if (datePickerView == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      name = "dialogCancel";
      TextView dialogCancel = (TextView) rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_ok;
      name = "dialogOk";
      TextView dialogOk = (TextView) rootView.findViewById(id);
      if (dialogOk == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root cast throws ClassCastException if
      // the given view is not a LinearLayout.
      return new DialogCommonMonthDayDatePickerBinding((LinearLayout) rootView, datePickerView,
          dialogCancel, dialogOk);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
