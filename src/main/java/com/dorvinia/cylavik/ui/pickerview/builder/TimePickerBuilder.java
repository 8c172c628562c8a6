/*
 * Collects the settings of a time picker into a PickerOptions created with TYPE_PICKER_TIME, with
 * the time select listener given in the constructor, and passes that object to TimePickerView on
 * build(). Every setter only stores values and returns the builder for chaining; fields never set
 * keep the defaults of PickerOptions, such as showing only the year, month and day wheels.
 */
package com.dorvinia.cylavik.ui.pickerview.builder;

import android.content.Context;

import com.dorvinia.cylavik.ui.pickerview.configure.PickerOptions;
import com.dorvinia.cylavik.ui.pickerview.listener.CustomListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnTimeSelectListener;
import com.dorvinia.cylavik.ui.pickerview.view.TimePickerView;
import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

import java.util.Calendar;

/**
 * Builds a {@link TimePickerView}.
 */
public class TimePickerBuilder {

    private final PickerOptions mPickerOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // The type is final in PickerOptions, so options collected here always stay those of a
        // time picker.
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = customListener;
        return this;
    }

    /**
     * Which wheels show: year, month, day, hours, minutes, seconds.
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The array is stored as given, not copied, and read in that order: for example {false,
        // false, false, true, true, false} shows only hours and minutes.
        mPickerOptions.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String labelYear, String labelMonth, String labelDay,
                                      String labelHours, String labelMins, String labelSeconds) {
        // All six labels are replaced together; a null argument is stored as null.
        mPickerOptions.labelYear = labelYear;
        mPickerOptions.labelMonth = labelMonth;
        mPickerOptions.labelDay = labelDay;
        mPickerOptions.labelHours = labelHours;
        mPickerOptions.labelMinutes = labelMins;
        mPickerOptions.labelSeconds = labelSeconds;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColorWheel) {
        mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        mPickerOptions.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        mPickerOptions.dividerType = dividerType;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSizeContent) {
        mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        mPickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        mPickerOptions.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Stored as a factor; PickerOptions starts it at 1.6.
        mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * The date the wheels start on.
     */
    public TimePickerBuilder setDate(Calendar date) {
        // Stored as given, with no comparison against the start and end dates here; a null
        // argument leaves the field null.
        mPickerOptions.date = date;
        return this;
    }

    /**
     * The earliest and the latest date that can be picked.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Both ends are stored as passed, null included, and no order between them is enforced
        // here.
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    /**
     * Whether a tap outside the picker dismisses it.
     */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        // Each call makes a new view over this same options object.
        return new TimePickerView(mPickerOptions);
    }
}
