/*
 * Builds window layout parameters for a small floating window that never takes input focus and
 * lets touches outside it reach the windows behind. It sits at the top, on the start side when
 * RTLUtil.isRTL() is true and on the end side otherwise, 10dp in from that side.
 */
package com.dorvinia.squeak.common.base.utils.builder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorvinia.squeak.common.base.utils.RTLUtil;

public class FLoatWindowBuilder {

    public static WindowManager.LayoutParams getFloatingLayoutParams(Context context) {
        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.format = 1;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The x offset is measured inward from the side named by gravity, so the 10dp margin
        // follows whichever side is chosen; on a display with density 3.0 it becomes 30 px.
        if (RTLUtil.isRTL()) {
            mWindowParams.gravity = Gravity.START | Gravity.TOP;
        } else {
            mWindowParams.gravity = Gravity.END | Gravity.TOP;
        }
        // 水平边距
        mWindowParams.x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
                context.getResources().getDisplayMetrics());
        // 距顶边距离
        mWindowParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f,
                context.getResources().getDisplayMetrics());
        return mWindowParams;
    }
}
