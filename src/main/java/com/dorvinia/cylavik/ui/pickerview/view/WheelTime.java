/*
 * Turns a date and a range into number wheels: setPicker clamps the date into the range, fills the
 * year wheel from the start year to the end year and any hour, minute and second wheels with 0-23
 * and 0-59, then derives the month and day wheels from the selected year and month. Those two show
 * only part of their full span, so monthMin and dayMin hold the value at index 0, which
 * selectedMonth and selectedDay add back. Year and month changes rebuild the wheels below them,
 * and getCalendar reads all positions back.
 */
package com.dorvinia.cylavik.ui.pickerview.view;

import android.view.View;

import com.dorvinia.cylavik.ui.R;
import com.dorvinia.cylavik.ui.pickerview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * The year, month, day, hour, minute and second wheels of a time picker. Months and days follow the
 * range: in the first year the months start at the start month, in the last they end at the end
 * month; the days of the month likewise, and never past the month's length.
 */
public class WheelTime {

    private final View view;
    private final WheelView wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds;
    private final boolean[] type;

    private Calendar startDate;
    private Calendar endDate;
    /**
     * The value shown at index 0 and the last value of the month and day wheels, renewed by
     * updateMonths and updateDays.
     */
    private int monthMin = 1, monthMax = 12, dayMin = 1, dayMax = 31;

    public WheelTime(View view, boolean[] type) {
        this.view = view;
        // type holds one flag per wheel in wheels() order (year, month, day, hour, minute, second)
        // and needs an entry for each wheel the layout has.
        this.type = type;
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        wvHours = view.findViewById(R.id.hour);
        wvMinutes = view.findViewById(R.id.min);
        wvSeconds = view.findViewById(R.id.second);
        WheelView[] wheels = wheels();
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setCyclic(false);
                wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            }
        }
    }

    private WheelView[] wheels() {
        return new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
    }

    public View getView() {
        return view;
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    private int startYear() {
        // Without a start date the year wheel begins at 1900; without an end date it ends at 2100.
        return startDate == null ? 1900 : startDate.get(Calendar.YEAR);
    }

    private int endYear() {
        return endDate == null ? 2100 : endDate.get(Calendar.YEAR);
    }

    /**
     * Puts the wheels on the given date (month 0-11 as in Calendar), moved into the range.
     */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        Calendar wanted = Calendar.getInstance();
        wanted.clear();
        wanted.set(year, month, day, h, m, s);
        // A date before the start is replaced by the start, and one after the end by the end; e.g.
        // a start of 2020-03-15 with a wanted 2019-12-01 puts the wheels on 2020-03-15.
        if (startDate != null && wanted.before(startDate)) {
            wanted = (Calendar) startDate.clone();
        } else if (endDate != null && wanted.after(endDate)) {
            wanted = (Calendar) endDate.clone();
        }
        wvYear.setAdapter(new NumericWheelAdapter(startYear(), endYear()));
        // The year wheel is used here without a null check, and the month and day wheels likewise
        // in the update methods, so the layout must have these three.
        wvYear.setCurrentItem(wanted.get(Calendar.YEAR) - startYear());
        // Months go first, as updateDays reads the selected year and month; Calendar's months 0-11
        // become 1-12 here.
        updateMonths(wanted.get(Calendar.MONTH) + 1);
        updateDays(wanted.get(Calendar.DAY_OF_MONTH));
        setNumeric(wvHours, 0, 23, wanted.get(Calendar.HOUR_OF_DAY));
        setNumeric(wvMinutes, 0, 59, wanted.get(Calendar.MINUTE));
        setNumeric(wvSeconds, 0, 59, wanted.get(Calendar.SECOND));

        wvYear.setOnItemSelectedListener(index -> {
            // The arguments are read before each update runs, so the old offsets turn the old
            // positions into a month and a day, which are then clamped into the new year's range.
            updateMonths(selectedMonth());
            updateDays(selectedDay());
        });
        wvMonth.setOnItemSelectedListener(index -> updateDays(selectedDay()));
    }

    private static void setNumeric(WheelView wheel, int min, int max, int value) {
        if (wheel != null) {
            wheel.setAdapter(new NumericWheelAdapter(min, max));
            wheel.setCurrentItem(value - min);
        }
    }

    private int selectedYear() {
        return startYear() + wvYear.getCurrentItem();
    }

    private int selectedMonth() {
        return monthMin + wvMonth.getCurrentItem();
    }

    private int selectedDay() {
        return dayMin + wvDay.getCurrentItem();
    }

    private void updateMonths(int wantedMonth) {
        int year = selectedYear();
        // Only the start year is cut at the start month, and only the end year at the end month;
        // e.g. a range from 2020-03-15 to 2022-08-10 gives months 3-12 in 2020, 1-12 in 2021 and
        // 1-8 in 2022, and a wanted 11 in 2022 is clamped to 8 at index 7.
        monthMin = startDate != null && year == startYear() ? startDate.get(Calendar.MONTH) + 1 : 1;
        monthMax = endDate != null && year == endYear() ? endDate.get(Calendar.MONTH) + 1 : 12;
        int month = Math.max(monthMin, Math.min(monthMax, wantedMonth));
        wvMonth.setAdapter(new NumericWheelAdapter(monthMin, monthMax));
        wvMonth.setCurrentItem(month - monthMin);
    }

    private void updateDays(int wantedDay) {
        int year = selectedYear();
        int month = selectedMonth();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int monthLength = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean firstMonth = startDate != null && year == startYear() && month == startDate.get(Calendar.MONTH) + 1;
        boolean lastMonth = endDate != null && year == endYear() && month == endDate.get(Calendar.MONTH) + 1;
        dayMin = firstMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        // In the end month the last day is the end date's day, but never past the month's real
        // length; e.g. with an end of 2022-08-10, August 2022 shows 1-10.
        dayMax = lastMonth ? Math.min(monthLength, endDate.get(Calendar.DAY_OF_MONTH)) : monthLength;
        int day = Math.max(dayMin, Math.min(dayMax, wantedDay));
        wvDay.setAdapter(new NumericWheelAdapter(dayMin, dayMax));
        wvDay.setCurrentItem(day - dayMin);
    }

    /**
     * The date the wheels show.
     */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The hour, minute and second wheels start at 0, so their index is the value; a wheel
        // missing from the layout counts as 0.
        c.set(selectedYear(), selectedMonth() - 1, selectedDay(),
                wvHours == null ? 0 : wvHours.getCurrentItem(),
                wvMinutes == null ? 0 : wvMinutes.getCurrentItem(),
                wvSeconds == null ? 0 : wvSeconds.getCurrentItem());
        return c;
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        WheelView[] wheels = wheels();
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null && labels[i] != null) {
                wheels[i].setLabel(labels[i]);
            }
        }
    }

    public void applyStyle(int textSize, int textColorOut, int textColorCenter, int dividerColor,
                           WheelView.DividerType dividerType, float lineSpacingMultiplier) {
        for (WheelView wheel : wheels()) {
            if (wheel != null) {
                wheel.setTextSize(textSize);
                wheel.setTextColorOut(textColorOut);
                wheel.setTextColorCenter(textColorCenter);
                wheel.setDividerColor(dividerColor);
                wheel.setDividerType(dividerType);
                wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
            }
        }
    }
}
