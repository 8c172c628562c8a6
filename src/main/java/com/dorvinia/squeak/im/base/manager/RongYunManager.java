/*
 * Connects the current session user to the IM service through IMAgent and keeps that connection
 * alive. Connecting uses a token cached per user id, or else fetches one from the server. A status
 * listener, active once initRongYunListener registers it, broadcasts each status change. It then
 * hands the status to handleRongYunConnection, which reconnects, refetches the token or logs out
 * depending on the status. Connect results arrive through this class's own AuthCallback methods
 * and are forwarded to the last callback given to connectRongCloud. The isRequestingToken flag
 * allows only one token request at a time.
 */
package com.dorvinia.squeak.im.base.manager;

import android.text.TextUtils;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.zentezo.im5.agent.auth.OnConnectStatusListener.ConnectionStatus;
import com.zentezo.im5.agent.common.IMErrorCode;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.event.RongYunConnectStateChangedEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.im.conversation.manager.IMConnectStatusManager;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own AuthCallback, so every connect started here reports back to onSuccess and
 * onFail below.
 */
public class RongYunManager implements AuthCallback {
    private static String TAG = "RongYunManager";
    /**
     * Replaced only by a non-null argument and never cleared, so reconnects triggered later by
     * status changes also report to it.
     */
    private OnConnectCallBack mOnRongYunCallBack;
    /**
     * Reset to 0 in disConnectRongCloud, onSuccess and onFail, and otherwise only written to the
     * log.
     */
    private int tryConnectRongCloudTimes = 0;
    public static final int MAX_TRY_CONNECT_RONGCLOUD = 3;


    /**
     * 融云连接回调
     */
    public interface OnConnectCallBack {

        /**
         * Receives errType, errCode and errMsg unchanged from onFail.
         */
        void onError(int errType, int errCode, String errMsg);

        void onSuccess();
    }

    /**
     * Does nothing until initRongYunListener hands it to IMAgent.
     */
    private OnConnectStatusListener listener = new OnConnectStatusListener() {
        @Override
        public void onChanged(ConnectionStatus status) {
            Logz.tag(TAG).e("  RongYunManager OnSessionuserChangedListenerImpl ConnectionStatusListener " +
                    "status = [%s, %s]", status.getValue(), status.getMessage());
            // Broadcasting happens before handleRongYunConnection, so subscribers also see the
            // statuses that go on to trigger a logout or reconnect.
            EventBus.getDefault().post(new RongYunConnectStateChangedEvent(status));
            // On CONNECTED, handleRongYunConnection posts the same value again, so observers of
            // this LiveData get CONNECTED twice.
            IMConnectStatusManager.INSTANCE.getConnectStatus().postValue(status);
            if (status == ConnectionStatus.CONNECTED) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/base/manager/RongYunManager$1");
                LogzTagUtils.d("连接成功，开始获取免打扰列表");
                // Reloads the group do-not-disturb settings on every successful connection,
                // passing null for both arguments.
                GroupInfoUtils.INSTANCE.getGroupMsgRemind(null, null);
            }
            handleRongYunConnection(status);
        }
    };

    /**
     * The holder class is initialised on first access, so the shared instance is created lazily
     * and the JVM's class-initialisation locking guards it.
     */
    public static RongYunManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final RongYunManager INSTANCE = new RongYunManager();
    }

    /**
     * Being public, further instances can be built; each has its own callback, flags and listener.
     */
    public RongYunManager() {
    }

    /**
     * 连接融云
     *
     * @param callBack 连接回调 Listener
     */
    public void connectRongCloud(OnConnectCallBack callBack) {
        LogzTagUtils.setTag("com/dorvinia/squeak/im/base/manager/RongYunManager");
        LogzTagUtils.d(" RongYunManager connectRongCloud callBack=%s", callBack);
        // A null argument keeps the earlier callback and still starts a connection.
        if (callBack != null) {
            mOnRongYunCallBack = callBack;
        }
        connectRongCloud();
    }

    public void disConnectRongCloud() {
        LogzTagUtils.setTag("com/dorvinia/squeak/im/base/manager/RongYunManager");
        LogzTagUtils.d("RongYunManager disConnectRongCloud");
        // IMAgent logout gets a null callback, so its result is not reported here.
        tryConnectRongCloudTimes = 0;
        IMAgent.getInstance().logout(null);
    }

    public void initRongYunListener() {
        Logz.tag(TAG).d("RongYunManager initRongYunListener,当前进程名为:%s, 当前进程id为 %d", ApplicationContext.getCurProcessName(),
                        android.os.Process.myPid());
        // Must run before connecting, or status changes never reach handleRongYunConnection and no
        // automatic reconnect or logout happens.
        IMAgent.getInstance().setConnectionStatusListener(listener);
    }

    /**
     * Set just before the token scene is sent and cleared in each of onComplete, onFailed and
     * onSucceed; while it is true, further token requests return immediately.
     */
    private boolean isRequestingToken = false;

    /**
     * Only the listed statuses trigger an action; SERVER_INVALID and CONNECTING only log. For
     * example, NETWORK_UNAVAILABLE while the host reports a network reconnects at once, but with
     * no network nothing happens until the next status arrives.
     */
    private void handleRongYunConnection(ConnectionStatus connectionStatus) {
        Logz.tag(TAG).e("handleRongYunConnection connectionStatus:" + connectionStatus);
        if (connectionStatus == ConnectionStatus.CONNECTED) {// 连接成功。
            IMConnectStatusManager.INSTANCE.getConnectStatus().postValue(connectionStatus);
        } else if (connectionStatus == ConnectionStatus.CONNECTING) { // 连接中。
            Logz.tag(TAG).d("rongyun 正在链接");
        } else if (connectionStatus == ConnectionStatus.USER_BLOCKED) { // 账号被封禁
            Logz.tag(TAG).d("rongyun 账号被封禁");
            // Passing true makes the post-logout toast show the ban message instead of the
            // other-client message.
            logout(true);
        } else if (connectionStatus == ConnectionStatus.UNCONNECTED
                   || connectionStatus == ConnectionStatus.IM5_SYSTEM_UPDATE
                   || connectionStatus == ConnectionStatus.IM5_SESSION_INVALID) {   // 链接断开。
            Logz.tag(TAG).d("rongyun 断开连接");
            // Each reconnect can produce new status events, so the cycle repeats for as long as
            // the connection keeps dropping.
            connectRongCloud();
        } else if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) { // 在其他设备上登录
            Logz.tag(TAG).d("rongyun 其他设备登录");
            logout(false);
        } else if (connectionStatus == ConnectionStatus.SERVER_INVALID) { // 域名不正确
            Logz.tag(TAG).d("rongyun 域名不正确");
        } else if (connectionStatus == ConnectionStatus.NETWORK_UNAVAILABLE ||
                   connectionStatus == ConnectionStatus.UNKNOWN_ERR) { // 网络不可用
            Logz.tag(TAG).d("rongyun 网络不可用");
            if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                connectRongCloud();
            }
        } else if (connectionStatus == ConnectionStatus.TOKEN_INCORRECT) {
            Logz.tag(TAG).d("rongyun token 不正确");
            // A forced request that fails is not retried again by onFailed.
            requestRongYunTokenAndConnect(true);
        }
    }

    private void startConnectProtectTask() {

    }

    public void checkAndInitProtectionTask() {
    }

    /**
     * Does nothing without a logged-in session (uid 0 or below). With a cached token it connects
     * directly; otherwise it asks the server for a token without forcing.
     */
    private void connectRongCloud() {
        long sessionUid = ZySessionDbHelper.getSession().getSessionUid();
        if (sessionUid > 0) {
            String rongYunToken = SharedPreferencesUtils.getRongYunToken(sessionUid);
            LogzTagUtils.setTag("com/dorvinia/squeak/im/base/manager/RongYunManager");
            LogzTagUtils.d("RongYunManager connectRongCloud hasToken=%s,sessionUid=%s", !TextUtils.isEmpty(rongYunToken), sessionUid);
            if (!TextUtils.isEmpty(rongYunToken)) {
                connect(rongYunToken, this);
            } else {
                if (sessionUid > 0) {
                    requestRongYunTokenAndConnect(false);
                }
            }
        }
    }

    /**
     * Local teardown runs only in onSucceed; if the server logout fails or exceeds the 30-second
     * timeout, the client stays logged in.
     */
    private void logout(boolean userBlocked) {
        CommonSceneWrapper.getInstance().sendITLogoutScene().asObservable().timeout(30L, TimeUnit.SECONDS).subscribe(
                new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseLogout>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseLogout> result) {
                        Logz.tag(TAG).d("sendITLogoutScene logout onSucceed");
                        handleLogoutSucceed(userBlocked);
                    }
                });
    }

    /**
     * Leaves the space, hangs up the call and closes the mini party before CylaVikCore.logout,
     * then posts "login_out" last.
     */
    private void handleLogoutSucceed(boolean isBlock) {
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            // 退出直播间
            ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
            ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
        }
        // 强制挂断电话
        if (ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 50) {
            ModuleServiceUtil.LiveService.module.handUpCall(false);
        }
        // 关闭悬浮窗
        ModuleServiceUtil.LiveService.module.closeMiniParty();
        CylaVikCore.logout(true);
        // The toast is shown only when the app reports itself as activated, but the logout above
        // happens either way.
        if (ModuleServiceUtil.HostService.LzAppMgr.isActivated()) {
            ShowUtils.toast(isBlock ? R.string.您的账号因为涉及违规已被封禁 : R.string.offline_by_other_client);
        }
        // Observers of "login_out" hear about it only after CylaVikCore.logout has finished.
        LiveDataBus.get().with("login_out").postValue(true);
    }

    /**
     * Trace: a non-forced request fails, so onFailed retries once with isForce true; if that also
     * fails, the chain stops. A success carrying an empty token repeats the request with the same
     * isForce value.
     */
    private void requestRongYunTokenAndConnect(final boolean isForce) {
        Logz.tag(TAG).d(" RongYunManager requestRongYunTokenAndConnect force=%s,tryConnectRongCloudTimes=%s",
                        isForce, tryConnectRongCloudTimes);
        long sessionUid = ZySessionDbHelper.getSession().getSessionUid();
        if (sessionUid <= 0) {
            return;
        }
        if (isRequestingToken) {
            Logz.tag(TAG).d("requesting token ,but it call requestRongYunTokenAndConnect");
            return;
        }
        // Set before subscribing, so a second call made while this request is pending returns at
        // the guard above.
        isRequestingToken = true;

        IMSceneWrapper.getInstance().sendITRequestRongYunTokenScene(isForce)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseRongYunToken>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase scene) {
                        super.onComplete(scene);
                        // Clears the flag however the scene ends, in addition to the clears in
                        // onFailed and onSucceed.
                        isRequestingToken = false;
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        Logz.tag(TAG).d("requestRongYunTokenAndConnect onFailed");
                        super.onFailed(sceneException);
                        // Must be cleared before the retry below; otherwise the retry would hit
                        // the isRequestingToken guard and return without sending.
                        isRequestingToken = false;
                        if (!isForce) {
                            requestRongYunTokenAndConnect(true);
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseRongYunToken> result) {
                        // Cleared here for the same reason, since an empty token leads to another
                        // request at the end of this method.
                        isRequestingToken = false;
                        // A null result or response ends the chain with no connect and no retry.
                        if (result != null && result.getResp() != null) {
                            String token = "";
                            if (result.getResp().hasRongYunToken()) {
                                Logz.tag(TAG).d("requestRongYunTokenAndConnect response has token");
                                token = result.getResp().getRongYunToken();
                                Logz.tag(TAG).d("requestRongYunTokenAndConnect token empty=%s", TextUtils.isEmpty(token));
                            }

                            // The server token is passed straight to connect and is not written to
                            // SharedPreferences here.
                            if (!TextUtils.isEmpty(token)) {
                                connect(token, RongYunManager.this);
                            } else {
                                requestRongYunTokenAndConnect(isForce);
                            }

                        }
                    }
                });

    }

    // ------------------------------------------ AuthCallback -----------------------------------------------

    @Override
    public void onSuccess() {
        // Both AuthCallback methods zero the counter, so it never grows across connect attempts.
        tryConnectRongCloudTimes = 0;
        Logz.tag(TAG).d(" RongYunManager RongIMClient connect onSuccess");
        if (mOnRongYunCallBack != null) {
            mOnRongYunCallBack.onSuccess();
        }
    }

    @Override
    public void onFail(int errType, int errCode, String errMsg) {
        tryConnectRongCloudTimes = 0;
        Logz.tag(TAG).d(" RongYunManager RongIMClient connect onError errorCode = %s",
                        String.format("[%s, %s]", errCode, errMsg));
        if (mOnRongYunCallBack != null) {
            // The caller is told about the failure before any ban-triggered logout begins.
            mOnRongYunCallBack.onError(errType, errCode, errMsg);
        }
        // Which errType and errCode combination means a banned account depends on the IM provider
        // reported by IMAgent; other failures only log.
        if (IMAgent.getInstance().getProvider() == 1) {
            Logz.tag(TAG).d("融云登录失败, 账号被封禁-->errType:" + errType + ",errCode:" + errCode + ",errMsg:" + errMsg);
            if (errType == -1314 && errCode == IMErrorCode.CONN_USER_BLOCKED.getValue()) {
                logout(true);
            }
        } else {
            Logz.tag(TAG).d("im5登录失败, 账号被封禁-->errType:" + errType + ",errCode:" + errCode + ",errMsg:" + errMsg);
            if (errType == 4 && errCode == 243) {
                logout(true);
            }
        }
    }

//------------------------------------------ im5 -----------------------------------------------

    /**
     * 连接
     */
    private void connect(String imToken, AuthCallback onAuthCallback) {
        Logz.tag(TAG).d("  RongYunManager OnSessionUserChangedListenerImpl connect rongyun,进程名为:%s,进程id为%d",
                        ApplicationContext.getCurProcessName(), android.os.Process.myPid());
        // Without a session, no connect call is made, so neither AuthCallback method runs for this
        // attempt.
        ZySessionDao zySessionDao = ZySessionDbHelper.getSession();
        if (zySessionDao != null) {
            // The numeric session uid becomes the account id as its decimal string, e.g. uid 12345
            // gives "12345".
            String sdkUserId = String.valueOf(zySessionDao.getSessionUid());

            IM5LoginInfo.Builder builder = new IM5LoginInfo.Builder();
            builder.setToken(imToken);
            builder.setAccid(sdkUserId);
            IMAgent.getInstance().connect(builder.build(), onAuthCallback);
        }

    }
}
