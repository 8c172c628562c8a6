/*
 * Builds an options picker: the frame inflates the layout, a WheelOptions takes its three wheels,
 * and the picker's change listener and style are handed on to them. setPicker fills the wheels,
 * setSelectOptions moves them, and returnData reads their positions for the select listener.
 * setPicker puts every wheel back on 0, so setSelectOptions has to come after it.
 */
package com.dorvinia.cylavik.ui.pickerview.view;

import android.view.View;

import com.dorvinia.cylavik.ui.R;
import com.dorvinia.cylavik.ui.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * A picker of up to three linked lists (e.g. province and city), in the picker's layout (by default
 * pickerview_options).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelOptions<T> wheelOptions;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        // A layoutRes of 0 means none was set, so the default layout is inflated; a custom layout
        // still needs wheels with the ids options1 to options3.
        int layoutRes = pickerOptions.layoutRes != 0 ? pickerOptions.layoutRes : R.layout.pickerview_options;
        View view = initViews(layoutRes);
        wheelOptions = new WheelOptions<>(view);
        wheelOptions.setOptionsSelectChangeListener(pickerOptions.optionsSelectChangeListener);
        wheelOptions.applyStyle(pickerOptions.textSizeContent, pickerOptions.textColorOut,
                pickerOptions.textColorCenter, pickerOptions.dividerColor, pickerOptions.dividerType,
                pickerOptions.lineSpacingMultiplier, pickerOptions.cyclic);
    }

    public void setPicker(List<T> optionsItems) {
        // Passing null for the lower lists hides the second and third wheels.
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    /**
     * Hands the wheels' positions to the options select listener.
     */
    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            // A hidden wheel reports 0, so with a single list items[1] and items[2] are both 0.
            mPickerOptions.optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], contentView);
        }
    }

    public WheelOptions<T> getWheelOptions() {
        return wheelOptions;
    }
}
