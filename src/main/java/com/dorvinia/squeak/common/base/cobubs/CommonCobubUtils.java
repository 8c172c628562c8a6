/*
 * Keeps one app-wide flag saying whether a report is still wanted, plus which home tab it is for.
 * The singleton, once registered as activity lifecycle callbacks, clears the flag whenever an
 * activity is created whose component class name is not the exact string "NavTabActivity". Callers
 * set the tab with setCurrentViewPageIndex and read the state with getPage and isNeedReport. Once
 * cleared, the flag stays false until setNeedReport(true) is called.
 */
package com.dorvinia.squeak.common.base.cobubs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * describe 公共贝斯工具类
 */
public class CommonCobubUtils {

    public static final String EVENT_PUBLIC_ACTIVITY_GROWTH_AF_CLIENT_INS_RESULT = "EVENT_PUBLIC_ACTIVITY_GROWTH_AF_CLIENT_INS_RESULT";

    public static class BounceDirectResultManager implements Application.ActivityLifecycleCallbacks {

        private static BounceDirectResultManager sInstance;
        //上报页面 chatlist-首页聊天 findfriend-首页找朋友
        private String mPage;
        // 是否需要上报
        private boolean mNeedReport = true;

        private BounceDirectResultManager() {

        }

        /**
         * Synchronized so that two first calls at once still create a single instance; the static
         * reference is never cleared, so the instance lasts for the whole process.
         */
        public static synchronized BounceDirectResultManager getInstance() {
            if (sInstance == null) {
                sInstance = new BounceDirectResultManager();
            }
            return sInstance;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // 打开了首页以外的界面时不再上报
            if (!"NavTabActivity".equals(activity.getComponentName().getClassName())) {
                // This only ever clears the flag, so going back to the home activity does not turn
                // reporting on again.
                mNeedReport = false;
            }
        }


        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        public String getPage() {
            return mPage;
        }

        public boolean isNeedReport() {
            return mNeedReport;
        }

        public void setCurrentViewPageIndex(int position) {
            // Positions other than 0 and 1 leave mPage unchanged; for example, index 1 then index
            // 2 leaves mPage as "findfriend" with reporting turned off.
            if (position == 0) {
                //首页聊天
                mPage = "chatlist";
            } else if (position == 1) {
                //首页找朋友
                mPage = "findfriend";
            } else {
                // 不需要上报
                mNeedReport = false;
            }
        }

        public void setNeedReport(boolean needReport) {
            mNeedReport = needReport;
        }
    }
}
