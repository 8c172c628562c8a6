/*
 * Turns three QA tools on and off: BlockCanary for main-thread block detection, LeakCanary for
 * memory-leak detection and LzCodeCoverage for code coverage. Each state is mirrored into
 * QaSharePreferencesUtil so it can be read back later. Each install method configures its library
 * and then stores true, and each uninstall method tears the library down and stores false.
 * getProduct picks a product label from AppManager.
 */
package com.dorvinia.squeak.testgroup.util;

import android.app.Application;

import com.github.moduth.blockcanary.BlockCanary;
import com.github.moduth.blockcanary.BlockCanaryContext;
import com.squareup.leakcanary.LeakCanary;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.utils.DebugUtil;

import fm.lizhi.testing.lzcoco.LzCodeCoverage;
import fm.lizhi.testing.lzcoco.LzcocoConfig;
import fm.lizhi.testing.lzcoco.core.TriggerConditionCallback;

public class QaUtil {

    /**
     * Returns "Zhiya" only when AppManager reports isZhiya. Every other case maps to "Tiya".
     */
    public static String getProduct() {
        if (AppManager.INSTANCE.isZhiya()) {
            return "Zhiya";
        } else {
            return "Tiya";
        }
    }

    public static void installBlockCanary(Application application) {
        // start() is chained on the value returned by install, so monitoring begins before the
        // branch and testing flags are set.
        BlockCanary.install(application, new BlockCanaryContext()).start();
        BlockCanary.setBranchName("master");
        BlockCanary.setIsTesting(false);
        // The flag is stored only after install and start return, so if either throws, the stored
        // state stays as it was.
        QaSharePreferencesUtil.setOpenDelectBlockMonitor(true);
    }

    public static void uninstallBlockCanary() {
        BlockCanary.uninstall();
        QaSharePreferencesUtil.setOpenDelectBlockMonitor(false);
    }

    public static void installLeakCanary(Application application) {
        LeakCanary.install(application);
        LeakCanary.allowSaveLeakToLocal(false);
        LeakCanary.setIsTesting(false);
        LeakCanary.setBranchName("master");
        QaSharePreferencesUtil.setOpenMemoryLeakMonitor(true);
    }

    public static void uninstallLeakCanary() {
        LeakCanary.uninstall();
        QaSharePreferencesUtil.setOpenMemoryLeakMonitor(false);
    }

    /**
     * Unlike the other installers, this one catches failures: any Exception thrown while building
     * the config or installing leaves the coverage flag unchanged and shows a toast instead.
     */
    public static void installLzCodeCoverage(Application application) {
        try {
            LzCodeCoverage.install(new LzcocoConfig.Builder()
                    .appContext(application)
                    .branchName("master")
                    .commitHash("ce54e2d")
                    .monitoring(true)
                    .allowUpload(true)
                    .conditionCallback(new TriggerConditionCallback() {
                        // The callback only forwards onTrimMemory to the superclass, so trigger
                        // behaviour stays that of TriggerConditionCallback.
                        @Override
                        public void onTrimMemory(int level) {
                            super.onTrimMemory(level);
                        }
                    })
                    .build());
            // This line runs only when install returns normally, so true is recorded only after a
            // successful install.
            QaSharePreferencesUtil.setOpenCodeCoverage(true);
        } catch (Exception e) {
            DebugUtil.toast("还没有打开Jococo开关，麻烦联系测试更改");
        }
    }

    /**
     * Toggles monitoring on LzCodeCoverage without reinstalling it, and stores the same value so
     * isOpenCodeCoverage matches.
     */
    public static void setCodeCoverageEnable(boolean isEnable) {
        LzCodeCoverage.setMonitoring(isEnable);
        QaSharePreferencesUtil.setOpenCodeCoverage(isEnable);
    }

    public static void uninstallLzCodeCoverage() {
        LzCodeCoverage.uninstall();
        QaSharePreferencesUtil.setOpenCodeCoverage(false);
    }
}
