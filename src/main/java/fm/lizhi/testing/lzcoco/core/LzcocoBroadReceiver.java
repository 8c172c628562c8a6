/*
 * Lets testers or tools control coverage by broadcast. Actions are matched only by suffix, so any
 * prefix such as the app's package name works, and each recognised action maps to one
 * LzCodeCoverage or JacocoUtil call.
 */
package fm.lizhi.testing.lzcoco.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import fm.lizhi.testing.lzcoco.LzCodeCoverage;

/**
 * 用于打开开关，关闭开关，上传数据文件，保存数据文件
 */
public class LzcocoBroadReceiver extends BroadcastReceiver {
    private static final String ACTION_OPEN_MONITOR = ".action.OPEN";
    private static final String ACTION_CLOSE_MONITOR = ".action.CLOSE";
    private static final String ACTION_UPLOAD_TO_TESTDATA = ".action.UPLOAD";
    private static final String ACTION_SAVE_COVERAGE_DATA = ".action.SAVE_COVERAGE_DATA";

    /**
     * 广播接收器
     * 1.测试人员或测试工具手动广播通知LzCoco保存数据
     * 2.测试人员或测试工具 打开、关闭 LzCoco
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Suffixes are tried in this order; an action ending in none of the four is ignored, as is
        // a null or empty one.
        if (action.endsWith(ACTION_SAVE_COVERAGE_DATA)) {
            JacocoUtil.asyncSaveCoverageData();
        } else if (action.endsWith(ACTION_OPEN_MONITOR)) {
            LzCodeCoverage.setMonitoring(true);
        } else if (action.endsWith(ACTION_CLOSE_MONITOR)) {
            LzCodeCoverage.setMonitoring(false);
        } else if (action.endsWith(ACTION_UPLOAD_TO_TESTDATA)) {
            LzCodeCoverage.upload();
        }
    }
}
