/*
 * Asks the server whether a newer app build exists and, depending on the reply, the call mode and
 * stored counters, shows an update or force-update dialog, installs an already downloaded APK, or
 * opens the download URL in a browser. Each instance is built for one screen and drives one
 * request at a time through checkVersion, whose observer sets mUpdateType and then picks a branch.
 * Shared preferences hold the display counters and timestamps that limit how often dialogs appear,
 * and the device session stores the update state under numeric keys. The nested activity lets a
 * plain Intent trigger the browser download without a visible screen.
 */
package com.dorvinia.squeak.common.base.utils;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.managers.download.FileDownloader;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestCheckVersion;
import com.dorvinia.squeak.common.base.network.scene.ITCheckVersionScene;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseCheckVersion;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class UpdateVersionUtil {

    /**
     * Both durations are in milliseconds and fit in an int before widening: 3 days is 259,200,000
     * ms and 14 days is 1,209,600,000 ms, below 2,147,483,647.
     */
    public static final long CHECK_VERSION_DURATION_3_DAY = 1000 * 60 * 60 * 24 * 3;//3天
    public static final long CHECK_VERSION_DURATION_14_DAY = 1000 * 60 * 60 * 24 * 14;//14天
    public static final int UPDATE_TYPE_NONE = -1;//不需要升级
    /**
     * The update-type values equal the matching server codes (16 normal, 17 must-update), so a
     * type can be written into the session or passed through Intent extras where a code is
     * expected.
     */
    public static final int UPDATE_TYPE_NORMAL = 16;//非强制升级,可取消
    public static final int RCODE_APP_HAS_NEW_VERSION = 16;
    public static final int UPDATE_TYPE_FORCE = 17;//强制升级,不可取消
    public static final int RCODE_APP_HAS_NEW_VERSION_MUST_UPDATE = 17;

    //手动更新
    public static final int UPDATE_HANDLE_MODE = 0;
    //自动更新
    public static final int UPDATE_AUTO_MODE = 1;

    /**
     * Compared against the dialog field of the server reply; only the value 1 enables the
     * downloaded-file branch in autoDownloadNewVersion and suppresses onFinish in onSucceed.
     */
    public static final int UPDATE_DIALOG_SHOW = 1;//升级时显示大dialog
    private static final String KEY_SHOW_UPDATE_DIALOG_TIME_STAMP = "KEY_SHOW_UPDATE_DIALOG_TIME_STAMP";
    private static final String KEY_TODAY_SHOW_UPDATE_DIALOG_TIMES = "KEY_TODAY_SHOW_UPDATE_DIALOG_TIMES";


    /**
     * Set by the caller; when true, background limits in showInstallDialog are ignored, an
     * up-to-date reply shows a toast, and a manual check shows a progress dialog.
     */
    private boolean mIsForeground;
    /**
     * When set through setNoDialogFlag, a found update skips every dialog and goes straight to
     * install or browser download.
     */
    private boolean mIsNoDialogFlag = false;
    /**
     * Starts as the constructor's normalized value but is overwritten in onSucceed from the
     * reply's minimum version, so the dialog callbacks read the latest decision.
     */
    private int mUpdateType;

    private Context mContext;
    /**
     * Non-null only when the given context is a BaseActivity; every dialog in this class is shown
     * only when this is set.
     */
    private BaseActivity mActivity;

    private OnCheckVersionListener mOnCheckVersionListener;

    /**
     * Copy of the last checkVersion mode, read only by onFailed to decide whether to show the
     * error.
     */
    private int mMode;

    public interface OnCheckVersionListener {
        void onFinish();
    }

    private NotificationManager mNotificationManager;

    private boolean isAutoRemoveNetListener;

    /**
     * 检测版本
     *
     * @param context
     * @param updateType      是否强制更新 {@link UpdateVersionUtil#UPDATE_TYPE_FORCE}强制升级,不可取消,其余按{@link UpdateVersionUtil#UPDATE_TYPE_NORMAL}非强制,可取消处理
     * @param isForeground    是否是由在展示界面调用(手动调用)情况需要额外处理 false为后台,其余为前台
     * @param onCheckListener
     */
    public UpdateVersionUtil(Context context, int updateType, boolean isForeground, OnCheckVersionListener onCheckListener) {
        // Any value other than UPDATE_TYPE_FORCE, including UPDATE_TYPE_NONE, is stored as
        // UPDATE_TYPE_NORMAL.
        mContext = context;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        mIsForeground = isForeground;
        if (updateType != UpdateVersionUtil.UPDATE_TYPE_FORCE) {
            mUpdateType = UPDATE_TYPE_NORMAL;
        } else {
            mUpdateType = updateType;
        }
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mOnCheckVersionListener = onCheckListener;
    }

    /**
     * Handles a normal (non-forced) update found in auto mode; both branches lead to the same
     * browser-download dialog, differing only in the precondition.
     */
    private void autoDownloadNewVersion(final String url, final String version, final String info, final int dialog) {

        // Looks for an APK already saved in the temp directory under the name derived from the
        // version.
        final File targetFile = new File(FileModel.getInstance().getTempPath(), getApkFilePathByVersion(version));
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
        LogzTagUtils.d("UpdateVersionUtil autoDownloadNewVersion mUpdateType=%s", mUpdateType);

        // isShowNormalUpdateDialog writes to preferences, so it is checked last in each condition;
        // the daily quota is consumed only when the file, recording and dialog-flag checks (or the
        // Wi-Fi check) already passed.
        if (FileDownloader.isFinish(targetFile) && !ModuleServiceUtil.RecordService.recordManager.isRecording() && dialog == UPDATE_DIALOG_SHOW) {
            if (isShowNormalUpdateDialog()) {
                showUpdateVersionDialog(url, info, version);
            }
        } else {
            if (ConnectivityUtils.isWIFI(mContext) && isShowNormalUpdateDialog()) {
                showUpdateVersionDialog(url, info, version);
            }
        }
    }

    //创建APK安装的Intent
    private static Intent createInstallApkIntent(@NonNull final Context context, @NonNull String apkPath) {
        // Builds an ACTION_VIEW intent typed as an Android package archive so the system package
        // installer opens the file.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            File file = new File(apkPath);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加一个标记位
            Uri contentUri = FileProvider.getUriForFile(context, "com.dorvinia.squeak.updateprovider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给这个uri授权
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Older releases accept a raw file URI; setDataAndType sets both fields, so the result
            // holds the file URI and the APK type.
            installIntent.setData(Uri.fromFile(new File(apkPath)));
            installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        return installIntent;
    }

    private String getApkFilePathByVersion(String version) {
        // The file name is a fixed prefix plus the version, so a new version never reuses an old
        // file; for version "2.1.0" it gives the prefix followed by "2.1.0.apk".
        return "ZhiYa" + version + ".apk";
    }

    private Long getShowUpdateDialogTimeStamp() {
        // Returns 0 when nothing was stored, which isSameDay treats as a different day, so the
        // first dialog of a fresh install is allowed.
        return SharedPreferencesUtils.getLong(KEY_SHOW_UPDATE_DIALOG_TIME_STAMP, 0L);
    }

    private Integer getTodayUpdateDialogTimes() {
        return SharedPreferencesUtils.getInt(KEY_TODAY_SHOW_UPDATE_DIALOG_TIMES, 0);
    }

    /**
     * Used when dialogs are turned off: installs the cached APK if it is complete and no recording
     * is running, otherwise opens the URL in a browser.
     */
    private void handleNoPromoteUpdate(String url, String version) {
        File targetFile = new File(FileModel.getInstance().getTempPath(), getApkFilePathByVersion(version));
        if (FileDownloader.isFinish(targetFile) && !ModuleServiceUtil.RecordService.recordManager.isRecording()) {
            startInstallIntent(targetFile);
        } else {
            startDownloadNewVersion(url, version, "", UPDATE_HANDLE_MODE);
        }
    }

    //是否需要展示升级对话框
    private boolean isShowNormalUpdateDialog() {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
        LogzTagUtils.d("UpdateVersionUtil isShowNormalUpdateDialog start");
        if (!TimeAndDateUtils.isSameDay(System.currentTimeMillis(), getShowUpdateDialogTimeStamp(), TimeZone.getDefault())) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
            LogzTagUtils.d("UpdateVersionUtil isShowNormalUpdateDialog 不是同一天");
            setShowUpdateDialogTimeStamp(System.currentTimeMillis());
            setTodayUpdateDialogTimes(1);
            return true;
        } else {
            // The counter is set to 2 rather than incremented, so it only ever holds 1 or 2 for
            // the current day.
            if (getTodayUpdateDialogTimes() < 2) {
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
                LogzTagUtils.d("UpdateVersionUtil isShowNormalUpdateDialog 当天的显示次数小于2次");
                setShowUpdateDialogTimeStamp(System.currentTimeMillis());
                setTodayUpdateDialogTimes(2);
                return true;
            }
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
            LogzTagUtils.d("UpdateVersionUtil isShowNormalUpdateDialog 当天超过两次");
        }
        return false;
    }

    private void setShowUpdateDialogTimeStamp(long showUpdateDialogTimeStamp) {
        SharedPreferencesUtils.putLong(KEY_SHOW_UPDATE_DIALOG_TIME_STAMP, showUpdateDialogTimeStamp);
    }

    private void setTodayUpdateDialogTimes(int todayUpdateDialogTimes) {
        SharedPreferencesUtils.putInt(KEY_TODAY_SHOW_UPDATE_DIALOG_TIMES, todayUpdateDialogTimes);
    }

    /**
     * Offers to install a downloaded APK, with its own limits separate from the daily quota;
     * forced updates return at once without a dialog.
     */
    private void showInstallDialog(final File targetFile, final String newestVersion, final String releaseNote) {

        if (mUpdateType == UPDATE_TYPE_FORCE) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
            LogzTagUtils.d("showInstallDialog mUpdateType force");
            return;
        }

        String currentStoreVersion = SharedPreferencesCommonUtils.getNewestVersion();
        // A different version than the one last stored resets the counters, so each new version
        // starts again with up to three dialogs.
        if (newestVersion != null && !newestVersion.equals(currentStoreVersion)) {
            SharedPreferencesCommonUtils.setLastCheckVertionTime(0L);
            SharedPreferencesCommonUtils.setCheckVertionTimes(0);
            SharedPreferencesCommonUtils.setNewestVersion("");
        }

        long lastCheckVertionTime = SharedPreferencesCommonUtils.getLastCheckVertionTime();
        int checkVertionTimes = SharedPreferencesCommonUtils.getCheckVertionTimes();

        boolean showDialog = false;
        // 显示3次后间隔14天显示一次
        if (checkVertionTimes < 3) {
            if (System.currentTimeMillis() - lastCheckVertionTime > CHECK_VERSION_DURATION_3_DAY) {
                showDialog = true;
            }
        } else {
            if (System.currentTimeMillis() - lastCheckVertionTime > CHECK_VERSION_DURATION_14_DAY) {
                showDialog = true;
            }
        }
        if (mIsForeground) { //前台无限制
            showDialog = true;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
        LogzTagUtils.d("UpdateVersionUtil showInstallDialog showDialog=%s,mActivity=%s,mUpdateType=%s", showDialog, mActivity, mUpdateType);
        if (showDialog) {
            // The counters are updated only when a dialog is actually decided on, so rejected
            // checks do not use up the three short-interval showings.
            SharedPreferencesCommonUtils.setCheckVertionTimes(checkVertionTimes + 1);
            SharedPreferencesCommonUtils.setLastCheckVertionTime(System.currentTimeMillis());
            SharedPreferencesCommonUtils.setNewestVersion(newestVersion);

            final Dialog dialog = CommonDialog.createUpdateVertionDialog(mContext, mContext.getString(R.string.about_dialog_false_title),
                    String.format(mContext.getString(R.string.install_dialog_ticker), newestVersion), releaseNote, mContext.getString(R.string.update_cancel), new Runnable() {
                        @Override
                        public void run() {
                            // For a forced update, declining exits the whole app through the host
                            // service instead of only closing the dialog.
                            if (mUpdateType == UPDATE_TYPE_FORCE) {
                                ModuleServiceUtil.HostService.LzAppMgr.setAbsolutelyExit(mContext);
                            }
                        }
                    }, mContext.getString(R.string.confirm_install), new Runnable() {

                        @Override
                        public void run() {
                            ThirdAnalysisUtil.INSTANCE.onEvent(mContext, "EVENT_ZHIYA_UPGRADE_YES");
                            // Confirming launches the system installer on the cached APK file via
                            // createInstallApkIntent.
                            startInstallIntent(targetFile);
                        }
                    }, mUpdateType == UPDATE_TYPE_FORCE ? true : false);


            // When the dialog was built on a BaseActivity, closing it also finishes that activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialog.getContext() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) dialog.getContext();
                        baseActivity.finish();
                    }
                }
            });

            if (mActivity != null) {
                SafeDialog safeDialog = new SafeDialog(mActivity, dialog);
                // Not cancelable, so back or outside taps cannot close it; the user must press one
                // of the two buttons.
                safeDialog.setCancelable(false);
                safeDialog.show();
            }
        }
    }

    /**
     * Shows the download prompt whose confirm button opens the URL in a browser; the message joins
     * the head string, the version and the bottom string without spaces.
     */
    private void showUpdateVersionDialog(final String url, final String releaseNote, final String newVersion) {

        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil");
        LogzTagUtils.d("UpdateVersionUtil showUpdateVersionDialog");
        final Dialog dialog = CommonDialog.createUpdateVertionDialog(mActivity, mContext.getString(R.string.about_dialog_false_title),
                mContext.getString(R.string.about_dialog_false_msg_head) + newVersion + mContext.getString(R.string.about_dialog_false_msg_bottom), releaseNote, mContext.getString(R.string.cancel_update), new Runnable() {
                    @Override
                    public void run() {
                        // Same force rule as the install dialog: declining a forced update exits
                        // the app.
                        if (mUpdateType == UPDATE_TYPE_FORCE) {
                            ModuleServiceUtil.HostService.LzAppMgr.setAbsolutelyExit(mContext);
                        }
                    }
                }, mContext.getString(R.string.confirm_update), new Runnable() {

                    @Override
                    public void run() {
                        ThirdAnalysisUtil.INSTANCE.onEvent(mContext, "EVENT_ZHIYA_UPGRADE_YES");
                        startDownloadByBrowser(url);
                    }
                }, mUpdateType == UPDATE_TYPE_FORCE ? true : false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Compares the exact class, so only the helper activity that exists just to host
                // this flow is finished; a subclass would not match.
                Class class1 = dialog.getContext().getClass();
                if (class1 == DownloadNewVersionActivity.class) {
                    DownloadNewVersionActivity activity = (DownloadNewVersionActivity) dialog.getContext();
                    activity.finish();
                }
            }
        });

        if (mActivity != null) {
            SafeDialog safeDialog = new SafeDialog(mActivity, dialog);
            // Unlike the install dialog this one is cancelable, even when mUpdateType is force.
            safeDialog.setCancelable(true);
            safeDialog.show();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. If no default handler is set for it, the stock browser
     * component is named explicitly to avoid the app chooser; any exception, such as a missing
     * activity, is printed and otherwise swallowed, so the caller gets no error.
     */
    private void startDownloadByBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (!hasPreferredApplication(mContext, intent)) {
                String packageName = "com.android.browser";
                String className = "com.android.browser.BrowserActivity";
                intent.setClassName(packageName, className);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both overloads ignore every argument except url and open it in a browser.
     */
    private void startDownloadNewVersion(final String url, final String newVersion, final String releaseNote, int dialog) {

        startDownloadByBrowser(url);
    }

    private void startDownloadNewVersion(final String url, final String releaseNote, final String newVersion) {

        startDownloadByBrowser(url);
    }

    /**
     * Starts the installer from mContext with the intent built by createInstallApkIntent.
     */
    private void startInstallIntent(File targetFile) {
        Intent installIntent = createInstallApkIntent(mContext, targetFile.getAbsolutePath());
        mContext.startActivity(installIntent);
    }

    /**
     * Non-null while a request is in flight; checkVersion returns early in that case, and
     * doOnTerminate resets it so the next check can run.
     */
    private SceneObserver observer;

    public void checkVersion(final int mode) {
        if (observer != null) {
            return;
        }
        mMode = mode;
        // Only a manual check from a foreground screen shows a progress dialog; its cancel action
        // unsubscribes the observer, stopping delivery of the reply.
        if (mIsForeground && mActivity != null && mode == UPDATE_HANDLE_MODE) {
            mActivity.showProgressDialog(true, new Runnable() {
                @Override
                public void run() {

                    if (observer != null) {
                        observer.unSubscribe();
                    }
                }
            });
        }
        observer = new SceneObserver<SceneResult>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                LogzTagUtils.d("UpdateVersionUtil checkVersion onFailed");
                // Errors reach the user only in manual mode; in both modes the listener is told
                // the check ended.
                if (mMode == UPDATE_HANDLE_MODE) {
                    ShowUtils.defaultEnd(mContext, e.errType, e.errCode, e.errMsg, e.scene);
                }
                if (mOnCheckVersionListener != null) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                    LogzTagUtils.d("onFinish");
                    mOnCheckVersionListener.onFinish();
                }
            }

            @Override
            public void onSucceed(SceneResult result) {
                ITCheckVersionScene scene = (ITCheckVersionScene) result.scene;
                // A missing request/response pair or protobuf body returns silently, without
                // onFinish.
                if (scene.reqResp == null) {
                    return;
                }

                ITResponseCheckVersion response = (ITResponseCheckVersion) scene.reqResp.getResponse();
                ITRequestCheckVersion req = (ITRequestCheckVersion) scene.reqResp.getRequest();
                if (response.pbResp == null) {
                    return;
                }
                GeneratedMessageLite rr = response.pbResp;
                // Only rcode 1 (update found) and 0 (up to date) are handled; any other code calls
                // no listener, though the progress dialog still closes in doOnTerminate.
                switch (((ZYCommonBusinessPtlbuf.ResponseCheckVersion) rr).getRcode()) {
                    case 1:  // 有新版本
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                        LogzTagUtils.d("UpdateVersionUtil checkVersion 有新版本");
                        int dialog = ((ZYCommonBusinessPtlbuf.ResponseCheckVersion) rr).getDialog();
                        ZYCommonModelPtlbuf.update update = ((ZYCommonBusinessPtlbuf.ResponseCheckVersion) rr).getUpdate();
                        String url = update.getUrl();
                        String vertion = update.getVersion();
                        // Branches on the mode stored in the sent request, not on mMode.
                        int mode = req.mode;

                        String releaseNote = "";
                        // Records that an update exists and which version it is in the device
                        // session before any dialog is chosen.
                        ZySessionDbHelper.getDevicesSession().setValue(6, 1);
                        ZySessionDbHelper.getDevicesSession().setValue(12, update.getVersion());

                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                        LogzTagUtils.e("UpdateVersionUtil checkVersion url=%s,info=%s,vertion=%s,minversion=%s,dialog=%s", url, releaseNote, vertion, update.getMinVersion(), dialog);
                        // Holds the manifest version code, which is compared numerically with the
                        // reply's minimum version.
                        int currentVersionName = MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext());
                        // A minimum version above the installed code forces the update: with
                        // minVersion 120 and installed code 118 the type becomes force and the
                        // forced release note is used, falling back to the normal feature text
                        // when it is empty.
                        if (update.getMinVersion() > currentVersionName) { //有新版本，需要强制升级
                            mUpdateType = UPDATE_TYPE_FORCE;
                            String feature = update.getForceFeature();
                            if (TextUtils.isNullOrEmpty(feature)) {
                                feature = update.getFeature();
                            }
                            releaseNote = feature;
                            ZySessionDbHelper.getDevicesSession().setValue(14, RCODE_APP_HAS_NEW_VERSION_MUST_UPDATE);
                        } else {
                            mUpdateType = UPDATE_TYPE_NORMAL;
                            releaseNote = update.getFeature();
                            ZySessionDbHelper.getDevicesSession().setValue(14, 0);
                        }
                        // The no-dialog flag takes priority over both modes.
                        if (mIsNoDialogFlag) {
                            handleNoPromoteUpdate(url, vertion);
                        } else {
                            if (mode == UPDATE_AUTO_MODE) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                                LogzTagUtils.d("UpdateVersionUtil checkVersion 自动");
                                // An empty URL in auto mode shows nothing, since every later
                                // action needs the link.
                                if (!TextUtils.isNullOrEmpty(url)) {
                                    if (mUpdateType == UPDATE_TYPE_FORCE) {
                                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                                        LogzTagUtils.d("UpdateVersionUtil checkVersion 强制升级");
                                        String dialogFeature = releaseNote;
                                        // The forced dialog has only a confirm button, which opens
                                        // the browser, and is not cancelable; it stays open after
                                        // confirming.
                                        Dialog forceDialog = CommonDialog.confirmDialog(mActivity,
                                                mContext.getString(R.string.about_dialog_false_title),
                                                mContext.getString(R.string.about_dialog_false_msg_head) + " " + vertion + " " + mContext.getString(R.string.about_dialog_false_msg_bottom) + "\n" + releaseNote, mContext.getString(R.string.confirm_update),
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startDownloadNewVersion(url, dialogFeature, vertion);
                                                    }
                                                }, null, false, false);

                                        if (mActivity != null) {
                                            SafeDialog safeDialog = new SafeDialog(mActivity, forceDialog);
                                            safeDialog.setCancelable(false);
                                            safeDialog.show();
                                        }

                                    } else {
                                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                                        LogzTagUtils.d("UpdateVersionUtil checkVersion 普通升级");
                                        // Normal auto updates are subject to the cached-file,
                                        // Wi-Fi and daily-quota checks in autoDownloadNewVersion.
                                        autoDownloadNewVersion(url, vertion, releaseNote, dialog);
                                    }
                                }
                            } else if (mode == UPDATE_HANDLE_MODE) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                                LogzTagUtils.d("UpdateVersionUtil checkVersion 手动");
                                // A manual check shows the dialog unconditionally, with no quota.
                                showUpdateVersionDialog(url, releaseNote, vertion);
                            }
                        }
                        // When the server's dialog flag is 1, callers receive no onFinish for this
                        // reply.
                        if (dialog != UPDATE_DIALOG_SHOW && mOnCheckVersionListener != null) { //等于UPDATE_DIALOG_SHOW时不回调
                            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                            LogzTagUtils.d("onFinish");
                            mOnCheckVersionListener.onFinish();
                        }
                        break;
                    //已经是最新版，不需要升级
                    case 0:
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                        LogzTagUtils.d("UpdateVersionUtil checkVersion 已是最新版");

                        // Clears the update markers and stores the current version code in the
                        // session, so a later read sees no pending update.
                        ZySessionDbHelper.getDevicesSession().setValue(14, 0);
                        ZySessionDbHelper.getDevicesSession().setValue(6, 0);
                        ZySessionDbHelper.getDevicesSession().setValue(12, "");

                        ZySessionDbHelper.getDevicesSession().setValue(15, MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext()));
                        if (mIsForeground) {
                            ShowUtils.toast(R.string.about_dialog_true_msg);
                        }
                        if (mOnCheckVersionListener != null) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/UpdateVersionUtil$2");
                            LogzTagUtils.d("onFinish");
                            mOnCheckVersionListener.onFinish();
                        }
                        break;
                }
            }
        };

        // The request is subscribed and observed on the main thread because the callbacks touch
        // dialogs; after 30 seconds without a reply, timeout signals a TimeoutException error
        // downstream instead.
        CommonSceneWrapper.getInstance().sendITCheckVersionScene(mode).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on success or error, clearing the in-flight guard and the progress
                        // dialog.
                        observer = null;
                        if (mActivity != null)
                            mActivity.dismissProgressDialog();
                    }
                })
                .subscribe(observer);
    }

    public boolean hasPreferredApplication(Context context, Intent intent) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        // With MATCH_DEFAULT_ONLY, when several apps can handle the intent and none is set as
        // default, the resolver returns the system chooser, whose package is "android"; any other
        // package means a default handler exists.
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = info.activityInfo.packageName;
        if (!"android".equals(packageName)) {//"android"就是未设置应用首选项
            result = true;
        }
        return result;
    }

    /**
     * Must be set before checkVersion's reply arrives, since onSucceed reads it then.
     */
    public void setNoDialogFlag(boolean noDialogFlag) {
        mIsNoDialogFlag = noDialogFlag;
    }

    /**
     * Replaces the listener given to the constructor; passing null silences all onFinish calls.
     */
    public void setOnCheckVersionListener(OnCheckVersionListener onCheckVersionListener) {
        mOnCheckVersionListener = onCheckVersionListener;
    }

    /**
     * Helper activity that receives update details through Intent extras and opens the download
     * URL in a browser.
     */
    public static class DownloadNewVersionActivity extends BaseActivity {

        private static final String EXTRA_URL = "url";

        private static final String EXTRA_UPDATE_TYPE = "update_type";

        private static final String EXTRA_VERSION = "update_version";

        private static final String EXTRA_INFO = "update_info";

        /**
         * Packs the URL, update type, version and release note under the keys that onCreate reads.
         */
        public static Intent intentFor(Context context, String url, int updateType, String version, String info) {
            IntentBuilder builder = new IntentBuilder(context, DownloadNewVersionActivity.class);
            builder.withExtra(EXTRA_URL, url);
            builder.withExtra(EXTRA_UPDATE_TYPE, updateType);
            builder.withExtra(EXTRA_VERSION, version);
            builder.withExtra(EXTRA_INFO, info);
            return builder.build();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String url = getIntent().getStringExtra(EXTRA_URL);
            String updateVersion = getIntent().getStringExtra(EXTRA_VERSION);
            // A missing type defaults to 16, the normal update code, so the activity finishes
            // after opening the browser.
            int updateType = getIntent().getIntExtra(EXTRA_UPDATE_TYPE, RCODE_APP_HAS_NEW_VERSION);
            String info = getIntent().getStringExtra(EXTRA_INFO);

            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(updateVersion)) {
                // Builds a foreground instance with no listener just to reuse the browser download
                // helper.
                UpdateVersionUtil util = new UpdateVersionUtil(this, updateType, true, null);
                util.startDownloadNewVersion(url, info, updateVersion);

                // A forced update keeps this activity open after launching the browser; all other
                // cases, including missing URL or version, reach finish.
                if (updateType == UPDATE_TYPE_FORCE) {
                    return;
                }
            }
            finish();
        }
    }
}
