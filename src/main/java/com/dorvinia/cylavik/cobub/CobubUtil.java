/*
 * Holds a one-shot request gate and a response-code handler. Both are tied to the Cobub check
 * code.
 */
package com.dorvinia.cylavik.cobub;

import com.wbtech.ums.common.Persistent;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.List;

public class CobubUtil {
    /**
     * Starts true, so startRequest does nothing until other code sets this flag to false.
     */
    public static boolean isRequested = true;
    public static void startRequest(Runnable callback) {
        // The flag is set before the callback runs, so each reset lets the callback run at most
        // once, even if it calls startRequest again.
        if (!isRequested) {
            isRequested = true;
            if (callback != null) {
                callback.run();
            }
        }
    }

    public static void startTask(final int respCode, int maxSize, final String deviceId, final List<String> configUrlList, final int configUrlSize, final String cobubAccessId) {
        LogzUtils.setTag("com/dorvinia/cylavik/cobub/CobubUtil");
        LogzUtils.d("startTask == " + respCode);
        // Only codes 0 and 2 get past this check. Code 0 still stops when the persisted check code
        // is at least Cobub.COBUB_CHECK_CODE, while code 2 always reaches the log call.
        if (respCode == 0 || respCode == 2) {
            // 校验码已是最新时不再处理
            if (respCode == 0 && Persistent.getCheckAppsCode() >= Cobub.COBUB_CHECK_CODE) {
                return;
            }
            LogzUtils.setTag("com/dorvinia/cylavik/cobub/CobubUtil");
            LogzUtils.d(
                    "startTask respCode = %d, keyVersion = %d, key = %s, size = %d", respCode, maxSize, deviceId, configUrlSize
            );


        }
    }
}
