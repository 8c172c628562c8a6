/*
 * Collects the settings of an options picker into one PickerOptions created with
 * TYPE_PICKER_OPTIONS, and hands that object to the view that build() makes. Every setter only
 * writes fields and returns the builder so calls chain; a field never set keeps the default
 * PickerOptions gives it. The select listener is required in the constructor, while the change
 * listener, custom layout and styling are optional.
 */
package com.dorvinia.cylavik.ui.pickerview.builder;

import android.content.Context;

import com.dorvinia.cylavik.ui.pickerview.configure.PickerOptions;
import com.dorvinia.cylavik.ui.pickerview.listener.CustomListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnOptionsSelectChangeListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnOptionsSelectListener;
import com.dorvinia.cylavik.ui.pickerview.view.OptionsPickerView;
import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

/**
 * Builds an {@link OptionsPickerView}.
 */
public class OptionsPickerBuilder {

    private final PickerOptions mPickerOptions;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // The picker type is final in PickerOptions, so options collected by this builder always
        // stay those of an options picker.
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        mPickerOptions.context = context;
        mPickerOptions.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mPickerOptions.optionsSelectChangeListener = listener;
        return this;
    }

    /**
     * The custom layout and its CustomListener are stored as one pair, replacing any earlier pair.
     */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String textContentTitle) {
        mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType dividerType) {
        mPickerOptions.dividerType = dividerType;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        mPickerOptions.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColorWheel) {
        mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        // Stored for the view; PickerOptions starts it at true.
        mPickerOptions.cancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        mPickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int textColorOut) {
        mPickerOptions.textColorOut = textColorOut;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        // Stored for the view; PickerOptions starts it at false.
        mPickerOptions.cyclic = cyclic;
        return this;
    }

    /**
     * build() may be called more than once, and every view gets this same options object; T is
     * chosen by the caller because the builder holds no items.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mPickerOptions);
    }
}
