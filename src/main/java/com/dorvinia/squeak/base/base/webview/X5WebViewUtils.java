/*
 * Offers one static entry point, initX5, whose only effect is an error-level log line.
 */
package com.dorvinia.squeak.base.base.webview;

import android.content.Context;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class X5WebViewUtils {
    public static void initX5(Context context) {
        LogzTagUtils.e("initX5");
    }

}
