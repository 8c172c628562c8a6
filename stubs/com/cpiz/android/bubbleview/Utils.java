// Stand-in for BubbleView (com.cpiz.android.bubbleview), which no registry serves: the members the app calls.
package com.cpiz.android.bubbleview;

import android.content.res.Resources;

public class Utils {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
