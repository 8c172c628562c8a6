/*
 * Declares the host-app behaviour that common code can call without depending on the host module.
 * This covers build and network flags, logout and exit, navigation-tab intents and components, the
 * top activity, network listeners, tutorials, update intents, and account, ad and third-party
 * hooks.
 */
package com.dorvinia.squeak.common.base.router.provider.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.squeak.base.base.listeners.OnAuthorizeCallback;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.CommonCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface IHostModuleService extends IBaseService {
    String getSmId();

    String getNetEnvName();

    boolean getBuildConfigDebug();

    void logout();

    void exitApp(Context context);

    void uploadJacoco();

    void requestABTest();

    void setPushUserId(String pushId);

    boolean isNetworkConnected();

    boolean isRunInBackground();

    String getUserAgent(String userAgent);

    String cutUrlAfterFixAndUserValidCdnHost(String url);

    int handleWebUrlClick(Context context, String url);

    int getNavTabIndex(Context context);

    /**
     * Both tab lookups take the same navIndex. This one returns an Intent, and
     * getNavTabActivityComponentName returns only the ComponentName.
     */
    Intent getNavTabActivityIntent(Context context, int navIndex);

    ComponentName getNavTabActivityComponentName(Context context, int navIndex);

    Class getEntryPointActivityClass();

    void showServerList(BaseActivity context);

    @Nullable
    String getAdSource();

    @Nullable
    String getAfJson();

    void startWxAuthorize(OnAuthorizeCallback callback);

    boolean isInstallWX();

    Activity getTopActivity();

    void showTutorialView(Activity activity, Rect skipRect, int typeIdentifyView);

    Intent createUpdateIntent(Context context, int type);

    void setThirdLibUserId(long userId);

    void loginEntranceUtilStartActivityForResult(Activity mContext, int requestCode);

    void updateNetworkStateManually();

    void setAdSetDebug(String s);

    void requestAllSyncInfo();

    /**
     * Paired with removeNetworkEventListener, which takes the same Stub type to detach a listener.
     */
    void addNetworkEventListener(IOnNetworkChange.Stub networkEventListener);

    void removeNetworkEventListener(IOnNetworkChange.Stub networkEventListener);

    boolean isConversationListFragment();

    void clearLikeCount();

    /**
     * The link result is delivered through the CommonCallback, not a return value.
     */
    void generateAppsflyerOneLink(Context context, JSONObject params, CommonCallback callback);

    long getFirstLaunchTimeMillis();

    void initSM();

    Intent getLauchIntent(Context context);

    @NotNull
    String[] getMatchTabTitles();
}
