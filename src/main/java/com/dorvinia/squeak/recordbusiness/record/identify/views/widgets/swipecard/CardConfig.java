package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of the swipe-card deck: how many cards show, how much smaller and how far up each card
 * behind the top one sits. initConfig turns the vertical gap from dp into pixels for the screen.
 */
public class CardConfig {
    public static int MAX_SHOW_COUNT;
    public static float SCALE_GAP;
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context) {
        MAX_SHOW_COUNT = 4;
        SCALE_GAP = 0.05f;
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
    }
}
