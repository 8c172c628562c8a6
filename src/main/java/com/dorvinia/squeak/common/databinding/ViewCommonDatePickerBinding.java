package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

/**
 * A view binding for the {@code view_common_date_picker} layout file, which is inflated into
 * a parent with {@link #inflate(LayoutInflater, ViewGroup)} or bound directly using
 * {@link #bind(View)}.
 */
public final class ViewCommonDatePickerBinding implements ViewBinding {
  /**
   * This is whatever parent was passed to inflate, typed as View, so it may also hold views not
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ListView datePickerDayList;

  @NonNull
  public final ListView datePickerMonthList;

  @NonNull
  public final ListView datePickerYearList;

  private ViewCommonDatePickerBinding(@NonNull View rootView,
      @NonNull ListView datePickerDayList, @NonNull ListView datePickerMonthList,
      @NonNull ListView datePickerYearList) {
    this.rootView = rootView;
    this.datePickerDayList = datePickerDayList;
    this.datePickerMonthList = datePickerMonthList;
    this.datePickerYearList = datePickerYearList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout into the given parent and binds the parent.
   * @param inflater The layout inflater used to inflate the new hierarchy.
   * @param parent The view the inflated hierarchy is added to.
   * @returns a view binding rooted at {@code parent}.
   * @exception NullPointerException if {@code parent} is null.
   */
  @NonNull
  public static ViewCommonDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because the layout is always attached to parent and parent itself becomes the
    // bound root; there is no detached form.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent; its return value is ignored because parent is
    // bound instead.
    inflater.inflate(R.layout.view_common_date_picker, parent);
    return bind(parent);
  }

  /**
   * Binds the provided {@code rootView} and the layout's child views into a new view binding.
   * @param rootView The root view of the layout hierarchy, to which views in the layout will be bound.
   * @returns a view binding for the provided {@code rootView}
   * @exception NullPointerException if child views required for the binding are not present in {@code rootView}.
   */
  @NonNull
  public static ViewCommonDatePickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    String name;
    // The whole parent subtree is searched, so another child of parent using the same ids could be
    // found before this layout's lists.
    missingId: {
      id = R.id.date_picker_day_list;
      name = "datePickerDayList";
      ListView datePickerDayList = rootView.findViewById(id);
      if (datePickerDayList == null) {
        break missingId;
      }

      id = R.id.date_picker_month_list;
      name = "datePickerMonthList";
      ListView datePickerMonthList = rootView.findViewById(id);
      if (datePickerMonthList == null) {
        break missingId;
      }

      id = R.id.date_picker_year_list;
      name = "datePickerYearList";
      ListView datePickerYearList = rootView.findViewById(id);
      if (datePickerYearList == null) {
        break missingId;
      }

      // No cast: unlike the other bindings, the root may be any View.
      return new ViewCommonDatePickerBinding(rootView, datePickerDayList, datePickerMonthList,
          datePickerYearList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
