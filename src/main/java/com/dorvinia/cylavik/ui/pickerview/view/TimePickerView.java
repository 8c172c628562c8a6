/*
 * Builds a date/time picker: the frame inflates the layout, a WheelTime takes its wheels, and the
 * options' range, labels, style and date are put on them in that order. setDate moves the wheels
 * later, and returnData reads them back as a Date for the time select listener.
 */
package com.dorvinia.cylavik.ui.pickerview.view;

import com.dorvinia.cylavik.ui.R;
import com.dorvinia.cylavik.ui.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * A date/time picker: the wheels of {@link WheelTime} in the picker's layout (by default
 * pickerview_custom_time).
 */
public class TimePickerView extends BasePickerView {

    private final WheelTime wheelTime;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        int layoutRes = pickerOptions.layoutRes != 0 ? pickerOptions.layoutRes : R.layout.pickerview_custom_time;
        wheelTime = new WheelTime(initViews(layoutRes), pickerOptions.type);
        // The range is set before setTime because setPicker clamps the date into it and builds the
        // year wheel from its years.
        wheelTime.setRangDate(pickerOptions.startDate, pickerOptions.endDate);
        wheelTime.setLabels(pickerOptions.labelYear, pickerOptions.labelMonth, pickerOptions.labelDay,
                pickerOptions.labelHours, pickerOptions.labelMinutes, pickerOptions.labelSeconds);
        wheelTime.applyStyle(pickerOptions.textSizeContent, pickerOptions.textColorOut,
                pickerOptions.textColorCenter, pickerOptions.dividerColor, pickerOptions.dividerType,
                pickerOptions.lineSpacingMultiplier);
        setTime();
    }

    /**
     * Puts the wheels on the given date (today when null).
     */
    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        setTime();
    }

    private void setTime() {
        // With no date set the wheels start on the current moment, which WheelTime then moves into
        // the range.
        Calendar c = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        wheelTime.setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /**
     * Hands the date on the wheels to the time select listener.
     */
    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // Wheels hidden by type still hold the values setTime put on them, so those parts of
            // the Date come from the date the wheels were last set to.
            mPickerOptions.timeSelectListener.onTimeSelect(wheelTime.getCalendar().getTime(), contentView);
        }
    }

    public WheelTime getWheelTime() {
        return wheelTime;
    }
}
