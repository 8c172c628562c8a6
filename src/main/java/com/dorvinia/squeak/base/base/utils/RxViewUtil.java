package com.dorvinia.squeak.base.base.utils;

import android.view.View;

/**
 * Sets one click listener on several views; taps that follow an accepted tap within
 * CLICK_INTERVAL (or the interval given) are dropped.
 */
public class RxViewUtil {

    private static final long CLICK_INTERVAL = 500L;

    public static void setOnClickListeners(final View.OnClickListener listener, View... views) {
        setOnClickListeners(listener, CLICK_INTERVAL, views);
    }

    /** As above, with taps dropped for interval ms after an accepted tap. */
    public static void setOnClickListeners(final View.OnClickListener listener, final long interval, View... views) {
        if (listener == null || views == null) {
            return;
        }
        View.OnClickListener throttled = new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastClick < interval && now >= lastClick) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(throttled);
            }
        }
    }
}
