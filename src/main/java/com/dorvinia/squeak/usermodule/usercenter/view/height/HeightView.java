package com.dorvinia.squeak.usermodule.usercenter.view.height;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

/**
 * The height wheel of the edit-my-info height dialog: the picker's WheelView, which HeightDialog
 * fills with a numeric adapter (140–250 cm) and reads the current item from.
 */
public class HeightView extends WheelView {
    public HeightView(Context context) {
        super(context);
    }

    public HeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
