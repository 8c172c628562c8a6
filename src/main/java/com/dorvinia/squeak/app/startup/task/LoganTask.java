/*
 * Sets up the Logz logging library in the current process at startup. run passes the application
 * context to init. init migrates old log data only while a stored flag allows it, then decides
 * debug mode from ApplicationUtils.IS_DEBUG and the process role from the process name. It then
 * configures Logz and initialises it with the app id, device id and channel. Any Throwable inside
 * init is logged and swallowed, so run always returns true, and setLogzUserId attaches the session
 * uid when one exists.
 */
package com.dorvinia.squeak.app.startup.task;

import android.content.Context;

import com.zentezo.component.mmkv.MmkvSharedPreferences;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.lzlogan.config.LogDiskCacheConfig;
import com.dorvinia.cylavik.lzlogan.config.LogzConfig;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.squeak.app.PlayerProcessProfile;
import com.dorvinia.squeak.app.PushProcessProfile;
import com.dorvinia.squeak.app.WorkerProfile;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.utils.TiyaChannelUtil;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.utils.ConstUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

/**
 * Des: Loganlog缓存
 */

public class LoganTask extends Task {
    private static final String TAG = "LoganTask";
    /**
     * Relative log directory handed to setLogDirOnDownload.
     */
    private static final String LOGZ_SAVE_ROOT_PATH = "tiya/log";
    /**
     * A missing key reads as true, so migration runs until the flag has been stored as false.
     */
    private static final String KEY_MIGRATE = "KEY_MIGRATE";
    private Context mContext;
    private String processName;
    /**
     * True in debug builds, or in release builds when the process is the worker, player or push
     * process.
     */
    private boolean isNeedLogan = false;
    /**
     * True only in the process named WorkerProfile.TAG; it gates initUseConfig.
     */
    private boolean isMainProcess = false;
    private boolean isDevelopMode = false;

    private void init(Context context) {
        // A null context ends init before anything is stored or initialised, and run still returns
        // true.
        if (context == null) {
            LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/LoganTask");
            LogzTagUtils.e(TAG, "LogzTask run context is null");
            return;
        }
        this.mContext = context;
        try {
            // Migration runs before Logz.init. The flag is cleared only after migrateBeforeInit
            // returns, so if it throws, the catch logs it, Logz.init is skipped this time and
            // migration is tried again on the next start.
            if (MmkvSharedPreferences.getSharedPreferences(context).getBoolean(KEY_MIGRATE, true)) {
                Logz.migrateBeforeInit(mContext);
                MmkvSharedPreferences.getSharedPreferences(mContext).putBoolean(KEY_MIGRATE, false);
            }
            if (ApplicationUtils.IS_DEBUG) {
                isDevelopMode = true;
            } else {
                isDevelopMode = false;
            }
            // If getCurProcessName returns null, the equals calls below throw, and the catch at
            // the end skips the rest of init.
            processName = ApplicationContext.getCurProcessName();
            if (isDevelopMode) {
                isNeedLogan = true;
            } else if (processName.equals(WorkerProfile.TAG) || processName.equals(PlayerProcessProfile.TAG)||processName.equals(PushProcessProfile.TAG)) {
                isNeedLogan = true;
            }
            if (processName.equals(WorkerProfile.TAG)) {
                isMainProcess = true;

            }
            // The debug flag is set before Logz.init reads its configuration.
            Logz.setDebug(isDevelopMode);
            LogzConfig logzConfig = new LogzConfig.Builder()
                    .build();
            LogDiskCacheConfig logDiskCacheConfig = new LogDiskCacheConfig.Builder()
                    .setLogDirOnDownload(LOGZ_SAVE_ROOT_PATH)
                    .build();
            Logz.init(context, String.valueOf(TiyaChannelUtil.APPID), MobileUtils.getDeviceId(), ConstUtil.getChannelID(), logzConfig, logDiskCacheConfig);
            LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/LoganTask");
            LogzTagUtils.d("LoganTask,ChannelUtil.APPID=" + TiyaChannelUtil.APPID
                    + " MobileUtils.getDeviceId()=" + MobileUtils.getDeviceId()
                    + " Channel=" + ConstUtil.getChannelID());
            // Both Ln trees are enabled only in debug builds, and release builds leave the Ln
            // config unchanged.
            if (isDevelopMode) {
                Ln.getConfig().setHasDebugTree(true);
                Ln.getConfig().setHasFileTree(true);
            }
            if (isMainProcess) {
                initUseConfig(context);
            }
        } catch (Throwable e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/LoganTask");
            LogzTagUtils.e(TAG, e.toString());
        }
    }

    private void initUseConfig(Context context) {
    }

    @Override
    public boolean run() {
        // Returns true even when init returned early or caught an error.
        init(ApplicationContext.getContext());
        return true;
    }

    public void setLogzUserId() {
        // A uid of 0 means no logged-in session and leaves the Logz user id unchanged.
        if (ZySessionDbHelper.getSession().getSessionUid() != 0) {
            Logz.tag("logantask").d("LoganTask 用户id存在");
            Logz.setUserId(ZySessionDbHelper.getSession().getSessionUid());
        }
    }

    @Override
    public boolean isPetty() {
        return true;
    }
}
