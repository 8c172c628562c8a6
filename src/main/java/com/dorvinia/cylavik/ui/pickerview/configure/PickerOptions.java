/*
 * Holds every picker setting as a public mutable field, written by the builders and handed whole
 * to the picker views. The picker type is the only final field, fixed at construction; the
 * builders pass TYPE_PICKER_OPTIONS or TYPE_PICKER_TIME. Listeners that belong to the other kind
 * of picker are never set by that builder and stay null.
 */
package com.dorvinia.cylavik.ui.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.dorvinia.cylavik.ui.pickerview.listener.CustomListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnOptionsSelectChangeListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnOptionsSelectListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnTimeSelectListener;
import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

import java.util.Calendar;

/**
 * The settings that the picker builders collect and the picker views read.
 */
public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int pickerType;
    public Context context;

    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public CustomListener customListener;
    public int layoutRes;

    /** year, month, day, hours, minutes, seconds: which wheels a time picker shows. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * The initial date and both range ends start as null until a builder sets them.
     */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * All six labels start as null.
     */
    public String labelYear, labelMonth, labelDay, labelHours, labelMinutes, labelSeconds;

    public boolean cyclic = false;
    public boolean isDialog = false;
    public boolean cancelable = true;
    /**
     * The title starts as an empty string rather than null.
     */
    public String textContentTitle = "";
    public int bgColorWheel = Color.WHITE;
    public int textSizeContent = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFd5d5d5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpacingMultiplier = 1.6f;

    public PickerOptions(int pickerType) {
        this.pickerType = pickerType;
    }
}
