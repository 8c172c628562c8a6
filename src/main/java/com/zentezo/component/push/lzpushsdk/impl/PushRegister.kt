/*
 * Registers push channels through proxies from PushProxyProvider and relays their results and
 * message events to listeners on the main thread. There are two modes. In single mode one channel
 * is tried, and on failure the next type from a spare queue is tried. In multi mode a whole set of
 * channels is registered at once. The public register overloads parse a JSON app config or take
 * explicit types, then reach the private register or registerMoreChannel. Those set mRegisterModel
 * and the channel counters that onRegisterListener later reads to choose between retrying a spare,
 * counting results and firing the finish callback. init should run first so context and PushConfig
 * exist, and successful registrations are kept by token in mCurrentPushBeanMap, which parseIntent
 * uses to pick the proxy that decodes an intent.
 */
package com.zentezo.component.push.lzpushsdk.impl

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.constant.PushType
import com.zentezo.component.push.lzpushbase.interfaces.IPushBase
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterFinishListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushsdk.config.PushAppConfig
import com.zentezo.component.push.lzpushsdk.config.PushConfig
import com.zentezo.component.push.lzpushsdk.utils.PushConfigParserUtils
import java.util.ArrayList
import java.util.HashSet
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import kotlin.LazyThreadSafetyMode

/**
 * 推送组件注册管理类
 */
class PushRegister private constructor() : IPushRegisterListener {

    /**
     * Set by init. It supplies registerTimeOut, the deviceId used in logs and the notification
     * config used when a message is shown. While it is null the default timeout stays in force.
     */
    private var mPushConfig: PushConfig? = null

    /**
     * FIFO of spare channel types. register refills it only when given a non-empty array, so a
     * null or empty array keeps the earlier queue. Each failure polls one entry, so each spare is
     * tried at most once per refill.
     */
    private val mPushSpare: Queue<Int> = LinkedBlockingQueue() // 备用渠道列表

    /**
     * Overwritten from mPushConfig.registerTimeOut before each registration, so 60000 applies only
     * when no config was set.
     */
    private var registerTimeOut: Int = 60000  // 注册超时时间

    /**
     * Set by init, or by parseIntent, which stores the application context only when none is held
     * yet.
     */
    private var context: Context? = null

    /**
     * Message listeners. They are changed under synchronized(list), but the posted runnables
     * iterate them without taking that lock.
     */
    private var mPushMsgListenerList: MutableList<IPushMsgListener>? = null

    /**
     * Receivers of every proxy registration result, notified through mHandle on the main thread.
     */
    private var mRegisterListenerList: MutableList<IPushRegisterListener>? = null

    /**
     * Single interceptor, consulted after the list fan-out in onMessageReceived. When it returns
     * true, the message goes to it and no notification is shown.
     */
    private var mPushMsgListener: IPushMsgListener? = null

    /**
     * Listener from the latest register call. It receives results through this class's
     * onRegisterListener, not through the proxy callbacks.
     */
    private var mPushRegisterListener: IPushRegisterListener? = null

    /**
     * Gets onRegisterFinish with the number of channels, or with 0 when single mode runs out of
     * spares.
     */
    private var mPushRegisterFinishListener: IPushRegisterFinishListener? = null

    /**
     * Bound to the main looper, so every listener fan-out runs on the main thread whatever thread
     * the proxy calls back on.
     */
    private var mHandle: Handler? = null

    /**
     * Chooses which branch of onRegisterListener handles a result.
     */
    private var mRegisterModel: Int = REGISTER_MODULE_SINGLE //  注册 类型  默认 REGISTER_MODULE_SINGLE 单渠道

    /**
     * Size of the channel set in multi mode, and 1 in single mode.
     */
    private var mRegisterChannelCount: Int = 0 // 需要注册的总 渠道数量

    /**
     * Results seen so far in multi mode. For example, with 3 channels the finish callback fires on
     * the third result and this resets to 0.
     */
    private var mCurrentRegisterChannelCount: Int = 0 //  需要注册的 渠道当前数量

    /**
     * Maps token to the registered PushBean. Tokens must be non-null when stored, because
     * ConcurrentHashMap rejects null keys.
     */
    private var mCurrentPushBeanMap: MutableMap<String?, PushBean>? = null

    private var mPushAppConfigJson: String? = null

    companion object {
        private const val REGISTER_MODULE_SINGLE = 0

        private const val REGISTER_MODULE_MORE = 1

        private const val TAG: String = "PushRegisterManager"

        /**
         * Lazy, synchronized singleton. The private constructor forces all access through this
         * property.
         */
        val instance: PushRegister by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PushRegister()
        }

        /**
         * Config parsed by the last JSON-based register call. It sits in the companion object so
         * it can be read without the instance.
         */
        var mPushAppConfig: PushAppConfig? = null
    }


    /**
     * Collections are created once per instance. The handler takes the main looper explicitly, so
     * construction works from any thread.
     */
    init {
        mPushMsgListenerList = ArrayList()
        mRegisterListenerList = ArrayList()
        mCurrentPushBeanMap = ConcurrentHashMap()
        mHandle = Handler(Looper.getMainLooper())
    }


    /**
     * 检查备用渠道
     */
    private fun checkSparePushTypes(context: Context?, pushBean: PushBean?): Int {
        // poll removes the head of the queue and yields null when it is empty, which maps to -1,
        // the "no channel" value used by the callers.
        val sparePushType = mPushSpare.poll()
        if (sparePushType == null || mPushSpare.size < 0) {
            PushLogzUtil.logW("无备用渠道可用")
            return -1
        }

        // Failure report naming the failed type and its error, plus the spare about to be tried.
        // pushBean may be null, as when there is no primary channel.
        val messageWarn = "--------------------------------" + "\n" +
                "-${DeviceUtils.getPhoneName(pushBean?.pushType)} 注册失败" + "\n" +
                "- 错误信息:${pushBean?.errMsg} " + "\n" +
                "- 开始使用备用渠道${DeviceUtils.getPhoneName(sparePushType)}" + "\n" +
                "--------------------------------"

        PushLogzUtil.logW(messageWarn)
        return sparePushType
    }


    /**
     * 获取代理实例
     */
    private fun getPushProxy(pushType: Int?): IPushBase? {
        // Returns null when no proxy exists for the type. Callers treat that as "skip" or "try a
        // spare".
        return PushProxyProvider.getProxy(context, pushType)
    }


    /**
     * Wraps a proxy's message callbacks. Each event is re-posted to the main thread and forwarded
     * to every listener in mPushMsgListenerList.
     */
    private fun setPushMsgListener(pushProxy: IPushBase?) {
        pushProxy?.setPushMsgListener(object : IPushMsgListener {
            override fun onMessageClick(pushTypeVal: Int, pushMessage: PushMessage?) {
                mHandle?.post(Runnable {
                    if (mPushMsgListenerList.isNullOrEmpty()) {
                        return@Runnable
                    }
                    mPushMsgListenerList?.forEach {
                        it.onMessageClick(pushTypeVal, pushMessage)
                    }
                })
            }

            override fun onMessageReceived(pushTypeVal: Int, pushMessage: PushMessage?) {
                mHandle?.post(Runnable {
                    if (mPushMsgListenerList.isNullOrEmpty()) {
                        return@Runnable
                    }
                    mPushMsgListenerList?.forEach {
                        it.onMessageReceived(pushTypeVal, pushMessage)
                    }

                    // Runs after all list listeners have seen the message. Only mPushMsgListener
                    // can stop the notification. With no interceptor set, the notification is
                    // always shown.
                    var isInterceptPush = false
                    mPushMsgListener?.let {
                        isInterceptPush = it.interceptMessageReceived(pushTypeVal)
                        if (isInterceptPush) {//当前上报 拦截，不展示
                            PushLogzUtil.logW(TAG, "ReceiverMessage is intercept")
                            it.onMessageReceived(pushTypeVal, pushMessage)
                        }
                    }

                    if (!isInterceptPush) {
                        // Uses the proxy matching the message's own push type, not the proxy that
                        // received it, with the notification settings from PushConfig.
                        getPushProxy(pushTypeVal)?.showNotification(context, mPushConfig?.notificationConfig, pushMessage)
                    }

                })
            }

            // The listeners' answers are discarded because they run later on the main thread, and
            // the proxy always gets false.
            override fun isFilterCallBack(pushTypeVal: Int, pushMessage: PushMessage?): Boolean {
                mHandle?.post(Runnable {
                    if (mPushMsgListenerList.isNullOrEmpty()) {
                        return@Runnable
                    }
                    mPushMsgListenerList?.forEach {
                        it.isFilterCallBack(pushTypeVal, pushMessage)
                    }
                })
                return false
            }

            // Always returns true to the proxy at once. The real decision to show or suppress is
            // made in onMessageReceived through mPushMsgListener.
            override fun interceptMessageReceived(pushTypeVal: Int): Boolean {
                mHandle?.post(Runnable {
                    if (mPushMsgListenerList.isNullOrEmpty()) {
                        return@Runnable
                    }

                    mPushMsgListenerList?.forEach {
                        it.interceptMessageReceived(pushTypeVal)
                    }
                })
                return true
            }

        })
    }

    /**
     * 初始化
     */
    fun init(context: Context, pushConfig: PushConfig?) {
        // Must precede register. Without it, getPushProxy gets a null context and the timeout is
        // not read from config.
        this.context = context
        this.mPushConfig = pushConfig
    }

    /**
     * 设置推送 注册监听接口
     * @param iPushRegisterListener
     */
    fun addRegisterListener(iPushRegisterListener: IPushRegisterListener?) {
        // Null is ignored. Duplicates are rejected by contains, meaning equals, so the same
        // listener is added once.
        iPushRegisterListener?.let {
            mRegisterListenerList?.let { list ->
                synchronized(list) {
                    if (!list.contains(it)) {
                        list.add(it)
                    }
                }
            }
        }
    }

    /**
     * 删除推送 注册监听接口
     * @param iPushRegisterListener
     */
    fun deleteRegisterListener(iPushRegisterListener: IPushRegisterListener?) {
        // Removing null or an absent listener does nothing.
        mRegisterListenerList?.let { list ->
            synchronized(list) {
                iPushRegisterListener?.let {
                    list.remove(it)
                }
            }
        }
    }


    /**
     * 设置推送 注册 是否全部完成监听接口（包括主备用渠道）
     * @param iPushRegisterFinishListener
     */
    fun setRegisterFinishListener(iPushRegisterFinishListener: IPushRegisterFinishListener) {
        this.mPushRegisterFinishListener = iPushRegisterFinishListener
    }

    /**
     * 设置推送消息监听接口
     * @param iPushMsgListener
     */
    fun addPushMsgListener(iPushMsgListener: IPushMsgListener?) {
        iPushMsgListener?.let {
            mPushMsgListenerList?.let { list ->
                synchronized(list) {
                    if (!list.contains(it)) {
                        list.add(it)
                    }
                }
            }
        }
    }


    /**
     * 删除推送消息监听接口
     * @param iPushMsgListener
     */
    fun deletePushMsgListener(iPushMsgListener: IPushMsgListener?) {
        mPushMsgListenerList?.let { list ->
            synchronized(list) {
                iPushMsgListener?.let {
                    list.remove(it)
                }
            }
        }
    }

    /**
     *  设置推送拦截监听接口
     */
    fun setPushMsgListener(iPushMsgListener: IPushMsgListener?) {
        this.mPushMsgListener = iPushMsgListener
    }

    /**
     * 获取渠道 SDK 版本
     * @param pushType 推送类型
     * @return 版本号
     */
    fun getSdkVersion(pushType: Int?): String? {
        // Returns "none" when there is no context yet or no proxy for the type.
        val pushProxy = context?.let {
            PushProxyProvider.getProxy(it, pushType)
        }

        return if (pushProxy != null) pushProxy.getVersion(context) else "none"
    }


    /**
     * 注册 success
     *
     * @param pushAppConfigJson
     * @param sparePushTypes
     */
    fun register(pushAppConfigJson: String?, sparePushTypes: IntArray?, pushRegisterListenerListener: IPushRegisterListener?) {
        // Spare types from the config take precedence over the argument. For example, config
        // spares [a, b] and argument [c] give a queue of a, b.
        this.mPushAppConfigJson = pushAppConfigJson

        mPushAppConfig = PushConfigParserUtils.parserAppConfig(pushAppConfigJson)

        val pushType = PushConfigParserUtils.getPushType(mPushAppConfig)

        val sparePushTypesFromServer = PushConfigParserUtils.getSparePushTypes(mPushAppConfig)

        if (sparePushTypesFromServer != null && sparePushTypesFromServer.isNotEmpty()) {
            register(pushType, sparePushTypesFromServer, pushRegisterListenerListener)
        } else {
            //没有备用渠道
            register(pushType, sparePushTypes, pushRegisterListenerListener)
        }
    }


    /**
     * 注册多个通道 success
     *
     */
    fun registerMoreChannel(pushAppConfigJson: String?, sparePushTypes: IntArray?, pushRegisterListenerListener: IPushRegisterListener?) {
        // Same precedence as register, but every type is registered together instead of used as a
        // fallback.
        this.mPushAppConfigJson = pushAppConfigJson

        mPushAppConfig = PushConfigParserUtils.parserAppConfig(pushAppConfigJson)

        val pushType = PushConfigParserUtils.getPushType(mPushAppConfig)

        val sparePushTypesFromServer = PushConfigParserUtils.getSparePushTypes(mPushAppConfig)

        if (sparePushTypesFromServer != null && sparePushTypesFromServer.isNotEmpty()) {
            registerMoreChannel(pushType, sparePushTypesFromServer, pushRegisterListenerListener)
        } else {
            //没有备用渠道
            registerMoreChannel(pushType, sparePushTypes, pushRegisterListenerListener)
        }
    }

    /**
     * 注册 success
     *
     * @param pushType    主渠道
     * @param sparePushTypes 备用渠道
     * @param pushRegisterListenerListener    监听接口
     */
    fun register(pushType: Int, sparePushTypes: IntArray?, pushRegisterListenerListener: IPushRegisterListener?) {

        // The old queue is cleared only when a new non-empty list arrives. Types are queued in
        // array order.
        sparePushTypes?.let {
            if (it.isNotEmpty()) {
                mPushSpare.clear()
                sparePushTypes.forEach { pushType ->
                    mPushSpare.add(pushType)
                    PushLogzUtil.logD(TAG, "添加备用渠道:" + DeviceUtils.getPhoneName(pushType))
                }
            }
        }

        // With no primary, -1, the first spare is polled and used, so the queue loses one entry.
        // If the queue is empty, -1 reaches the private register, which reports failure.
        val pushTypeResult = if (pushType == -1) {//没有主推返回 -1
            checkSparePushTypes(context, null)
        } else {
            pushType
        }

        register(pushTypeResult, pushRegisterListenerListener)
    }


    /**
     * 注册多个通道 success
     *
     * @param pushType    主渠道
     * @param pushTypes 注册多个渠道
     * @param pushRegisterListenerListener    监听接口
     */
    fun registerMoreChannel(pushType: Int, pushTypes: IntArray?, pushRegisterListenerListener: IPushRegisterListener?) {

        // The set removes duplicates. For example, primary 5 with types [5, 7] gives {5, 7}, which
        // counts as two channels. A primary of -1 is left out.
        val pushTypeSet = HashSet<Int>()
        pushTypes?.let {
            pushTypeSet.addAll(it.toList())
        }

        if (pushType != -1) {
            pushTypeSet.add(pushType)
        }

        registerMoreChannel(pushTypeSet, pushRegisterListenerListener)
    }

    /**
     * Multi mode. The mode and listener are set even when pushTypes is null, and in that case the
     * counters keep their old values.
     */
    private fun registerMoreChannel(pushTypes: Set<Int>?, listener: IPushRegisterListener?) {
        mRegisterModel = REGISTER_MODULE_MORE
        this.mPushRegisterListener = listener
        mPushConfig?.let {
            registerTimeOut = it.registerTimeOut
        }

        PushLogzUtil.logD(TAG, "registerTimeOut=$registerTimeOut,pushTypes=$pushTypes,deviceId=" + mPushConfig?.deviceId)

        if (pushTypes == null) {
            return
        }

        // Counters restart for this batch. The total includes types that later turn out to have no
        // proxy.
        mRegisterChannelCount = pushTypes.size
        mCurrentRegisterChannelCount = 0

        // An empty set posts one failure to the registration listeners, with type -1, and returns
        // before any proxy is touched.
        if (pushTypes.isEmpty()) {
            mHandle?.let {
                it.post(Runnable {
                    if (mRegisterListenerList.isNullOrEmpty()) {
                        return@Runnable
                    }
                    mRegisterListenerList?.forEach {
                        it.onRegisterListener(false, PushBean(null, "pushTypes isEmpty !! please check params", -1))
                    }
                })
            }
            PushLogzUtil.logE(TAG, "pushTypes isEmpty !! please check params")
            return
        }


        // Types without a proxy are skipped with no callback. The others register in set order,
        // and iteration order is not defined for a HashSet.
        pushTypes.forEach { pushType ->
            val pushProxy = getPushProxy(pushType)
            if (pushProxy != null) {

                setPushMsgListener(pushProxy)

                // This callback only relays to mRegisterListenerList. The map, the counters and
                // the finish callback are updated only when this class's onRegisterListener is
                // called.
                pushProxy.register(context, registerTimeOut, object : IPushRegisterListener {
                    override fun onRegisterListener(isSuccess: Boolean, pushBean: PushBean?) {
                        PushLogzUtil.logI(TAG, "（总回调出口）isSuccess=$isSuccess, pushBean=$pushBean,thread =${Thread.currentThread()}")
                        mHandle?.post(Runnable {
                            if (mRegisterListenerList.isNullOrEmpty()) {
                                return@Runnable
                            }
                            mRegisterListenerList?.forEach {
                                it.onRegisterListener(isSuccess, pushBean)
                            }
                        })
                    }
                })
            }
        }
    }


    /**
     * 注册
     *
     * @param pushType 渠道
     * @param listener 监听接口
     */
    private fun register(pushType: Int, listener: IPushRegisterListener?) {

        // Single mode. It sets the listener, the mode and a count of 1 on every attempt, including
        // the recursive spare attempts.
        this.mPushRegisterListener = listener

        this.mRegisterModel = REGISTER_MODULE_SINGLE

        this.mRegisterChannelCount = 1

        // Reports failure on the caller's thread, not posted, and fires no finish callback.
        if (pushType == -1) {//没有适配到任何通道
            val errMsg = "register error (没有适配到任何通道)"
            PushLogzUtil.logE(errMsg)

            mPushRegisterListener?.let {
                it.onRegisterListener(false, PushBean(null, errMsg, pushType))
            }
            return
        }

        val pushProxy = getPushProxy(pushType)

        // Clears any message listener left on this proxy. It is set again just before registering.
        pushProxy?.setPushMsgListener(null)

        // With no proxy, the next spare is tried by recursion. Each step polls one entry, so the
        // recursion ends once the queue is empty, and then failure and onRegisterFinish(1) are
        // reported.
        if (pushProxy == null) {
            val errMsg = "register error no find proxy ,pushType =" + DeviceUtils.getPhoneName(pushType) + "(推送组件注册失败，没有找到渠道代理)"
            val sparePushType = checkSparePushTypes(context, PushBean(null, errMsg, pushType))
            if (sparePushType == -1) {
                PushLogzUtil.logE(TAG, errMsg)
                mPushRegisterListener?.let {
                    it.onRegisterListener(false, PushBean(null, errMsg, pushType))
                }

                mPushRegisterFinishListener?.let {
                    it.onRegisterFinish(mRegisterChannelCount)
                }

            } else {//备用渠道注册
                register(sparePushType, mPushRegisterListener)
            }
            return
        }

        // The timeout is read only after a proxy is found, so failed lookups never touch it.
        mPushConfig?.let {
            registerTimeOut = it.registerTimeOut
        }

        PushLogzUtil.logD(TAG, "registerTimeOut=$registerTimeOut,pushType=$pushType,deviceId=" + mPushConfig?.deviceId)

        setPushMsgListener(pushProxy)

        // Results from the proxy are posted to the list listeners. Spare fallback happens only
        // through onRegisterListener.
        pushProxy.register(context, registerTimeOut, object : IPushRegisterListener {
            override fun onRegisterListener(isSuccess: Boolean, pushBean: PushBean?) {
                PushLogzUtil.logI(TAG, "（总回调出口）isSuccess=$isSuccess, pushBean=$pushBean,thread =${Thread.currentThread()}")
                mHandle?.post(Runnable {
                    if (mRegisterListenerList.isNullOrEmpty()) {
                        return@Runnable
                    }

                    mRegisterListenerList?.forEach {
                        it.onRegisterListener(isSuccess, pushBean)
                    }
                })
            }
        })

    }

    /**
     * Synchronized on the instance, so concurrent intent parsing is serialized.
     */
    @Synchronized
    fun parseIntent(context: Context?, intent: Intent?): PushExtraBean? {

        // The application context is kept instead of the caller's context, and only when none is
        // held.
        if (this.context == null && context != null) {//防止发生内存泄漏
            this.context = context.applicationContext
        }

        var pushExtraBean: PushExtraBean? = null

        // When a bean of push type 30 is registered, its proxy parses first and the bean is
        // attached directly, with no channel check.
        val huawei = mCurrentPushBeanMap?.entries?.find {
            it.value.pushType == 30
        }

        if (huawei != null) {
            try {
                val patchProxy = getPushProxy(30)
                pushExtraBean = patchProxy?.parseIntent(context, intent)
                pushExtraBean?.apply {
                    this.pushBean = huawei.value
                }
            } catch (e: Exception) {
                PushLogzUtil.logE(TAG, e)
            }
        }

        //获取有效渠道
        if (pushExtraBean == null && mCurrentPushBeanMap != null) {
            // Each other registered bean's proxy tries the intent. pushExtraBean is reassigned on
            // every pass, so if no match breaks the loop, the value left is from the last entry
            // tried, which may be null.
            loop@ for (entry in mCurrentPushBeanMap!!) {
                if (entry.value.pushType == 30) {
                    continue
                }

                try {
                    val pushProxy = getPushProxy(entry.value.pushType)
                    pushExtraBean = pushProxy?.parseIntent(context, intent)

                    val extraBean = pushExtraBean ?: continue
                    // Channel and bean type are compared after both are mapped through
                    // changePushTypeToService, so two raw types mapping to the same service value
                    // count as a match.
                    val p = PushType.changePushTypeToService(extraBean.channel)
                    val p1 = PushType.changePushTypeToService(entry.value.pushType)
                    if (p == p1) {
                        extraBean.pushBean = entry.value
                        break
                    }

                    // Searches all beans for one whose service type matches the parsed channel. A
                    // hit exits both loops.
                    for (map in mCurrentPushBeanMap!!) {
                        val pushBean = map.value
                        val p2 = PushType.changePushTypeToService(pushBean.pushType)
                        val p3 = PushType.changePushTypeToService(extraBean.channel)
                        if (p2 == p3) {
                            extraBean.pushBean = pushBean
                            break@loop
                        }
                    }

                    // When no bean matched, the attached bean is dropped if its raw type differs
                    // from the channel.
                    val channel = extraBean.channel
                    if (channel != extraBean.pushBean?.pushType) {
                        extraBean.pushBean = null
                        PushLogzUtil.logW(TAG, "warn pushExtraBean:" + "channel not match pushBean:pushType")
                    }

                } catch (e: Exception) {
                    PushLogzUtil.logE(TAG, e)
                }


            }
        }


        // Fallback when nothing parsed yet: proxy 30 first, then every provider proxy except 30,
        // stopping at the first non-null result. No PushBean is attached on this path.
        if (pushExtraBean == null) {
            try {
                val pushProxy = getPushProxy(30)
                pushExtraBean = pushProxy?.parseIntent(context, intent)

                if (pushExtraBean == null) {
                    val pushProxyList = PushProxyProvider.getProxyList(context)
                    if (pushProxyList != null) {
                        for (proxy in pushProxyList) {
                            if (proxy.getPushType() == 30) {
                                continue
                            }
                            pushExtraBean = proxy.parseIntent(context, intent)
                            if (pushExtraBean != null) {
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                PushLogzUtil.logE(TAG, e)
            }
        }

        // A non-null result returns here. Otherwise the failure is logged and null is returned.
        pushExtraBean?.let {
            return it
        }

        PushLogzUtil.logE(TAG, "parseIntent error: pushExtraBean is null")

        return pushExtraBean
    }

    /**
     * Returns a snapshot copy, so later registrations don't change a list already handed out.
     */
    fun getRegisterBeans(): List<PushBean> {
        val list = ArrayList<PushBean>()
        mCurrentPushBeanMap?.let {
            for (value in it.entries) {
                list.add(value.value)
            }
        }
        return list
    }


    /**
     * Stores a bean directly. A bean with an existing token replaces the earlier entry.
     */
    fun addRegisterBeans(pushBean: PushBean) {
        mCurrentPushBeanMap?.put(pushBean.token, pushBean)
    }

    /**
     * 是否注册 success
     *
     * @param isSuccess 是否注册 success
     * @param pushBean     pushBean的对象
     */
    override fun onRegisterListener(isSuccess: Boolean, pushBean: PushBean?) {
        // Single mode. On success the external listener is told only the first time a token is
        // seen, but the finish callback fires every time with count 1. On failure the next spare
        // is registered, or if none is left, failure and onRegisterFinish(0) are reported.
        if (mRegisterModel == REGISTER_MODULE_SINGLE) {
            if (isSuccess && pushBean != null) {
                if (mCurrentPushBeanMap?.get(pushBean.token) == null) {
                    mPushRegisterListener?.let { listener ->
                        listener.onRegisterListener(isSuccess, pushBean)
                    }
                }
                mCurrentPushBeanMap?.put(pushBean.token, pushBean)
                mPushRegisterFinishListener?.let {
                    it.onRegisterFinish(mRegisterChannelCount)
                }
            } else {
                val sparePushType = checkSparePushTypes(context, pushBean)
                if (sparePushType == -1) {
                    mPushRegisterListener?.let {
                        it.onRegisterListener(false, pushBean)
                    }
                    mPushRegisterFinishListener?.let {
                        it.onRegisterFinish(0)
                    }
                } else {//备用渠道注册
                    register(sparePushType, mPushRegisterListener)
                }
            }

        } else if (mRegisterModel == REGISTER_MODULE_MORE) {

            // Multi mode. Every result counts whether it succeeded or not. For example, with 2
            // channels, one failing and one succeeding, the listener is called twice, and after
            // the second call onRegisterFinish(2) fires and the counter resets.
            if (isSuccess && pushBean != null) {
                mCurrentPushBeanMap?.let {
                    it.put(pushBean.token, pushBean)
                }
            }

            mCurrentRegisterChannelCount++

            mPushRegisterListener?.let {
                it.onRegisterListener(isSuccess, pushBean)
            }

            if (mCurrentRegisterChannelCount >= mRegisterChannelCount) {
                mCurrentRegisterChannelCount = 0
                mPushRegisterFinishListener?.let {
                    it.onRegisterFinish(mRegisterChannelCount)
                }
            }

        }


    }

}
