/*
 * Most methods forward in one line to app singletons such as CylaVikCore, AppsflyConfig,
 * SharedPreferencesUtils and ActivityTaskManager, so the class carries almost no logic of its own.
 * Its only shared state is the static isInitSM flag, which lets initSM run the SM init task at
 * most once per process. The intent and component helpers all target EntryPointActivity or
 * NavTabActivity. Tab-related queries read state directly from a NavTabActivity instance and fall
 * back to defaults for any other activity or context.
 */
package com.dorvinia.squeak.router.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.AppShell;
import com.dorvinia.squeak.AppsflyConfig;
import com.dorvinia.squeak.AppsflyerHelper;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.app.ExitAppUtils;
import com.dorvinia.squeak.app.NetUtils;
import com.dorvinia.squeak.app.SmIdUtil;
import com.dorvinia.squeak.app.startup.task.InitPushTask;
import com.dorvinia.squeak.app.startup.task.ThirdPartyInitTask;
import com.dorvinia.squeak.base.base.listeners.OnAuthorizeCallback;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.base.utils.HttpUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.CommonCallback;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.RequestABTest;
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.views.activities.EntryPointActivity;
import com.dorvinia.squeak.views.activities.NavTabActivity;
import com.dorvinia.squeak.wxapi.WXEntryActivity;

import fm.lizhi.testing.lzcoco.LzCodeCoverage;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Host-app implementation of IHostModuleService. Feature modules reach app-shell classes through
 * it (activities, CylaVikCore, AppsFlyer, push, analytics) without depending on the app module.
 */
public class HostModuleServiceImp implements IHostModuleService {


    /**
     * The flag is static, so the guard covers every instance for the life of the process, and no
     * code here ever resets it.
     */
    private static Boolean isInitSM = false;

    @Override
    public void addNetworkEventListener(IOnNetworkChange.Stub listener) {
        CylaVikCore.addNetworkEventListener(listener);
    }

    @Override
    public void removeNetworkEventListener(IOnNetworkChange.Stub listener) {
        CylaVikCore.removeNetworkEventListener(listener);
    }

    @Override
    public void updateNetworkStateManually() {
        CylaVikCore.updateNetworkStateManually();
    }

    @Override
    public void clearLikeCount() {
        SharedPreferencesUtils.setLikeCount(0);
    }

    @Override
    public String cutUrlAfterFixAndUserValidCdnHost(String url) {
        return HttpUtils.cutUrlAfterFixAndUserValidCdnHost(url);
    }

    @Override
    public void exitApp(Context context) {
        ExitAppUtils.exitApp(context);
    }

    @Override
    public String getAdSource() {
        return AppsflyConfig.INSTANCE.getAdSet();
    }

    @Override
    public void generateAppsflyerOneLink(Context context, JSONObject jsonObject, CommonCallback commonCallback) {
        // Both callback paths null-check commonCallback, so passing null still starts link
        // generation but drops the result. On success the short link goes to onResponseSuccess,
        // and on error the message goes to onResponseFailed.
        AppsflyerHelper.Companion.generateAndPushAppsflyerOneLink(context, jsonObject, new AppsflyerHelper.ILinkResponseCallback() {
            @Override
            public void onResponseSuccess(@NotNull String shortlink) {
                if (commonCallback != null) {
                    commonCallback.onResponseSuccess(shortlink);
                }
            }

            @Override
            public void onResponseError(@NotNull String error) {
                if (commonCallback != null) {
                    commonCallback.onResponseFailed(error);
                }
            }
        });
    }


    @Override
    @Nullable
    public String getAfJson() {
        return AppsflyConfig.INSTANCE.getAfJson();
    }

    @Override
    public void setAdSetDebug(String adSet) {
        AppsflyConfig.INSTANCE.setAdSet(adSet);
    }

    @Override
    public Class getEntryPointActivityClass() {
        return EntryPointActivity.class;
    }

    @NotNull
    @Override
    public String[] getMatchTabTitles() {
        // The array order sets the tab positions: index 0 is match, 1 is picks and 2 is meet. The
        // strings are resolved from resources on each call.
        return new String[]{ResUtil.getString(R.string.tab_match), ResUtil.getString(R.string.tab_picks), ResUtil.getString(R.string.tab_meet)};
    }

    @Override
    public long getFirstLaunchTimeMillis() {
        // Returns 0 when FIRST_LAUNCH_TIME has never been stored.
        return SharedPreferencesUtils.getLong("FIRST_LAUNCH_TIME", 0L);
    }

    @Override
    public Intent getLauchIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(context, EntryPointActivity.class.getName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Starting an activity from a non-Activity context such as the Application requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws. An Activity context instead keeps the
        // launch in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public Activity getTopActivity() {
        return ActivityTaskManager.getInstance().getTopActivity();
    }

    @Override
    public String getNetEnvName() {
        return NetUtils.getDebugEnvName();
    }

    @Override
    public Intent getNavTabActivityIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, NavTabActivity.class);
        // The tab index travels as the key_tab int extra, and nothing here checks its range.
        intent.putExtra("key_tab", tabIndex);
        return intent;
    }

    @Override
    public ComponentName getNavTabActivityComponentName(Context context, int tabIndex) {
        // Neither context nor tabIndex is used, so every call returns the same component built
        // from the package name and NavTabActivity.
        return new ComponentName(ApplicationContext.getPackageName(), NavTabActivity.class.getName());
    }

    @Override
    public int getNavTabIndex(Context context) {
        if (context instanceof NavTabActivity) {
            // The mTab field is read directly. Any other context, including null, fails the
            // instanceof check and gives 0.
            return ((NavTabActivity) context).mTab;
        }
        return 0;
    }

    @Override
    public String getSmId() {
        return SmIdUtil.getSmid();
    }

    @Override
    public String getUserAgent(String userAgent) {
        return HttpUtils.getUserAgent(userAgent);
    }

    @Override
    public void initSM() {

        // The flag is set before the task runs, so a failure inside the task still blocks every
        // later attempt.
        if (isInitSM) {
            return;
        }
        isInitSM = true;

        DebugUtil.toast("initSM()");
        // The tag is set before each log call so that the line is attributed to this class path.
        LogzTagUtils.setTag("com/dorvinia/squeak/router/service/HostModuleServiceImp");
        LogzTagUtils.d("initSM()");

        // The task's run() is invoked directly on the calling thread.
        new ThirdPartyInitTask.SmgeneralTask().run();
    }

    @Override
    public boolean isConversationListFragment() {
        Activity activity = ModuleServiceUtil.HostService.module.getTopActivity();
        // With no tracked top activity the result is false. Otherwise it is true only when a
        // NavTabActivity is on top and its current tab is 0.
        if(activity == null) {
            return false;
        }
        return activity instanceof NavTabActivity &&
                ((NavTabActivity) activity).getCurrentTab() == 0;
    }

    @Override
    public boolean isInstallWX() {
        return false;
    }

    @Override
    public boolean isNetworkConnected() {
        return CylaVikCore.isNetworkConnected();
    }

    @Override
    public boolean isRunInBackground() {
        // The process's Application object must be an AppShell, or this cast throws
        // ClassCastException.
        return ((AppShell) ApplicationContext.getApplication()).isRunInBackground();
    }

    @Override
    public void logout() {
        CylaVikCore.logout(false);
    }

    @Override
    public void requestABTest() {
        // The request is posted on mMainHandler with a 100 ms delay. This method returns at once,
        // and the A/B request runs later on that handler's thread.
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestABTest.requestABTest();
            }
        }, 100);
    }

    @Override
    public void requestAllSyncInfo() {
        RequestSyncServerInfoUtils.requestAllSyncServerInfo();
    }

    @Override
    public void setPushUserId(String userId) {
        InitPushTask.Companion.setPushToken(userId);
    }

    @Override
    public void setThirdLibUserId(long userId) {
        // Both branches do the same thing. The id is bound as a decimal string, so 0 becomes "0",
        // and AppsFlyer debug logging is turned on whatever the value.
        if (userId == 0){
            ZYUmsAgentUtil.bindUserIdentifier(ApplicationContext.getContext(), String.valueOf(userId));
            AppsFlyerLib.getInstance().setDebugLog(true);

        } else {
            ZYUmsAgentUtil.bindUserIdentifier(ApplicationContext.getContext(), String.valueOf(userId));
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
    }

    @Override
    public void showServerList(BaseActivity activity) {
        NetUtils.showServerList(activity);
    }

    @Override
    public void showTutorialView(Activity activity, Rect rect, int index) {
        // The instanceof check already rejects null, and any activity other than NavTabActivity is
        // ignored.
        if (activity != null && activity instanceof NavTabActivity) {
            ((NavTabActivity) activity).showNewRecordTutorial(rect, index);
        }
    }

    @Override
    public void loginEntranceUtilStartActivityForResult(Activity activity, int requestCode) {
    }

    @Override
    public void startWxAuthorize(OnAuthorizeCallback callback) {
        WXEntryActivity.wxLogin(callback);
    }


    @Override
    public void uploadJacoco() {
        // The tag is set first so the coverage log line below is attributed to this class path.
        LogzTagUtils.setTag("com/dorvinia/squeak/router/service/HostModuleServiceImp");
        LogzTagUtils.d("LzCodeCoverage", "uploadJacoco");
        LzCodeCoverage.upload();
    }

    @Override
    public int handleWebUrlClick(Context context, String url) {
        return 0;
    }

    @Override
    public Intent createUpdateIntent(Context context, int type) {
        return null;
    }

    @Override
    public boolean getBuildConfigDebug() {
        return false;
    }
}
