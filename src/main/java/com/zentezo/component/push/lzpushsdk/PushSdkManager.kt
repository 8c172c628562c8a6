/*
 * Acts as the single entry point of the push SDK: it sets up the push subsystems and passes calls
 * on to PushRegister, PushNetwork, PushRds, PushBadge, PushKeepLive, PushUnRegister and
 * PushNotificationManager. The companion instance is built once, and its constructor wires
 * register and message listeners between those components. init saves the application context and
 * a PushConfig, then waits for PushProxyProvider.loadProxy. In that callback it fills blank config
 * fields for the current environment, creates the notification channel and initialises every
 * component with the same mPushConfig object. Registration, token and click calls should therefore
 * come after init has finished.
 */
package com.zentezo.component.push.lzpushsdk

import android.app.Notification
import com.zentezo.component.push.lzpushbase.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.zentezo.component.basetool.env.Environments
import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.constant.FlashConfig
import com.zentezo.component.push.lzpushbase.constant.PushType
import com.zentezo.component.push.lzpushbase.db.DBHelper
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterFinishListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushUnRegisterListener
import com.zentezo.component.push.lzpushbase.notification.PushNotificationManager
import com.zentezo.component.push.lzpushbase.notification.bean.PushNotificationBean
import com.zentezo.component.push.lzpushbase.notification.config.PushNotificationConfig
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushsdk.config.PushConfig
import com.zentezo.component.push.lzpushsdk.impl.PushBadge
import com.zentezo.component.push.lzpushsdk.impl.PushKeepLive
import com.zentezo.component.push.lzpushsdk.impl.PushNetwork
import com.zentezo.component.push.lzpushsdk.impl.PushRds
import com.zentezo.component.push.lzpushsdk.impl.PushRegister
import com.zentezo.component.push.lzpushsdk.impl.PushUnRegister
import com.zentezo.component.push.lzpushsdk.listeners.INetWrokCallback

/**
 * Has only a private constructor, so the one instance comes from the companion instance property.
 */
class PushSdkManager private constructor() {

    companion object {

        private const val TAG = "PushSdkManager"

        /**
         * Built lazily under a lock, so the listener wiring in the init block runs once, even when
         * the first access comes from several threads.
         */
        @JvmStatic
        val instance: PushSdkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushSdkManager()
        }

        /**
         * 测试环境
         */
        const val ENV_TOWER = "towerEnv"

        /**
         * 预发布环境
         */
        const val ENV_PRE = "preEnv"

        /**
         * 正式环境
         */
        const val ENV_PRODUCT = "productEnv"
    }

    /**
     * Holds the application context saved by init. While it is null, checkPushConfigByEnv skips
     * the fcm, token and click service lookups.
     */
    private var context: Context? = null

    /**
     * Shared, mutable config. init, setNotificationConfig and uploadToken change it in place, and
     * all the components get this same object.
     */
    private var mPushConfig: PushConfig? = null

    /**
     * Connects the components once, when the singleton is built. PushNetwork, PushRds and
     * PushRegister itself listen for registration results, and PushRds, PushNetwork and PushBadge
     * listen for push messages.
     */
    init {
        PushRegister.instance.addRegisterListener(PushNetwork.instance)
        PushRegister.instance.addRegisterListener(PushRds.instance)
        PushRegister.instance.addRegisterListener(PushRegister.instance)
        PushRegister.instance.addPushMsgListener(PushRds.instance)
        PushRegister.instance.addPushMsgListener(PushNetwork.instance)
        PushRegister.instance.addPushMsgListener(PushBadge.instance)
        PushNetwork.instance.addCallBackListener(PushRds.instance)
    }

    /**
     * 根据环境配置 fcmService、tokenService、clickService & pushAppId
     */
    private fun checkPushConfigByEnv() {
        // Does nothing if no config has been set. Fields that already hold a value are left alone,
        // except clickService.
        mPushConfig?.let { config ->

            context?.let {
                // An environment value replaces fcmService only when the lookup returns something
                // non-blank. Otherwise the field stays blank.
                if (config.fcmService.isNullOrBlank()) {
                    FlashConfig.getFcmServiceByEnv(it, PushProxyProvider.component)
                        .takeIf { value -> !value.isNullOrBlank() }
                        ?.let { serviceName -> config.fcmService = serviceName }
                }

                if (config.tokenService.isNullOrBlank()) {
                    FlashConfig.getTokenServiceByEnv(it, PushProxyProvider.component)
                        .takeIf { value -> !value.isNullOrBlank() }
                        ?.let { serviceName ->
                            config.tokenService = serviceName
                        }
                }

                // Unlike the other fields, the looked-up click service is assigned without a blank
                // check, so it can stay null or blank.
                if (config.clickService.isNullOrBlank()) {
                    config.clickService = FlashConfig.getClickServiceByEnv(it, PushProxyProvider.component)
                } else {
                    config.clickService = config.fcmService
                }
            }

            // The app id lookup needs no context, so it runs even before a context has been saved.
            if (config.pushAppId.isNullOrBlank()) {
                FlashConfig.getAppIdByEnv(PushProxyProvider.component)
                    .takeIf { value -> !value.isNullOrBlank() }
                    ?.let { appIdName ->
                        config.pushAppId = appIdName
                    }
            }

        }
    }

    /**
     * Errors are logged and not thrown. Nothing is created when pushConfig or its
     * notificationConfig is null.
     */
    private fun createNotificationChannel(context: Context, pushConfig: PushConfig?) {
        if (pushConfig != null) {
            try {
                val notificationConfig = pushConfig.notificationConfig
                if (notificationConfig != null) {
                    // channelDefaultName becomes the channel id, taken from the config's
                    // channelDefault field. channelDefault becomes the visible channel name, taken
                    // from channelName, with the string resource as fallback.
                    var channelDefaultName = notificationConfig.channelDefault
                    var channelDefault = notificationConfig.channelName
                    if (channelDefault.isNullOrEmpty()) {
                        channelDefault = context.getString(R.string.lz_push_channel_name)
                    }
                    if (channelDefaultName.isNullOrEmpty()) {
                        channelDefaultName = "lz_channel_default"
                    }
                    // Notification channels exist only from API 26 on. On older devices this block
                    // is skipped and nothing is created.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val notificationChannels = notificationManager.getNotificationChannels()
                        var isCreate = false
                        for (notificationChannel in notificationChannels) {
                            // The existence check looks only for the id lz_channel_default,
                            // whatever id was configured.
                            if (notificationChannel.id == "lz_channel_default") {
                                isCreate = true
                            }
                        }
                        if (!isCreate) {
                            PushLogzUtil.logD(
                                TAG,
                                "createNotificationChannel: channelName=${channelDefault},channelDefault=${channelDefaultName}"
                            )
                            // Created with high importance, and its description is the same text
                            // as its visible name.
                            val notificationChannel = NotificationChannel(
                                channelDefaultName,
                                channelDefault,
                                NotificationManager.IMPORTANCE_HIGH
                            )
                            notificationChannel.description = channelDefault
                            notificationManager.createNotificationChannel(notificationChannel)
                        } else {
                            PushLogzUtil.logD(
                                TAG,
                                "createNotificationChannel: is created no need to create LZ_CHANNEL_DEFAULT channel"
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                PushLogzUtil.logE(TAG, e)
            }
        }
    }

    /**
     * 设置环境
     * @param envType
     */
    fun setEnvType(context: Context?, envType: String) {
        // A null context makes this call do nothing.
        context?.run {
            Environments.changeEnv(this, envType)
        }
    }

    /**
     * Saves deviceId on the config before the main init runs. If pushConfig is null, a new
     * PushConfig that carries the deviceId is created here and kept, because the main init keeps
     * an existing config when given null.
     */
    fun init(
        context: Context,
        devicdId: String?,
        pushConfig: PushConfig?,

        callback: (Boolean) -> Unit
    ) {
        mPushConfig = pushConfig ?: PushConfig()
        mPushConfig?.deviceId = devicdId
        init(context, pushConfig, callback)
    }

    /**
     * 初始化pushsdk
     * @param context 上下文
     * @param pushConfig 配置文件
     * @param callback 加载完成后的回调
     */
    fun init(
        context: Context,
        pushConfig: PushConfig?,
        callback: (Boolean) -> Unit
    ) {
        // Exceptions thrown while setting up are caught and their stack trace is printed, so the
        // caller gets no error.
        try {
            // The database helper is set up before anything else, with the application context.
            DBHelper.instance.init(context.applicationContext)
            this.context = context.applicationContext
            // A non-null pushConfig replaces the current config. A null one keeps a config made
            // earlier, for example by setNotificationConfig, or creates a default one.
            if (pushConfig != null) {
                this.mPushConfig = pushConfig
            } else if (this.mPushConfig == null) {
                this.mPushConfig = PushConfig()
            }

            // Everything that needs the proxy runs in this callback. The caller's callback is
            // invoked last, with the flashMode value the loader reports.
            PushProxyProvider.loadProxy(context) { flashMode ->
                checkPushConfigByEnv()
                // Gets the pushConfig argument, not mPushConfig, so no channel is created here
                // when init was called with null.
                createNotificationChannel(context, pushConfig)
                // Every component gets the same mPushConfig instance, so later changes to it are
                // seen by all of them.
                PushRegister.instance.init(context.applicationContext, mPushConfig)
                PushNetwork.instance.init(context.applicationContext, mPushConfig)
                PushBadge.instance.init(context.applicationContext, mPushConfig)
                PushRds.instance.init(context.applicationContext, mPushConfig)
                PushKeepLive.instance.init(context.applicationContext, mPushConfig)
                callback(flashMode)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置通知栏的配置类
     * @param notificationConfig
     */
    fun setNotificationConfig(context: Context, notificationConfig: PushNotificationConfig?) {
        // Locks on the TAG string. No other method takes this lock.
        synchronized(TAG) {
            // Creates a config when none exists, so this works before init, and a later init(null)
            // keeps the notification config.
            if (mPushConfig == null) {
                mPushConfig = PushConfig()
            }
            mPushConfig?.notificationConfig = notificationConfig
            createNotificationChannel(context, mPushConfig)
        }
    }

    /**
     * 将 Intent 传出注册的所有三方，看是否可以解析出 message 信息
     * @param context
     * @param intent
     */
    fun parseIntent(
        context: Context?,
        intent: Intent?,
        devicdId: String?,
        callback: (PushExtraBean?) -> Unit
    ) {
        // Waits for the proxy to load. The parsed result, which may be null, is reported as a
        // click to PushRds and PushNetwork, used to clear the badge, and then handed to the
        // callback.
        PushProxyProvider.loadProxy(context) {
            val pushExtraBean =
                PushRegister.instance.parseIntent(context, intent)
            PushRds.instance.postNotificationClickRds(context, pushExtraBean)
            PushNetwork.instance.postNotificationClick(
                context,
                devicdId,
                pushExtraBean
            )
            // 点击后清除角标数
            PushBadge.instance.cleanBadge(context, pushExtraBean)

            callback.invoke(pushExtraBean)
        }
    }

    /**
     * 设置网络状态回调
     * @param iNetWrokCallback
     */
    fun setNetWorkListener(iNetWrokCallback: INetWrokCallback?) {
        // Passes the callback to PushNetwork, which already has PushRds registered as a callback
        // listener in the init block.
        PushNetwork.instance.addCallBackListener(iNetWrokCallback)
    }

    /**
     * 设置push消息监听
     * @param iPushMsgListener
     */
    fun setPushMsgListener(iPushMsgListener: IPushMsgListener?) {
        // The same listener is given to both PushRegister and PushNetwork.
        PushRegister.instance.setPushMsgListener(iPushMsgListener)
        PushNetwork.instance.setPushMsgListener(iPushMsgListener)
    }

    /**
     * 添加push注册完成监听
     * @param iPushRegisterFinishListener
     */
    fun setPushRegisterFinishListener(iPushRegisterFinishListener: IPushRegisterFinishListener) {
        PushRegister.instance.setRegisterFinishListener(iPushRegisterFinishListener)
    }

    /**
     * 获取注册成功后token
     * @param channel 推送渠道
     */
    fun getToken(channel: String?): String? {
        return try {
            // A non-numeric channel such as "abc" throws NumberFormatException, which is logged.
            // The method then returns "unknown". A null channel goes on as a null Int.
            this.getToken(channel?.toInt())
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
            "unknown"
        }
    }

    /**
     * 获取注册成功后的token
     * @param channel
     */
    fun getToken(channel: Int?): String? {
        // Maps the channel through PushType.changePushTypeToClick before comparing it with each
        // registered bean's pushType.
        val pushType = PushType.changePushTypeToClick(channel)
        getRegisterBeans().forEach { bean ->
            if (bean.pushType == pushType) {
                // This return leaves getToken itself, so the token of the first matching bean is
                // returned, even if that token is null.
                return bean.token
            }
        }
        return "unknown"
    }

    fun getConfig(): PushConfig? {
        return mPushConfig
    }

    /**
     * 注册
     * @param sparePushTypes 碎片化机型
     */
    fun register(sparePushTypes: IntArray? = null) {
        // Uses the device's own push type from DeviceUtils.phoneModel and no listener.
        this.register(DeviceUtils.phoneModel, sparePushTypes, null)
    }

    /**
     * 注册
     * @param sparePushTypes 碎片化机型
     * @param pushRegisterListenerListener
     */
    fun register(
        sparePushTypes: IntArray? = null,
        pushRegisterListenerListener: IPushRegisterListener? = null
    ) {
        this.register(DeviceUtils.phoneModel, sparePushTypes, pushRegisterListenerListener)
    }

    /**
     * 向某一机型的厂商注册
     * @param pushType 厂商信道标识
     * @param sparePushTypes 碎片化厂商信道标识
     * @param pushRegisterListenerListener 回调listener
     */
    fun register(
        pushType: Int,
        sparePushTypes: IntArray?,
        pushRegisterListenerListener: IPushRegisterListener?
    ) {
        // Chosen when the first argument is an Int push type. The String overload below takes a
        // JSON app config instead.
        PushRegister.instance
            .register(pushType, sparePushTypes, pushRegisterListenerListener)
    }

    /**
     * 注册
     *
     * @param pushAppConfigJson app相关信息 json 字符串
     * @param sparePushTypes 碎片化机型
     * @param pushRegisterListenerListener
     */
    fun register(
        pushAppConfigJson: String?,
        sparePushTypes: IntArray?,
        pushRegisterListenerListener: IPushRegisterListener?
    ) {
        PushRegister.instance
            .register(pushAppConfigJson, sparePushTypes, pushRegisterListenerListener)
    }

    /**
     * Like register, the overloads without an explicit push type use DeviceUtils.phoneModel.
     */
    fun registerMoreChannel(otherPushTypes: IntArray?) {
        this.registerMoreChannel(DeviceUtils.phoneModel, otherPushTypes, null)
    }

    fun registerMoreChannel(
        otherPushTypes: IntArray?,
        pushRegisterListenerListener: IPushRegisterListener?
    ) {
        this.registerMoreChannel(
            DeviceUtils.phoneModel,
            otherPushTypes,
            pushRegisterListenerListener
        )
    }

    /**
     * 单独注册为碎片化机型
     * @param pushType
     * @param otherPushTypes
     * @param pushRegisterListenerListener
     */
    fun registerMoreChannel(
        pushType: Int,
        otherPushTypes: IntArray?,
        pushRegisterListenerListener: IPushRegisterListener?
    ) {
        PushRegister.instance
            .registerMoreChannel(pushType, otherPushTypes, pushRegisterListenerListener)
    }

    fun registerMoreChannel(
        pushAppConfigJson: String?,
        otherPushTypes: IntArray?,
        pushRegisterListenerListener: IPushRegisterListener?
    ) {
        PushRegister.instance
            .registerMoreChannel(pushAppConfigJson, otherPushTypes, pushRegisterListenerListener)
    }

    /**
     * 反注册推送
     * @param pushType 渠道信息
     * @param pushUnRegisterListenerListener
     */
    fun unRegister(
        context: Context?,
        pushType: Int?,
        pushUnRegisterListenerListener: IPushUnRegisterListener? = null
    ) {
        // Passed straight to the PushUnRegister singleton.
        PushUnRegister.getInstance().unRegister(context, pushType, pushUnRegisterListenerListener)
    }

    /**
     * 上传绑定的 token
     * @param userId
     * @param token
     */
    fun uploadToken(userId: String?, token: String?, pushType: Int) {
        // userId is copied into the config only when it is non-null, differs from the stored id
        // and parses as a Long. For example, "42" sets 42, while "abc" logs a warning and leaves
        // the old id.
        if (mPushConfig != null) {
            if (userId != null && userId != mPushConfig?.userId.toString()) {
                try {
                    userId.toLong().let {
                        mPushConfig?.userId = it
                    }
                } catch (e: Exception) {
                    PushLogzUtil.logW(TAG, e)
                }
            }
        }
        // The bean is added to PushRegister's list, so getToken and getBestPushBean can find it
        // later. It is also uploaded with the current config, even when that config is null.
        PushBean().apply {
            this@apply.token = token
            this@apply.pushType = pushType
        }.let {
            PushRegister.instance.addRegisterBeans(it)
            PushNetwork.instance.uploadToken(mPushConfig, it)
        }
    }

    /**
     * Returns PushNetwork's result. The one-argument and no-argument overloads call this with
     * force set to false and discard the result.
     */
    fun frushToken(userId: String? = null, force: Boolean = false): Boolean {
        return PushNetwork.instance.frushToken(userId, force)
    }

    fun frushToken(userId: String) {
        frushToken(userId, false)
    }

    /**
     * 在 fcm 的 onMessageReceived 回调上传callback
     * @param context
     */
    fun uploadFcmMsgCallBack(
        context: Context, groupId: String?, token: String? = null,
        title: String? = null, action: String? = null
    ) {
        // Builds a message for the fixed channel 8 and sends it as an fcm message callback to
        // PushNetwork and as an exposure event to PushRds.
        val pushMessage = PushMessage(null)
        val pushBean = PushBean()
        pushBean.pushType = 8
        // A null or blank token falls back to the stored token for channel 8, which goes through
        // changePushTypeToClick inside getToken.
        if (token == null || token.isBlank()) {
            pushBean.token = getToken(8)
        } else {
            pushBean.token = token
        }
        // A missing or "unknown" token is only logged. The report is still sent.
        if (pushBean.token.isNullOrBlank() || pushBean.token == "unknown") {
            PushLogzUtil.logW(TAG, "uploadFcmMsgCallBack warn:token is ${pushBean.token}")
        }
        pushMessage.pushBean = pushBean
        pushMessage.groupId = groupId
        pushMessage.channel = 8
        pushMessage.title = title
        pushMessage.action = action
        PushNetwork.instance.postFcmMsgCallBack(context, groupId, pushMessage)
        PushRds.instance.postPushNotificationExposure(
            context,
            8, pushMessage
        )
    }

    /**
     * 上报通知点击
     * @param context
     */
    fun uploadNotifyClick(
        context: Context, deviceId: String, groupId: String,
        channel: Int = 8
    ) {
        // Waits for the proxy like parseIntent and reports the same click to PushRds and
        // PushNetwork, but it does not clear the badge.
        PushProxyProvider.loadProxy(context) {
            PushExtraBean().let { extra ->
                extra.groupId = groupId
                extra.channel = channel
                PushRds.instance.postNotificationClickRds(context, extra)
                PushNetwork.instance.postNotificationClick(context, deviceId, extra)
            }
        }
    }

    /**
     * 发送通知
     * @param context
     * @param bean
     */
    fun sendNofification(context: Context?, bean: PushNotificationBean) {
        PushNotificationManager.sendNotification(context, bean)
    }

    /**
     * Returns the bean whose pushType equals the device's own type. If there is none, it returns
     * the last registered bean, or null when the list is empty. For example, beans of types 3 and
     * 5 on a device of type 7 give the type-5 bean.
     */
    fun getBestPushBean(): PushBean? {
        var pushBean: PushBean? = null
        for (bean in getRegisterBeans()) {
            pushBean = bean
            if (bean.pushType == DeviceUtils.phoneModel) {
                break
            }
        }
        return pushBean
    }

    /**
     * 获取已注册的推送参数列表
     * @return
     */
    fun getRegisterBeans(): List<PushBean> {
        return PushRegister.instance.getRegisterBeans()
    }

    /**
     * 获取pushSdk版本号
     */
    fun getSdkVersion(pushType: Int?): String? {
        return PushRegister.instance.getSdkVersion(pushType)
    }

    /**
     * 设置桌面角标显示的时候使用
     * @param context
     * @param badgeNum
     */
    @JvmOverloads
    fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        return PushBadge.instance.setBadgeNum(context, notification, badgeNum)
    }

    @JvmOverloads
    fun setBadgeNum(context: Context?, badgeNum: Int): Boolean {
        // Passes a null notification to the three-argument version.
        return setBadgeNum(context, null, badgeNum)
    }

    /**
     * 版本适配设备推送类型
     */
    fun getDevicePushChannel(): Int {
        return DeviceUtils.phoneModel
    }

    fun frushToken() {
        frushToken(null, false)
    }

    fun requestNotificationPermission(context: Context?): Boolean {
        // Uses 1000 as the default request code.
        return requestNotificationPermission(context, 1000)
    }

    fun requestNotificationPermission(context: Context?, requestCode: Int?): Boolean {
        return try {
            // If no proxy exists for the device type, the !! throws. That exception, like any
            // other, is caught, logged and turned into false.
            PushProxyProvider.getProxy(context, DeviceUtils.phoneModel)
                ?.requestNotificationPermission(context, requestCode)!!
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
            false
        }
    }

    /**
     * 获取push通知渠道的Id
     * @param context
     * @return
     */
    fun getBestChannelId(context: Context?): String {
        // This method and the channel queries below pass the call to PushNotificationManager.
        return PushNotificationManager.getBestChannelId(context)
    }

    /**
     * 获取系统通知渠道的主键Id
     * @param context
     */
    fun getSystemChannelId(context: Context?): String? {
        return PushNotificationManager.getSystemChannelId(context)
    }

    /**
     * 获取系统的通知渠道的重要程度
     * @param context
     * @return
     */
    fun getSystemChannelImport(context: Context?): Int {
        return PushNotificationManager.getSystemChannelImport(context)
    }

    /**
     * 获取指定push通道是否可以弹窗
     * @param context
     * @param channelId
     * @see PushNotificationManager#getChannelImport(Context, String)
     */
    fun getChannelImport(context: Context?, channelId: String): Int {
        return PushNotificationManager.getChannelImport(context, channelId)
    }

    fun sendNotification(
        context: Context?,
        pushType: Int,
        pushMessage: PushMessage?
    ) {
        // Sends nothing when no proxy exists for pushType. The notification settings come from
        // mPushConfig and may be null.
        PushProxyProvider.getProxy(context, pushType)
            ?.showNotification(context, mPushConfig?.notificationConfig, pushMessage)
    }
}
