/*
 * Reports push-token registrations, notification clicks and FCM message receipts to backend HTTP
 * services through OkHttpUtil, and passes each outcome to the registered INetWrokCallback
 * listeners with a kind code: 0 for token, 1 for FCM receipt, 2 for click. init must run first: it
 * stores the context and config, records the notification-permission state and hooks activity
 * lifecycle so that a return to the foreground calls frushToken. Successful registrations arrive
 * through onRegisterListener, are kept in a map keyed by token and uploaded from a main-thread
 * handler. frushToken later re-uploads each stored bean, but skips one already uploaded that day
 * unless the upload is forced, the notification state changed or the userId changed. When no
 * PushConfig is set, click and FCM reports read the appId and endpoints from the push component's
 * per-environment server config instead.
 */
package com.zentezo.component.push.lzpushsdk.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.zentezo.component.basetool.env.Environments
import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.constant.PushMobileType
import com.zentezo.component.push.lzpushbase.constant.PushType
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.utils.DateUtils
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import com.zentezo.component.push.lzpushsdk.config.PushConfig
import com.zentezo.component.push.lzpushsdk.listeners.INetWrokCallback
import com.zentezo.component.push.lzpushsdk.network.OkHttpUtil
import java.io.IOException
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Implements both listener interfaces so the push proxies can hand registration results and
 * incoming messages to the one shared instance.
 */
class PushNetwork : IPushRegisterListener, IPushMsgListener {

    companion object {
        private const val TAG = "PushNetwork"

        /**
         * Created once, on first access, under a lock, so every thread gets the same instance.
         */
        val instance: PushNetwork by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushNetwork()
        }

        /**
         * Notification-enabled state last seen, held in the companion. init and each uploadToken
         * set it, and frushToken compares the live system setting against it to detect a change.
         */
        private var mIsNotificationEnabled: Boolean = false

    }

    /**
     * A copy-on-write set lets listeners be added or removed while an OkHttp callback thread is
     * iterating it.
     */
    private var mCallbackListenerList: MutableSet<INetWrokCallback>? =
        CopyOnWriteArraySet<INetWrokCallback>()
    /**
     * Keyed by token, so a repeated registration with the same token replaces the earlier bean and
     * frushToken uploads each token at most once per pass.
     */
    private var mCurrentPushBeanMap: MutableMap<String, PushBean>? =
        ConcurrentHashMap<String, PushBean>()
    private var mPushMsgListener: IPushMsgListener? = null
    private var mContext: Context? = null

    /**
     * push参数配置
     */
    internal var mPushConfig: PushConfig? = null
    /**
     * Uploads scheduled through this handler run on the main thread; the HTTP call itself is
     * asynchronous inside OkHttpUtil.
     */
    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Only logs missing fields and never rejects the config; a null config is passed over
     * silently. A blank deviceId later stops uploadToken, while the other blank fields only
     * produce log lines there.
     */
    private fun checkPushConfig() {
        mPushConfig?.apply {
            if (deviceId.isNullOrBlank()) {
                PushLogzUtil.logE(TAG, "PushConfig deviceId is NULL,please check !!!")
            }
            if (tokenService.isNullOrBlank()) {
                PushLogzUtil.logE(TAG, "PushConfig tokenService is NULL,please check !!!")
            }
            if (fcmService.isNullOrBlank()) {
                PushLogzUtil.logW(TAG, "PushConfig fcmService is NULL,please check !!!")

            }
            if (pushAppId.isNullOrBlank()) {
                PushLogzUtil.logE(TAG, "PushConfig pushAppId is NULL,please check !!!")

            }
        }
    }


    private fun getMsgListener(): IPushMsgListener? {
        return mPushMsgListener
    }


    /**
     * Returns the epoch-millisecond time of the first call, kept under "firstTime" in the
     * "lz_push" preferences, so later calls return the stored value unchanged. commit writes
     * synchronously, and a null context yields null.
     */
    private fun getPushFirstTime(context: Context?): String? {
        return context?.run {
            var time =
                getSharedPreferences("lz_push", Context.MODE_PRIVATE).getString("firstTime", null)
            if (time.isNullOrBlank()) {
                time = System.currentTimeMillis().toString()
                this.getSharedPreferences("lz_push", Context.MODE_PRIVATE).edit()
                    .putString("firstTime", time).commit()
            }
            time
        }
    }

    /**
     * Asks the proxy for this push type for its SDK version, and falls back to "none" when the
     * context or proxy is missing or the proxy reports null.
     */
    private fun getVersion(pushType: Int?): String {
        val proxy = PushProxyProvider.getProxy(mContext, pushType)
        if (null != mContext && proxy != null) {
            return proxy.getVersion(mContext!!) ?: "none"
        }
        return "none"
    }

    /**
     * Results reach listeners as kind 1 with the PushMessage as payload.
     */
    private fun postFcmMsgCallBack(
        pushType: Int?,
        fcmService: String?,
        pushAppId: String?,
        groupId: String?,
        token: String?,
        pushMessage: PushMessage?
    ) {
        // only google (FCM) pushes are reported back
        if (pushType == 8) {
            OkHttpUtil.instance?.postFcmCallBack(
                fcmService,
                pushAppId,
                groupId,
                token,
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        PushLogzUtil.logE(TAG, "onFailure:$e")
                        mCallbackListenerList?.forEach {
                            it.onFailure(1, call, e, pushMessage)
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        PushLogzUtil.logD(TAG, "onResponse:$response")
                        mCallbackListenerList?.forEach {
                            it.onResponse(
                                1,
                                call,
                                response,
                                pushMessage
                            )
                        }
                    }
                })
            return

        }
        // Any type other than 8 ends here with a warning and no request.
        PushLogzUtil.logW(
            TAG,
            "uploadFcmMsgCallBack faile pushType =${DeviceUtils.getPhoneName(pushType)}, no google"
        )
    }

    /**
     * With a config set, the endpoint and appId come from it directly. Otherwise they are resolved
     * inside the getComponent callback: "pushAppId" comes from extra, and fcmURL from the
     * serverEnv entry whose env matches the current one (the last match wins). If nothing matches,
     * fcmService stays null and the post is still attempted.
     */
    fun postFcmMsgCallBack(context: Context?, groupId: String?, pushMessage: PushMessage?) {
        var fcmService: String? = null
        var pushAppId: String? = null
        val pushBean: PushBean? = pushMessage?.pushBean
        if (mPushConfig == null) {
            context?.let {
                PushProxyProvider.getComponent(context) { it ->
                    try {
                        it?.run {
                            pushAppId = this.extra?.get("pushAppId") as String?
                            val env = Environments.getEnv(context)
                            this.serverEnv?.forEach {
                                if (it?.env == env) {
                                    fcmService = it.serverConfig?.get("fcmURL") as String?
                                }
                            }
                        }
                        // The post sits inside the callback so that it sees the values assigned
                        // there; the catch also covers a cast failure when a config value is not a
                        // String.
                        postFcmMsgCallBack(pushBean?.pushType, fcmService, pushAppId, groupId,pushBean?.token,pushMessage)
                    } catch (e: Exception) {
                        PushLogzUtil.logE(TAG, e)
                    }
                }
            } ?: let {
                PushLogzUtil.logE(TAG, "postFcmMsgCallBack error: context is Null")
            }
        } else {
            fcmService = mPushConfig?.fcmService
            pushAppId = mPushConfig?.pushAppId
            postFcmMsgCallBack(pushBean?.pushType, fcmService, pushAppId, groupId,pushBean?.token,pushMessage)
        }
    }


    /**
     * Click reports go to listeners as kind 2 with the PushExtraBean as payload.
     */
    private fun postMsgClick(
        pushExtraBean: PushExtraBean?,
        service: String?,
        channelName: String?,
        appId: String?,
        groupId: String?,
        token: String?,
        deviceId: String?
    ) {
        OkHttpUtil.instance?.postMsgClick(
            service,
            channelName,
            appId,
            groupId,
            token,
            deviceId,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    PushLogzUtil.logE(TAG, "onFailure:$e,url=${call.request().url()}")
                    mCallbackListenerList?.forEach {
                        it.onFailure(2, call, e, pushExtraBean)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    PushLogzUtil.logD(TAG, "onResponse:$response,url=${call.request().url()}")
                    mCallbackListenerList?.forEach {
                        it.onResponse(2, call, response, pushExtraBean)
                    }
                }
            })
    }


    /**
     * A null callback is ignored, and the set keeps only one copy of a listener added twice.
     */
    fun addCallBackListener(callback: INetWrokCallback?) {
        if (null != callback) {
            mCallbackListenerList?.add(callback)
        }

    }

    fun deleteCallBackListener(callback: INetWrokCallback?) {
        mCallbackListenerList?.remove(callback)
    }

    /**
     * The parameter shadows the field, so callers choose which config is used. A null bean, null
     * config or blank deviceId aborts; a blank token or pushAppId only logs, and a null token is
     * sent as an empty string.
     */
    @Synchronized
    fun uploadToken(mPushConfig: PushConfig?, pushBean: PushBean?) {
        if (null == pushBean) {
            PushLogzUtil.logE(TAG, "UploadToken error pushBean=null")
            return
        }
        if (null == mPushConfig) {
            PushLogzUtil.logE(TAG, "UploadToken faile pushConfig is null")
            return
        }
        var userId = mPushConfig?.userId.toString()

        if (userId.isNullOrBlank()) {
            PushLogzUtil.logW(TAG, "UploadToken userId is null")
            userId = 0.toString()
        }
        try {
            if (pushBean?.token.isNullOrBlank()) {
                PushLogzUtil.logE(TAG, "UploadToken faile,token is empty")

            }
            if (mPushConfig?.deviceId.isNullOrBlank()) {
                PushLogzUtil.logE(TAG, "UploadToken faile,deviceId is empty,Please check pushConfig")
                return
            }
            if (mPushConfig?.pushAppId.isNullOrBlank()) {
                PushLogzUtil.logE(
                    TAG,
                    "UploadToken faile,pushAppId is empty,Please check pushConfig"
                )

            }
            var fromBody: MutableMap<String, String?> = HashMap()

            fromBody["token"] = if (pushBean.token == null) "" else pushBean.token
            fromBody["pushAppId"] = mPushConfig.pushAppId
            fromBody["deviceId"] = mPushConfig.deviceId
            fromBody["userId"] = userId
            fromBody["channelType"] = PushType.changePushTypeToService(pushBean.pushType).toString()
            fromBody["model"] = SystemUtil.systemModel
            fromBody["clientVersion"] = "${SystemUtil.getVersionCode(mContext)}"
            fromBody["sdkVersion"] = getVersion(pushBean.pushType)
            fromBody["mobileType"] = PushMobileType.mobileType.toString()
            // Status is sent as "0" with notifications enabled and "2" when they are disabled.
            var status = "0"
            // Also updates the shared state, so the next frushToken compares against the value
            // just reported.
            mIsNotificationEnabled = SystemUtil.isNotificationEnabled(mContext)
            if (!mIsNotificationEnabled) {
                PushLogzUtil.logW("没有开启通知栏 no open notif")
                status = "2"
            }

            fromBody["status"] = status
            fromBody["appInitTime"] = getPushFirstTime(mContext)

            PushLogzUtil.logD(TAG, "上传token：fromBody=$fromBody")
            OkHttpUtil.instance?.postToken(
                mPushConfig?.tokenService,
                fromBody,
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        PushLogzUtil.logE(TAG, "onFailure：$e")
                        // uploadTime drives the skip test in frushToken. Clearing it on failure
                        // makes the next frushToken retry this bean whatever the day.
                        pushBean.uploadTime = null
                        mCallbackListenerList?.forEach {
                            it.onFailure(0, call, e, pushBean)
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        PushLogzUtil.logD(TAG, "onResponse：$response")
                        // Stamping the time only on a response, even a non-2xx one, is what lets
                        // later same-day refreshes skip this bean.
                        pushBean.uploadTime = Date()
                        mCallbackListenerList?.forEach {
                            it.onResponse(0, call, response, pushBean)
                        }
                    }
                })
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * Java callers get zero-, one- and two-argument variants. Uploads are wanted when forced, when
     * the notification setting changed or when a new userId arrives, and a new userId also forces
     * the upload past the same-day skip.
     */
    @JvmOverloads
    @Synchronized
    fun frushToken(userId: String? = null, force: Boolean = false): Boolean {

        var force: Boolean = force
        var isNeedUploadToken: Boolean = false

        if (force) {
            isNeedUploadToken = true
            PushLogzUtil.logI(TAG, "force fraushToken(强制刷新token)")
        } else {
            // True when the live system setting differs from the state recorded at the last init
            // or upload.
            var isToken = SystemUtil.isNotificationEnabled(mContext) != mIsNotificationEnabled
            if (isToken) {
                mIsNotificationEnabled = isToken
                isNeedUploadToken = true
                PushLogzUtil.logI(TAG, "通知栏状态变更，刷新token=$isToken")
            }
        }
        mPushConfig?.apply {
            // A non-blank userId different from the config's replaces it. A non-numeric value
            // makes toLong throw, which is logged, and leaves userId and both flags as they were.
            if (!userId.isNullOrBlank() && this.userId.toString() != userId) {
                try {
                    PushLogzUtil.logW(
                        TAG,
                        "替换userid：${this.userId} to $userId"
                    )
                    this.userId = userId.toString().toLong()
                    isNeedUploadToken = true
                    force = true
                } catch (e: Exception) {
                    PushLogzUtil.logE(TAG, e)
                }
            }

        }

        mCurrentPushBeanMap?.forEach { pushBeanEntry ->
            // skip tokens already uploaded today unless a re-upload is needed and not too recent
            if (pushBeanEntry.value.uploadTime != null) {
                // Trace: a bean uploaded earlier today, with no change and no force, is skipped.
                // The same bean with force set, or a bean last uploaded on another day, or one
                // with a null uploadTime, is scheduled. A change without force still skips it
                // while isQuick holds for the 1500 value.
                if (DateUtils.isSameDay(Date(), pushBeanEntry.value.uploadTime)
                    && (!isNeedUploadToken || DateUtils.isQuick(
                        Date(),
                        pushBeanEntry.value.uploadTime,
                        1500
                    )) && !force
                ) {
                    PushLogzUtil.logW(
                        TAG,
                        "frushToken warn : isNeedUploadToken=$isNeedUploadToken,but quick,pushBean=${pushBeanEntry.value}"
                    )
                    return@forEach
                }
            }
            // Each bean gets its own posting 150 ms later, and each uploadToken call reads
            // mPushConfig as it is when it runs.
            mHandler?.postDelayed({
                uploadToken(mPushConfig, pushBeanEntry.value)
            }, 150)
        }
        return false
    }


    override fun interceptMessageReceived(pushTpye: Int): Boolean {
        return true
    }

    /**
     * acCount starts at 1, so the first start after registration does not refresh. Only a start
     * after every started activity has stopped (count 0) calls frushToken. Trace: count 1, one
     * stop gives 0, the next start sees 0, refreshes, and the count becomes 1.
     */
    private fun registerActivityLifecycleCallbacks(context: Context?) {
        try {
            // number of started activities, used to detect the app coming back to foreground
            var acCount = 1
            (context?.applicationContext as Application).registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

                override fun onActivityStarted(activity: Activity?) {
                    if (acCount == 0) {
                        PushLogzUtil.logD(TAG, "Activity is isForeground")
                        frushToken()
                    }
                    if (acCount == -1) {
                        acCount = 0
                    }
                    acCount++
                }

                override fun onActivityResumed(activity: Activity?) {}

                override fun onActivityPaused(activity: Activity?) {}

                override fun onActivityStopped(activity: Activity?) {
                    if (acCount == -1) {
                        acCount = 0
                    } else {
                        acCount--
                        if (acCount < 0) {
                            acCount = 0
                        }
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

                override fun onActivityDestroyed(activity: Activity?) {}

            })
        } catch (e: Exception) {
            PushLogzUtil.logW(TAG, e)
        }
    }

    /**
     * The context is stored before the lifecycle hook and the permission read that use it. Each
     * call registers another set of lifecycle callbacks.
     */
    fun init(context: Context, pushConfig: PushConfig?) {
        mContext = context
        registerActivityLifecycleCallbacks(context)
        mIsNotificationEnabled = SystemUtil.isNotificationEnabled(context)
        mPushConfig = pushConfig
        checkPushConfig()
    }

    fun setPushMsgListener(iPushMsgListener: IPushMsgListener?) {
        this.mPushMsgListener = iPushMsgListener
    }

    /**
     * Keeps an application context when none was stored. Without a config, the endpoint and appId
     * come from the component's server config for the current env, and the request goes out with a
     * null token and the caller's deviceId. With a config, its clickService, pushAppId and
     * deviceId are used together with the bean's token.
     */
    @Synchronized
    fun postNotificationClick(
        context: Context?,
        deviceId: String?,
        pushExtraBean: PushExtraBean?
    ) {
        if (null == mContext && context != null) {
            mContext = context.applicationContext
        }
        if (mPushConfig == null) {
            context?.let { context ->
                var pushAppId: String? = null
                var clickService: String? = null
                PushProxyProvider.getComponent(context) {
                    try {
                        it?.run {
                            pushAppId = this.extra?.get("pushAppId") as String?
                            val env = Environments.getEnv(context)
                            this.serverEnv?.forEach {
                                // If several serverEnv entries match the current env, the last
                                // one's clickURL is used.
                                if (it?.env == env) {
                                    clickService =
                                        it.serverConfig?.get("clickURL") as String?
                                }
                            }
                        }
                        PushLogzUtil.logW(
                            TAG,
                            "postNotificationClick error: mPushConfig is Null get from push.env,appId=${pushAppId},deviceId=${deviceId},clickService=$clickService"
                        )
                        postMsgClick(
                            pushExtraBean, clickService,
                            PushType.getPushTypeStr(pushExtraBean?.channel),
                            pushAppId,
                            pushExtraBean?.groupId,
                            null,
                            deviceId
                        )
                    } catch (e: Exception) {
                        PushLogzUtil.logE(TAG, e)
                    }
                }
            } ?: let {
                PushLogzUtil.logE(TAG, "postNotificationClick error: context is Null")
            }
        } else {
            mPushConfig?.run {
                val pushBean: PushBean? = pushExtraBean?.pushBean
                postMsgClick(
                    pushExtraBean, this.clickService,
                    PushType.getPushTypeStr(pushExtraBean?.channel),
                    this.pushAppId,
                    pushExtraBean?.groupId,
                    pushBean?.token,
                    this@PushNetwork.mPushConfig?.deviceId
                )
            }

        }

    }

    /**
     * Failed or null registrations are ignored. A success is stored under its token and uploaded
     * once from the main-thread handler.
     */
    override fun onRegisterListener(isSuccess: Boolean, pushBean: PushBean?) {


        PushLogzUtil.logD(TAG, "onRegisterListener")
        if (isSuccess && pushBean != null) {
            mCurrentPushBeanMap?.put(pushBean.token!!, pushBean)
            mHandler?.post {
                uploadToken(mPushConfig, pushBean)
            }

        }
    }

    override fun onMessageClick(pushType: Int, pushMessage: PushMessage?) {
        getMsgListener()?.onMessageClick(pushType, pushMessage)
    }

    /**
     * This instance's own answer is false; onMessageReceived consults the external
     * mPushMsgListener, not this method.
     */
    override fun isFilterCallBack(pushType: Int, pushMessage: PushMessage?): Boolean {
        return false
    }

    /**
     * Only type 8 messages are reported. The report is sent unless an external listener exists and
     * asks for filtering; with no listener set, it is always sent. Messages of other types are not
     * acted on here.
     */
    override fun onMessageReceived(pushType: Int, pushMessage: PushMessage?) {
        var groupId: String? = pushMessage?.groupId
        var isFlterCallBack: Boolean = false
        val listener = getMsgListener()
        if (pushType == 8) {
            listener?.run {
                isFlterCallBack = isFilterCallBack(pushType, pushMessage)
                if(isFlterCallBack){
                    PushLogzUtil.logW(TAG, "filter fcm callback true (fcm 消息过滤为true，不进行消息上报)")
                }
            }
            if (!isFlterCallBack) {
                postFcmMsgCallBack(mContext, groupId, pushMessage)
                return
            }
        }

    }
}
