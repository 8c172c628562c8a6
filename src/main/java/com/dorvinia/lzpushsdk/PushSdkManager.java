/*
 * Registers the device with one push channel proxy, falls back through a queue of spare channel
 * types when registration fails, and reports tokens, message receipts and clicks to backend
 * services. Each register overload resolves a channel type, from server config JSON, a
 * device-model check or the caller, and queues any spare types. It then hands the chosen proxy
 * this object as its IPushRegister callback. onRegisterListener runs on the main thread and either
 * stores, persists and uploads the token, or polls the next spare and registers again. init should
 * run first, since registration and uploads read the context and PushConfig it sets.
 */
package com.dorvinia.lzpushsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lzpushbase.PushProxyProvider;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.constant.PushType;
import com.dorvinia.lzpushbase.db.DBHelper;
import com.dorvinia.lzpushbase.interfaces.IPushBase;
import com.dorvinia.lzpushbase.interfaces.IPushMsgListener;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;
import com.dorvinia.lzpushbase.utils.DeviceUtils;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;
import com.dorvinia.lzpushbase.utils.SystemUtil;
import com.dorvinia.lzpushsdk.bean.PushAppConfig;
import com.dorvinia.lzpushsdk.bean.PushConfig;
import com.dorvinia.lzpushsdk.network.OkHttpUtil;
import com.dorvinia.lzpushsdk.rds.PushRdsDataUtils;
import com.dorvinia.lzpushsdk.rds.PushRdsManager;
import com.dorvinia.lzpushsdk.utils.PushConfigParserUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Serves both as the public entry point and as the IPushRegister that proxies report back to, so
 * every registration result from any proxy passes through onRegisterListener.
 */
public class PushSdkManager implements IPushRegister {
    private static String TAG = "PushSdkManager";
    /**
     * Process-wide instance created by getInstance; all registration state below lives on it.
     */
    private static PushSdkManager pushSdkManager = null;
    /**
     * Proxy for the channel being registered or already registered; each register(int, listener)
     * call replaces it, and it is null when no proxy exists for the requested type.
     */
    private IPushBase mCurrentProxy = null;
    /**
     * 注册监听
     */
    private IPushRegister mPushRegister = null;
    /**
     * 反注册监听
     */
    private IPushUnRegister mPushUnRegister = null;
    /**
     * 推送消息监听
     */
    private IPushMsgListener mPushMsgListener = null;

    /**
     * Set by init, or by parseIntent from the application context when init has not run yet.
     */
    private Context context;
    /**
     * Supplies the register timeout, userId, pushAppId, token and FCM service addresses and
     * notification settings; register(int, listener) reads getRegisterTimeOut() from it without a
     * null check.
     */
    private PushConfig mPushConfig;
    /**
     * 备用渠道
     */
    private Queue<Integer> mPushSpare = new LinkedBlockingQueue<>();
    /**
     * 上一次的通知栏权限
     */
    private boolean mIsNotificationEnabled = false;
    /**
     * 是否上传token成功
     */
    private boolean mIsUploadToken = true;
    /**
     * 是否注册失败过
     */
    private boolean mIsRegisterFaile = false;
    /**
     * 上一次回调时间
     */
    private long mRegisterCallbackTime = 0;
    /**
     * 服务器下发的推送配置
     */
    private String mPushAppConfigJson = null;
    /**
     * 备用渠道
     */
    private int[] mSparePushTypes = null;
    /**
     * 当前注册的推送的通道
     */
    private int mPushType = PushType.PUSH_TYPE_NONE;
    /**
     * 当前token
     */
    private PushBean mCurrentPushBean;
    /**
     * 上次注册token失败时间
     */
    private long mRegisterTime = -1;
    /**
     * 是否正在注册中
     */
    private boolean mIsRegisterIng = false;
    /**
     * 错误信息
     */
    private PushBean mErrorPushBean;
    /**
     * 默认注册超时时间，8000ms
     */
    private int registerTimeOut = 8000;
    /**
     * 本地持久化的数据库key
     */
    private static final String KEY_VALUE_PUSH_TOKEN = "before_push_token";
    /**
     * The persisted channel type lets getPushType, unRegister and parseIntent recover the channel
     * when no proxy is active in the current process.
     */
    private static final String KEY_VALUE_PUSH_TYPE = "before_push_type";
    /**
     * 服务器下发的配置信息
     */
    public static PushAppConfig mPushAppConfig;

    /**
     * Creates the instance on first call; the constructor loads the proxies, so later getProxy
     * lookups depend on this call having happened.
     */
    public static PushSdkManager getInstance() {
        if (pushSdkManager == null) {
            synchronized (PushSdkManager.class) {
                pushSdkManager = new PushSdkManager();
            }
        }
        return pushSdkManager;
    }

    private PushSdkManager() {
        PushLogzUtil.logI(TAG, "loadProxy:" + SystemUtil.getProcessName());
        // Proxies must be loaded before any register, getVersion or parseIntent call looks one up
        // by type.
        PushProxyProvider.loadProxy();
    }

    /**
     * Creates the default notification channel only on Android 8.0 and later and only when a
     * non-empty channel id is configured; any exception is logged and swallowed so init still
     * completes.
     */
    private void createNotificationChannel(Context context, PushConfig pushConfig) {
        try {
            if (pushConfig != null && pushConfig.getNotificationConfig() != null) {
                String channelDefault = pushConfig.getNotificationConfig().getChannelDefault();
                String channelName = pushConfig.getNotificationConfig().getChannelName();
                // The NotificationChannel API exists only from API level 26, and a channel cannot
                // be created without an id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(channelDefault)) {
                    String appName = SystemUtil.getAppName(context);
                    if (TextUtils.isEmpty(channelName)) {
                        // An empty configured channel name falls back to the app's display name,
                        // which is also used as the channel description.
                        channelName = appName;
                    }
                    PushLogzUtil.logD(TAG, "Create Notif channelName=" + channelName + ",channelDefault=" + channelDefault);
                    NotificationChannel mChannel = new NotificationChannel(channelDefault, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.setDescription(channelName);
                    NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }

    /**
     * Must precede registration: it stores the config, sets up the database and records the
     * context that proxies, uploads and permission checks use.
     */
    public void init(Context context, PushConfig pushConfig) {
        this.mPushConfig = pushConfig;
        createNotificationChannel(context, pushConfig);
        /**初始化数据库**/
        DBHelper.getInstance().init(context);
        this.context = context;
        // Baseline notification permission; frushToken compares the current permission against it
        // to decide whether to re-upload the token.
        mIsNotificationEnabled = SystemUtil.isNotificationEnabled(context);
        if (mPushConfig != null) {
            PushRdsDataUtils.getInstance().setPushAppId(mPushConfig.getPushAppId());
        }
        // Starting at -1 makes the first registration attempt, which adds one, report a retry
        // count of 0; each spare-channel attempt adds one more.
        PushRdsDataUtils.getInstance().setRetryCount(-1);
    }

    /**
     * Reports the active proxy's SDK version, or "none" before any proxy is chosen or before init
     * has set the context.
     */
    public String getVersion() {
        if (mCurrentProxy != null && context != null) {
            return mCurrentProxy.getVersion(context);
        }
        return "none";
    }

    /**
     * Reuses the active proxy when its type matches; otherwise it asks the provider for that
     * type's proxy. It returns "none" when no proxy exists or the context is unset.
     */
    public String getVersion(int pushType) {
        if (mCurrentProxy != null && mCurrentProxy.getPushType() == pushType) {
            return mCurrentProxy.getVersion(context);
        } else {
            IPushBase iPushBase = PushProxyProvider.getProxy(pushType);
            if (iPushBase != null && context != null) {
                return iPushBase.getVersion(context);
            }
        }
        return "none";
    }

    private List<IPushBase> getPushList() {
        return PushProxyProvider.getProxys();
    }

    /**
     * Stays empty until a successful registration sets mCurrentPushBean; the public uploadToken
     * stops on an empty token, so nothing is uploaded before then.
     */
    public String getToken() {
        return mCurrentPushBean != null ? mCurrentPushBean.getToken() : "";
    }

    /**
     * 打印推送信息
     *
     * @return
     */
    public String printPushInfo() {
        // Builds a multi-line diagnostic dump of the supported channels, the active proxy, the
        // configs, the token or last error, and the timeout; on any exception it returns the
        // exception message instead.
        String info = "";
        try {
            List<IPushBase> iPushBaseList = getPushList();
            if (iPushBaseList == null) {
                PushLogzUtil.logW(TAG, "no proxys (当前sdk没有任何代理)");
                return "no proxys (当前sdk没有任何代理)";
            }
            StringBuilder buffer = new StringBuilder();
            buffer.append("-------------------------------------------\n");
            buffer.append("---sdk支持的渠道如下---\n");
            for (IPushBase item : iPushBaseList) {
                if (item == null) {
                    continue;
                }
                buffer.append("-  " + DeviceUtils.getPhoneName(item.getPushType()) + "\n");
            }
            buffer.append("-------------------------------------------\n");
            buffer.append("(设备型号)deviceModel=" + DeviceUtils.getPhoneName(DeviceUtils.getPhoneModel()) + "\n");
            if (mCurrentProxy == null) {
                buffer.append("mCurrentProxy is null\n");
            } else {
                buffer.append("(当前代理对象) mCurrentProxy is " + mCurrentProxy.toString() + "\n");
                buffer.append("(当前推送类型) pushType = " + DeviceUtils.getPhoneName(mPushType) + "\n");
            }
            buffer.append("-------------------------------------------\n");
            if (mPushConfig != null) {
                buffer.append("(当前推送配置) mPushConfig=" + new Gson().toJson(mPushConfig) + "\n");
            } else {
                buffer.append("(当前推送配置) mPushConfig=null " + "\n");
            }
            buffer.append("-------------------------------------------\n");
            buffer.append("(当前客户配置配置) mPushAppConfigJson=" + mPushAppConfigJson + "\n");
            buffer.append("-------------------------------------------\n");
            // A stored success bean is shown first. mErrorPushBean is cleared on success, so the
            // error branch appears only while no token has been obtained.
            if (mCurrentPushBean != null) {
                buffer.append("(当前获取token信息) mCurrentPushBean=" + new Gson().toJson(mCurrentPushBean) + "\n");
                buffer.append("(当前获取手机型号) pushType=" + DeviceUtils.getPhoneName(mCurrentPushBean.getPushType()) + "\n");
            } else if (mErrorPushBean != null) {
                buffer.append("(当前获取token错误信息) mErrorPushBean=" + new Gson().toJson(mErrorPushBean) + "\n");
                buffer.append("(当前获取手机型号) pushType=" + DeviceUtils.getPhoneName(mErrorPushBean.getPushType()) + "\n");
            } else {
                buffer.append("(当前获取token错误信息) mErrorPushBean=null " + "\n");
            }

            buffer.append("-------------------------------------------\n");
            buffer.append("(当前设置超时时间) registerTimeOut= " + registerTimeOut + "\n");
            buffer.append("-------------------------------------------\n");
            buffer.append("(sdk版本) sdkVersion= " + getVersion() + "\n");
            info = buffer.toString();
        } catch (Exception e) {
            info = e.getMessage();
            PushLogzUtil.logE(TAG, e);
        }
        return info;
    }

    /**
     * 开始注册推送通道
     *
     * @param pushAppConfigJson
     */
    public void register(String pushAppConfigJson, IPushRegister listener) {
        register(pushAppConfigJson, null, listener);
    }

    /**
     * 开始注册推送通道
     *
     * @param pushAppConfigJson 注册配置
     * @param sparePushTypes    备用渠道
     */
    public void register(String pushAppConfigJson, int[] sparePushTypes, IPushRegister listener) {
        // Both the JSON and the caller's spare types are kept so frushToken can replay this exact
        // call after a failed registration.
        mPushAppConfigJson = pushAppConfigJson;
        mSparePushTypes = sparePushTypes;
        // The parsed result is stored in the static mPushAppConfig, and the primary and spare
        // types are both read from it.
        mPushAppConfig = PushConfigParserUtils.parserAppConfig(pushAppConfigJson);
        int pushType = PushConfigParserUtils.getPushType(mPushAppConfig);
        int[] spareTypes = PushConfigParserUtils.getSparePushTypes(mPushAppConfig);
        //如果备用渠道为空，使用关联的渠道
        if (spareTypes == null) {
            // Spare types from the server config take priority; the caller's array is used only
            // when the config yields null. For example, config spares [A] and caller spares [B]
            // queue only A.
            register(pushType, sparePushTypes, listener);
        } else {
            register(pushType, spareTypes, listener);
        }
    }

    /**
     * 注册推送通道
     *
     * @param pushType       推送类型
     * @param sparePushTypes 备用推送类型
     */
    public void register(int pushType, int[] sparePushTypes, IPushRegister listener) {
        // The spares are stored for frushToken replays, even when the queue below is left
        // unchanged.
        mSparePushTypes = sparePushTypes;
        // Only the first primary type ever requested is kept; frushToken replays it when no JSON
        // config was given.
        if (mPushType == PushType.PUSH_TYPE_NONE) {
            mPushType = pushType;
        }
        // The spare queue is rebuilt only from a non-empty array; a null or empty array leaves
        // previously queued spares in place.
        if (sparePushTypes != null && sparePushTypes.length > 0) {
            mPushSpare.clear();
            for (int item : sparePushTypes) {
                mPushSpare.add(item);
                PushLogzUtil.logD(TAG, "添加备用渠道:" + DeviceUtils.getPhoneName(item));
            }
        }
        register(pushType, listener);
    }

    /**
     * 开始注册推送通道
     *
     * @param pushType 推送类型
     */
    public void register(int pushType, IPushRegister listener) {
        /**初始化数据库**/
        DBHelper.getInstance().init(context);
        // The listener is saved so that spare-channel retries and onRegisterListener report to the
        // same caller.
        mPushRegister = listener;
        // No channel was resolved, so the call fails at once without consulting the spare queue
        // and marks the registration failed so a later frushToken can retry.
        if (pushType == PushType.PUSH_TYPE_NONE) {
            PushLogzUtil.logE("register error (没有适配到任何通道)");
            mIsRegisterIng = false;
            mIsRegisterFaile = true;
            if (listener != null) {
                listener.onRegisterListener(false, new PushBean(null, "register error (没有适配到任何通道)", pushType));
            }
            return;
        }
        // Null when no proxy was loaded for this type; spares are then tried without asking any
        // proxy.
        mCurrentProxy = PushProxyProvider.getProxy(pushType);
        if (mCurrentProxy == null) {
            mIsRegisterIng = false;
            String msg = "register error no find proxy ,pushType =" + DeviceUtils.getPhoneName(pushType) + "(推送组件注册失败，没有找到渠道代理)";
            // Each missing proxy consumes one queued spare before recursing, so the recursion
            // stops when the queue runs dry. For example, with primary X unavailable and spares
            // [Y, Z], Y is polled and tried; if Y is also missing, Z is polled.
            int pushTypeByCheck = checkSparePushTypes(context, new PushBean(null, msg, pushType));
            if (pushTypeByCheck == PushType.PUSH_TYPE_NONE) {//表示没有注册备用渠道，并且注册失败过
                mIsRegisterFaile = true;
                PushLogzUtil.logE(TAG, msg);
                if (listener != null) {
                    // The init-failure report is sent only when a listener was supplied.
                    PushRdsManager.getInstance().postPushInitReport(pushType, null, 1, msg);
                    listener.onRegisterListener(false, new PushBean(null, msg, pushType));
                }
            } else {
                register(pushTypeByCheck, mPushRegister);
            }
            return;
        } else {
            // While this flag is set, uploadToken refuses to upload and frushToken skips retries,
            // until the proxy calls back.
            mIsRegisterIng = true;
            PushRdsDataUtils.getInstance().setInitStartTime(System.currentTimeMillis());
            PushRdsDataUtils.getInstance().setRetryCount(PushRdsDataUtils.getInstance().getRetryCount() + 1);
            // The configured timeout replaces the 8000 ms default and is also what printPushInfo
            // later shows.
            registerTimeOut = mPushConfig.getRegisterTimeOut();
            PushLogzUtil.logD(TAG, "（注册超时时间）registerTimeOut=" + registerTimeOut);
            // The proxy reports its outcome through this object's onRegisterListener, not directly
            // to the caller's listener.
            mCurrentProxy.register(context, registerTimeOut, this);
        }
    }

    /**
     * Neither convenience overload forces a refresh or changes the userId, so an upload happens
     * only when a tracked condition has changed.
     */
    public boolean frushToken() {
        return frushToken(null, false);
    }

    public boolean frushToken(String userId) {
        return frushToken(userId, false);
    }

    /**
     * 是否需要刷新token
     */
    public boolean frushToken(String userId, boolean isForceFrush) {
        // Returns true only when an upload is triggered; in the failed-registration branch it
        // starts a new registration instead and always returns false.
        boolean isFrushToken = false;
        // After a failed registration, refreshing a token is meaningless, so this branch retries
        // registration unless one is already running.
        if (mIsRegisterFaile) {
            //正在注册中
            if (mIsRegisterIng) {
                PushLogzUtil.logI(TAG, "is registering,no frushToken");
                return isFrushToken;
            }
            //上次开始注册时间，如果小于5s，不做重复开始连接
            if (System.currentTimeMillis() - mRegisterTime < (5 * 1000)) {
                mRegisterTime = System.currentTimeMillis();
                PushLogzUtil.logE(TAG, "mIsRegisterFaile (上一次注册失败，但开始注册过快)");
                return isFrushToken;
            }
            PushLogzUtil.logI(TAG, "mIsRegisterFaile (上一次注册失败，重新开始注册)");
            // Replays the most specific earlier form of register: first the JSON config with its
            // spares, then the stored primary type with spares, then detection from the device
            // model.
            if (!TextUtils.isEmpty(mPushAppConfigJson)) {
                register(mPushAppConfigJson, mSparePushTypes, mPushRegister);
            } else if (mPushType != PushType.PUSH_TYPE_NONE) {
                register(mPushType, mSparePushTypes, mPushRegister);
            } else {
                register(mPushRegister);
            }
            return isFrushToken;
        } else {
            // A forced refresh skips both the notification-permission and the failed-upload
            // checks.
            if (isForceFrush) {
                isFrushToken = true;
                PushLogzUtil.logI(TAG, "force fraushToken(强制刷新token)");
            } else {
                /** 判断通知栏是否打开 */
                boolean isNotificationChanged = SystemUtil.isNotificationEnabled(context) != mIsNotificationEnabled;
                // Uploads again when notification permission changed since the last check, because
                // the upload's status field reflects that permission.
                if (isNotificationChanged) {
                    isFrushToken = true;
                    mIsNotificationEnabled = isNotificationChanged;
                    PushLogzUtil.logI(TAG, "通知栏状态变更，刷新token=" + isNotificationChanged);
                }
                /** 判断是否上传token成功 **/
                if (!mIsUploadToken) {
                    // mIsUploadToken becomes false only in the upload failure callback, so a
                    // network failure makes the next call retry the upload.
                    isFrushToken = true;
                    PushLogzUtil.logI(TAG, "fraushToken(上一次上传失败，或者初始化，上传token)");
                }
            }
        }
        // A different non-empty userId replaces the configured one and forces an upload. For
        // example, "42" against a stored 7 sets 42 and uploads; a non-numeric id fails to parse,
        // is logged, and forces nothing.
        if (mPushConfig != null && !TextUtils.isEmpty(userId)
                && !String.valueOf(mPushConfig.getUserId()).equals(userId)) {
            try {
                PushLogzUtil.logW(TAG, "替换userid：" + mPushConfig.getUserId() + " to " + userId);
                mPushConfig.setUserId(Long.parseLong(userId));
                isFrushToken = true;
            } catch (Exception e) {
                PushLogzUtil.logE(TAG, e);
            }
        }

        // The upload runs after the userId update, so the new id is the one sent.
        if (isFrushToken) {
            uploadToken(context);
        }
        return isFrushToken;
    }

    /**
     * Internal upload path: it sends the config userId, the current token and the current type,
     * but only when no registration is running and the last one did not fail.
     */
    private void uploadToken(Context context) {
        if (mPushConfig == null) {
            PushLogzUtil.logE(TAG, "(token上传失败)upload token faile pushConfig is null");
            return;
        }
        if (mIsRegisterIng || mIsRegisterFaile) {
            PushLogzUtil.logE(TAG, "(token上传失败)upload token faile mIsRegisterIng=" + mIsRegisterIng + ",mIsRegisterFaile=" + mIsRegisterFaile);
        } else {
            uploadToken(context, mPushConfig.getUserId() + "", getToken(), getPushType());
        }
    }

    /**
     * 上传token到 手机云端
     *
     * @param context
     */
    public void uploadToken(Context context, String userId, String token, int pushType) {
        // Posts the token with device, app and version details to the configured token service; it
        // does nothing without a config or with an empty token.
        if (mPushConfig == null) {
            PushLogzUtil.logE(TAG, "(token上传失败)upload token faile pushConfig is null");
            return;
        }
        // A null userId is sent as an empty string rather than aborting the upload.
        if (userId == null) {
            PushLogzUtil.logW(TAG, "upload token userId is null");
            userId = "";
        }
        try {
            if (TextUtils.isEmpty(token)) {
                PushLogzUtil.logE(TAG, "uploadToken faile,token is empty");
                return;
            }
            HashMap<String, String> fromBody = new HashMap<>();
            fromBody.put("pushAppId", mPushConfig.getPushAppId());
            fromBody.put("deviceId", MobileUtils.getDeviceId());
            fromBody.put("userId", userId);
            fromBody.put("token", token);
            // The local channel type is translated by PushType.changePushTypeToService before
            // being sent.
            fromBody.put("channelType", PushType.changePushTypeToService(pushType) + "");
            fromBody.put("model", SystemUtil.getSystemModel());
            fromBody.put("clientVersion", SystemUtil.getVersionCode(context) + "");
            fromBody.put("sdkVersion", getVersion(pushType));
            String status = "0";
            // Refreshing the stored permission here also resets the baseline that frushToken
            // compares against.
            mIsNotificationEnabled = SystemUtil.isNotificationEnabled(context);
            if (!mIsNotificationEnabled) {
                // Status is "2" when notifications are disabled and "0" otherwise.
                status = "2";
                PushLogzUtil.logW("没有开启通知栏 no open notif");
            }
            fromBody.put("status", status);
            PushLogzUtil.logD("上传token：fromBody=" + fromBody.toString());
            // The request is asynchronous; its callbacks run off the main thread and only update
            // mIsUploadToken and post a report.
            OkHttpUtil.getInstance().postToken(mPushConfig.getTokenService(), fromBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Marking the upload failed makes the next non-forced frushToken try the
                    // upload again.
                    mIsUploadToken = false;
                    PushLogzUtil.logE("onFailure：" + e);
                    PushRdsManager.getInstance().postPushUploadToken(getPushType(), getToken(),
                            1, e.getMessage(), mPushConfig.getTokenService());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any delivered response marks the token uploaded and posts a success report
                    // with code 0.
                    mIsUploadToken = true;
                    PushLogzUtil.logD("onResponse：" + response);
                    PushRdsManager.getInstance().postPushUploadToken(getPushType(), getToken(),
                            0, null, mPushConfig.getTokenService());
                }
            });
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }

    /**
     * 检查备用渠道数
     */
    private int checkSparePushTypes(Context context, PushBean pushBean) {
        // Removes and returns the head of the spare queue, or PUSH_TYPE_NONE when it is empty;
        // each call consumes one spare, so a type is tried at most once per queue fill.
        Integer sparePushType = mPushSpare.poll();
        if (sparePushType == null || mPushSpare.size() < 0) {
            PushLogzUtil.logW("无备用渠道可用");
            return PushType.PUSH_TYPE_NONE;
        }
        // Builds a log summary naming the failed channel, its error and the spare about to be
        // tried.
        String textFail = "-" + DeviceUtils.getPhoneName(pushBean.getPushType()) + " 注册失败\n";
        String textErrMsg = "- 错误信息:" + pushBean.getErrMsg() + " \n";
        String textSpare = "- 开始使用备用渠道" + DeviceUtils.getPhoneName(sparePushType) + "\n";
        String msg = "--------------------------------\n" + textFail + textErrMsg + textSpare + "--------------------------------";
        PushLogzUtil.logW(msg);
        return sparePushType;
    }

    /**
     * Detects the channel from the device model; checkPushType returns -1 when no proxy exists or
     * the device is unsupported, and that value is passed on as the type.
     */
    public void register(IPushRegister listener) {
        int pushType = checkPushType(context, DeviceUtils.getPhoneModel());
        register(pushType, listener);
    }

    /**
     * When detection yields PUSH_TYPE_NONE, the GETUI channel is used as the primary type, and the
     * given spares are queued behind it.
     */
    public void register(int[] sparePushTypes, IPushRegister listener) {
        int pushType = checkPushType(context, DeviceUtils.getPhoneModel());
        if (pushType == PushType.PUSH_TYPE_NONE) {
            pushType = PushType.PUSH_TYPE_GETUI;
            PushLogzUtil.logW(TAG, "use getui （使用个推做垫底）");
        }
        register(pushType, sparePushTypes, listener);
    }

    /**
     * 检查当前设备渠道 是否存在
     */
    private int checkPushType(Context context, int defaultPushType) {
        // Uses the device-model code directly as the push type; it is accepted only when a proxy
        // exists and reports support on this device, otherwise -1 is returned.
        IPushBase currentProxy = PushProxyProvider.getProxy(defaultPushType);
        if (currentProxy == null) {
            return -1;
        }
        if (!currentProxy.isSupportPush(context)) {
            PushLogzUtil.logW(TAG, "push Type=" + DeviceUtils.getPhoneName(currentProxy.getPushType()) + " is no support(推送不支持该手机)");
            return -1;
        }
        PushLogzUtil.logI(TAG, "push Type=" + DeviceUtils.getPhoneName(defaultPushType));
        return defaultPushType;
    }

    /**
     * 取消注册通道
     */
    public void unRegister(Context context, int pushType, IPushUnRegister listener) {
        /**初始化数据库**/
        DBHelper.getInstance().init(context);
        // PUSH_TYPE_NONE means the caller does not know the channel, so it is detected from the
        // device model.
        if (pushType == PushType.PUSH_TYPE_NONE) {
            pushType = checkPushType(context, DeviceUtils.getPhoneModel());
        }
        PushLogzUtil.logD(TAG, "注销渠道:" + DeviceUtils.getPhoneName(pushType));
        IPushBase pushProxy = PushProxyProvider.getProxy(pushType);
        if (pushProxy == null) {
            String msg = "unRegister error no find proxy ,pushType =" + DeviceUtils.getPhoneName(pushType) + "(推送组件取消注册失败，没有找到渠道代理)";
            if (listener != null) {
                listener.onUnRegisterListener(false, msg);
            }
            PushLogzUtil.logE(TAG, msg);
            return;
        }
        // Whatever thread the proxy answers on, the caller's listener is invoked on the main
        // thread.
        pushProxy.unRegister(context, new IPushUnRegister() {
            @Override
            public void onUnRegisterListener(boolean isSuccess, String msg) {
                ThreadExecutor.MAIN.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUnRegisterListener(isSuccess, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 取消注册通道
     */
    public void unRegister(Context context, IPushUnRegister listener) {
        // Prefers the active proxy's type and falls back to the type persisted after the last
        // successful registration.
        int pushType = DBHelper.getInstance().getValue(KEY_VALUE_PUSH_TYPE, PushType.PUSH_TYPE_NONE);
        if (mCurrentProxy != null) {
            pushType = mCurrentProxy.getPushType();
        }
        unRegister(context, pushType, listener);
    }

    /**
     * 上传fcm 回执
     *
     * @param groupId
     */
    public void uploadFcmMsgCallBack(final String groupId) {
        // Sends an FCM receipt only when a config exists and the current type is Google. It sends
        // a GET to the FCM service with the app id, groupId and token, then reports the outcome.
        if (mPushConfig != null) {
            if (getPushType() == PushType.PUSH_TYPE_GOOGLE) {
                OkHttpUtil.getInstance().get(mPushConfig.getFcmService(), mPushConfig.getPushAppId(), groupId, getToken(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        PushLogzUtil.logE(TAG, "onFailure:" + e);
                        PushRdsManager.getInstance().postPushUploadReceipt(getPushType(), getToken(),
                                1, e.getMessage(), mPushConfig.getFcmService());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        PushLogzUtil.logD("onResponse:" + response);
                        PushRdsManager.getInstance().postPushUploadReceipt(getPushType(), getToken(),
                                0, null, mPushConfig.getFcmService());
                    }
                });
            } else {
                PushLogzUtil.logW(TAG, "uploadFcmMsgCallBack faile pushType =" + DeviceUtils.getPhoneName(getPushType()) + ", no google");
            }
        } else {
            PushLogzUtil.logE(TAG, "get google error(google消息回执失败)");
        }
    }

    /**
     * The listener is stored even when no proxy is active yet; onRegisterListener calls this again
     * so the wrapper is attached to whichever proxy ends up registered.
     */
    public void setPushMsgListener(final IPushMsgListener listener) {
        mPushMsgListener = listener;
        if (mCurrentProxy != null) {
            // The wrapper reports every message and decides between app handling and the default
            // notification before anything reaches the caller.
            mCurrentProxy.setPushMsgListener(new IPushMsgListener() {
                @Override
                public void onMessageReceived(int pushType, PushMessage pushMessage) {
                    String groupId = pushMessage.getGroupId();
                    PushLogzUtil.logD(TAG, "onMessageReceived(监听到通知栏消息回调):\n" + pushMessage.toString());
                    // Exposure is reported for every received message, before any filtering.
                    PushRdsManager.getInstance().postPushNotificationExposure(groupId, pushType, pushMessage.getMessageType());
                    if (mPushConfig != null) {
                        // An FCM receipt is sent only for Google messages that the app's
                        // isFilterCallBack does not filter; an exception thrown by that check
                        // counts as not filtered.
                        if (pushType == PushType.PUSH_TYPE_GOOGLE) {
                            boolean isFilterFcm = false;
                            if (listener != null) {
                                try {
                                    isFilterFcm = listener.isFilterCallBack(pushType, pushMessage);
                                    if (isFilterFcm) {
                                        PushLogzUtil.logW(TAG, "filter fcm callback true (fcm 消息过滤为true，不进行消息上报)");
                                    }
                                } catch (Exception e) {
                                    PushLogzUtil.logE(TAG, e);
                                }
                            }
                            if (!isFilterFcm) {
                                OkHttpUtil.getInstance().get(mPushConfig.getFcmService(), mPushConfig.getPushAppId(), groupId, getToken(), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        PushLogzUtil.logE(TAG, "onFailure:" + e);
                                        PushRdsManager.getInstance().postPushUploadReceipt(getPushType(), getToken(),
                                                1, e.getMessage(), mPushConfig.getFcmService());
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        PushLogzUtil.logD("onResponse:" + response);
                                        PushRdsManager.getInstance().postPushUploadReceipt(getPushType(), getToken(),
                                                0, null, mPushConfig.getFcmService());
                                    }
                                });
                            }
                        }
                    } else {
                        PushLogzUtil.logE(TAG, "get google error(google消息回执失败)");
                    }

                    // The app gets the message only when its intercept returns true; otherwise, or
                    // with no listener, the proxy shows a notification using the configured
                    // notification settings.
                    if (listener != null && listener.intercept(pushType)) {
                        listener.onMessageReceived(pushType, pushMessage);
                    } else {
                        mCurrentProxy.showNotification(mPushConfig.getNotificationConfig(), pushMessage);
                    }

                }

                @Override
                public void onMessageClick(int pushType, PushMessage pushMessage) {
                    PushLogzUtil.logW(TAG, "onMessageReceived(监听到通知栏点击):\n" + pushMessage.toString());
                    // Clicks are forwarded only when the app intercepts that type; otherwise they
                    // are only logged here.
                    if (listener != null && listener.intercept(pushType)) {
                        listener.onMessageClick(pushType, pushMessage);
                    }
                }

                @Override
                public boolean isFilterCallBack(int pushType, PushMessage pushMessage) {
                    // The wrapper itself never filters and always intercepts, so the proxy passes
                    // every message and click to it.
                    return false;
                }

                @Override
                public boolean intercept(int pushType) {
                    return true;
                }
            });
        }
    }

    /**
     * 获取当前推送类型
     */
    public int getPushType() {
        // Resolution order: the type of the successful token, then the active proxy's type, then
        // the persisted type, then PUSH_TYPE_NONE.
        if (mCurrentPushBean != null) {
            return mCurrentPushBean.getPushType();
        }
        if (mCurrentProxy != null) {
            return mCurrentProxy.getPushType();
        }

        return DBHelper.getInstance().getValue(KEY_VALUE_PUSH_TYPE, PushType.PUSH_TYPE_NONE);
    }

    /**
     * Can run before init, for example when handling a notification click, so it seeds the context
     * and database itself before resolving a proxy.
     */
    public PushExtraBean parseIntent(Context context, Intent intent) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        /**初始化数据库**/
        DBHelper.getInstance().init(context);
        int pushType = PushType.PUSH_TYPE_NONE;
        // Starts from the active proxy; otherwise a proxy is looked up for the persisted type, or
        // for the device model.
        IPushBase currentProxy = mCurrentProxy;
        if (currentProxy != null) {
            pushType = currentProxy.getPushType();
        } else {
            pushType = DBHelper.getInstance().getValue(KEY_VALUE_PUSH_TYPE, PushType.PUSH_TYPE_NONE);
            // With no persisted type, the device-model code is used; if that also gives
            // PUSH_TYPE_NONE, there is no proxy to parse with and null is returned.
            if (pushType == PushType.PUSH_TYPE_NONE) {
                pushType = DeviceUtils.getPhoneModel();
                if (pushType == PushType.PUSH_TYPE_NONE) {
                    PushLogzUtil.logE(TAG, "parserIntent: error no match pushType(没有匹配推送类型)");
                    return null;
                }
            }
            currentProxy = PushProxyProvider.getProxy(pushType);
            PushLogzUtil.logI(TAG, "parserIntent: before push Type =" + pushType);
        }
        if (pushType == PushType.PUSH_TYPE_NONE) {
            pushType = DBHelper.getInstance().getValue(KEY_VALUE_PUSH_TYPE, PushType.PUSH_TYPE_NONE);
        }
        PushExtraBean pushExtraBean = null;
        if (currentProxy != null) {
            try {
                pushExtraBean = currentProxy.parseIntent(context, intent);
                if (pushExtraBean != null) {
                    String groupId = pushExtraBean.getGroupId();
                    String channel = pushExtraBean.getChannel();
                    pushExtraBean.getActionString();

                    // The payload's channel is parsed as an integer; a missing or non-numeric
                    // value stays PUSH_TYPE_NONE. For example, "abc" gives PUSH_TYPE_NONE, which
                    // then differs from the resolved type.
                    int pushChannelType = PushType.PUSH_TYPE_NONE;
                    if (!TextUtils.isEmpty(channel)) {
                        try {
                            pushChannelType = Integer.parseInt(channel);
                        } catch (Exception e) {
                            PushLogzUtil.logE(TAG, e);
                        }
                    }
                    // Any mismatch is logged and replaced, so the click report always uses the
                    // type this method resolved.
                    if (pushChannelType != pushType) {
                        PushLogzUtil.logW(TAG, "channelId=" + pushChannelType + " is not match pushType=" + pushType);
                        pushChannelType = pushType;
                    }
                    // The click is reported with the current token, which is empty when this
                    // process has no successful registration.
                    PushRdsManager.getInstance().postPushNotificationClick(groupId, pushChannelType, 1, getToken());
                }
            } catch (Exception e) {
                PushLogzUtil.logE(TAG, e);
            }
        }
        return pushExtraBean;
    }

    /**
     * 注册回调
     */
    @Override
    public void onRegisterListener(final boolean isSuccess, final PushBean pushBean) {
        // Proxies may call back on any thread; all state changes below run on the main thread
        // through ThreadExecutor.MAIN.
        PushLogzUtil.logI(TAG, "（总回调出口）isSuccess=" + isSuccess + ", pushBean=" + pushBean.toString() + ",thread =" + Thread.currentThread());
        ThreadExecutor.MAIN.execute(new Runnable() {
            @Override
            public void run() {
                // Reattaches the message wrapper, since a spare-channel retry may have replaced
                // mCurrentProxy since the listener was set.
                if (mPushMsgListener != null) {
                    setPushMsgListener(mPushMsgListener);
                }
                if (isSuccess) {
                    // A success with the same token within 2000 ms of the last accepted one is
                    // dropped. For example, accepted at t=0: a repeat at t=1500 is ignored, one at
                    // t=2500 is processed.
                    mIsRegisterIng = false;
                    //距上次成功回调不足2s且token相同，判断为回调过快，不做回调处理
                    if (mCurrentPushBean != null && ((System.currentTimeMillis() - mRegisterCallbackTime) < 2000)
                            && mCurrentPushBean.getToken().equals(pushBean.getToken())) {
                        PushLogzUtil.logW(TAG, "onRegisterListener is fast (回调过快)");
                        return;
                    }
                    // Clearing the failure flag and storing the bean lets the upload gate pass and
                    // getToken return the new token.
                    mIsRegisterFaile = false;
                    mRegisterCallbackTime = System.currentTimeMillis();
                    mCurrentPushBean = pushBean;
                    mErrorPushBean = null;
                    //tongji
                    PushRdsManager.getInstance().postPushInitReport(getPushType(), pushBean.getToken(), 0, pushBean.getErrMsg());
                    //保存通道类型，保证最优先选择
                    DBHelper.getInstance().setVaule(KEY_VALUE_PUSH_TYPE, pushBean.getPushType());
                    // The persisted type and token let later processes resolve the channel without
                    // a live proxy.
                    DBHelper.getInstance().setVaule(KEY_VALUE_PUSH_TOKEN, pushBean.getToken());
                    // The flags were cleared above, so the private uploadToken gate allows this
                    // upload.
                    uploadToken(context);
                    if (mPushRegister != null) {
                        // The caller hears of success only after the token has been stored,
                        // persisted and its upload started.
                        mPushRegister.onRegisterListener(isSuccess, pushBean);
                    }
                } else {
                    // On failure the next spare is polled, and the error bean is kept for
                    // printPushInfo.
                    int pushType = checkSparePushTypes(context, pushBean);
                    mErrorPushBean = pushBean;
                    // With the queue empty, registration is final: it is marked failed, reported,
                    // and the caller receives the last error.
                    if (pushType == PushType.PUSH_TYPE_NONE) {//表示没有注册备用渠道，并且注册失败过
                        mIsRegisterFaile = true;
                        mIsRegisterIng = false;
                        PushRdsManager.getInstance().postPushInitReport(pushBean.getPushType(), pushBean.getToken(), 1, pushBean.getErrMsg());
                        if (mPushRegister != null) {
                            mPushRegister.onRegisterListener(false, pushBean);
                        }
                    } else {
                        //tongji
                        PushRdsManager.getInstance().postPushInitReport(pushBean.getPushType(), pushBean.getToken(), 1, pushBean.getErrMsg());
                        // Each failed channel is reported, but the caller is not told; it hears
                        // only the final result after the spares are tried.
                        register(pushType, mPushRegister);
                    }
                }
            }
        });
    }

    public String getRegisterProcessInfo() {
        // Always returns null; no registration process information is kept.
        return null;
    }

    public boolean isSupportPush(Context context) {
        // Unconditionally true for the manager; support per channel is checked through each
        // proxy's isSupportPush in checkPushType.
        return true;
    }
}
