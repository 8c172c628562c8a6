/*
 * Holds per-module cloud configuration. A Repository over remote and local sources fetches it, and
 * each registered listener receives its module's configs as JSON. init must run first: it stores
 * the identity values, builds the repository, ties environment changes, foreground or check-time
 * events and network recovery to request(), then picks the host for the current environment and
 * requests. get and getConfigJson read the cached map at once, and they start a request if the
 * repository has not refreshed yet.
 */
package com.zentezo.component.cloudconfig

import android.content.Context
import com.zentezo.component.basetool.common.Logger
import com.zentezo.component.basetool.common.NetStateWatcher
import com.zentezo.component.basetool.env.Environments
import com.zentezo.component.cloudconfig.data.source.Repository
import com.zentezo.component.cloudconfig.data.source.impl.LocalDataSource
import com.zentezo.component.cloudconfig.data.source.impl.RemoteDataSource
import com.zentezo.component.cloudconfig.util.logD
import com.zentezo.component.cloudconfig.util.onForegroundOrArriveCheckTime
import com.zentezo.component.cloudconfig.util.toJson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 云端配置动态获取仓库
 *
 * 1. #### 初始化配置中心
 *
 * 可以在`Application#onCreate()`中调用完成初始化
 *
 * ```
 *      CloudConfig.init(this, appId, deviceId, channel)
 * ```
 *
 * 2. #### 监听指定模块配置变化，一般放在`Application#onCreate()`中调用
 *
 * ```
 *      CloudConfig.register("module1") {
 *          // 主线程
 *          println("config1 change $it")
 *      }
 *      CloudConfig.register("module2") {
 *          // 主线程
 *          println("config2 change $it")
 *      }
 * ```
 *
 * 3. #### 模块业务场景不需要监听了，可调用解绑
 *
 * ```
 *      CloudConfig.unRegister(moduleName)
 * ```
 *
 * 4. #### 需要使用某个`key`配置项
 *
 * ```
 *     CloudConfig.get<Int>("moduleName", "configKey1")
 *     CloudConfig.get<String>("moduleName", "configKey2")
 *     CloudConfig.get<Float>("moduleName", "configKey3")
 *     CloudConfig.get<Double>("moduleName", "configKey4")
 *     CloudConfig.get<Map<String, Any>>("moduleName", "configKey5")
 *     CloudConfig.get<List<String>>("moduleName", "configKey6")
 * ```
 *
 * 5. #### 手动强制刷新服务器配置
 *
 * ```
 *      CloudConfig.request()
 * ```
 *
 * 6. #### 手动清除某个模块的配置缓存
 *
 * ```
 *      CloudConfig.clear(moduleName)
 * ```
 *
 * 7. #### 手动清除所有模块配置缓存
 *
 * ```
 *      CloudConfig.clearAll()
 * ```
 */
object CloudConfig {

    /**
     * 默认给个配置域名
     */
    private const val DEFAULT_CONFIG_HOST = "https://appconfig.example"

    private var context: Context? = null

    /**
     * app的id
     */
    private var appId: String? = null

    /**
     * 设备id
     */
    private var deviceId: String? = null

    /**
     * 渠道号
     */
    private var channel: String? = null

    /**
     * app的版本号
     */
    private var appVer: String? = null

    /**
     * 请求配置的域名
     */
    internal var requestConfigHost: String = DEFAULT_CONFIG_HOST

    /**
     * 线程
     */
    private val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * 是否初始化了
     */
    private var inited: Boolean = false

    /**
     * 配置获得之后，配置内容回调
     */
    internal val listenerMap: ConcurrentHashMap<String, ((String?) -> Unit)> by lazy {
        // Holds one listener per module name, so registering the same name again replaces the
        // earlier one. Because the map is concurrent, it can change while a request callback
        // iterates it.
        ConcurrentHashMap()
    }

    /**
     * 仓库
     */
    private var repo: Repository? = null

    /**
     * 配置项检测时间间隔，单位毫秒，为空时不主动检测
     */
    private var checkInternal: Long? = null

    private fun configHostAndRequest(context: Context, currEnv: String) {
        logD("当前环境为$currEnv")
        Environments.readComponentConfig(context, "cloudconfig") {
            // Falls back to the default host when the cloudconfig component entry, or its host for
            // this environment, is missing. request() runs only after the host is set.
            val host = it?.getServerHostOnEnv(currEnv) ?: DEFAULT_CONFIG_HOST
            requestConfigHost = host
            request()
        }
    }

    /**
     * 设置日志输出，已不再生效
     *
     * @param logger 日志输出
     */
    @Deprecated("不需要了")
    @JvmStatic
    fun setLogger(logger: Logger) {
    }

    /**
     * 设置自定义服务器域名
     *
     * @param host 服务器域名
     */
    @JvmStatic
    fun setServerHost(host: String) {
        requestConfigHost = host
        // Caches are cleared before requesting so configs from the previous host don't linger.
        // Before init both calls do nothing, since repo and the identity values are still null.
        clearAll()
        request()
    }

    /**
     * 设置配置项检测时间间隔，如果不设置，默认不会去主动检测云端配置
     *
     * @param time 时间
     * @param timeUnit 时间单位
     */
    @JvmStatic
    fun setRecheckInternal(time: Int, timeUnit: TimeUnit) {
        // For example, 5 with MINUTES stores 300000.
        checkInternal = timeUnit.toMillis(time.toLong())
    }

    /**
     * 这是配置初始化
     *
     * @param context 上下文
     * @param appId app的id
     * @param deviceId 设备id
     * @param channel 渠道号
     */
    @JvmStatic
    fun init(
        context: Context,
        appId: String?,
        deviceId: String?,
        channel: String?
    ) {
        // A second call returns here, and its arguments are ignored.
        if (inited) return
        inited = true

        this.appId = appId

        this.deviceId = deviceId

        this.channel = channel

        // appVer is the integer versionCode as text, so 42 becomes "42".
        this.appVer = context
            .packageManager
            .getPackageInfo(context.packageName, 0)
            .versionCode
            .toString()

        this.context = context.applicationContext

        val repo = Repository(
            RemoteDataSource(),
            LocalDataSource(context.applicationContext)
        )
        this.repo = repo


        Environments.addEnvChangeCallback {
            // Caches are dropped first so modules don't keep the old environment's config. A null
            // environment falls back to the current one.
            clearAll()
            configHostAndRequest(context, it ?: Environments.getEnv(context))
        }
        //当页面可见的时候请求一次，当可见请检测的时间不为空，且当前时刻大于可见时间时，也请求一次
        onForegroundOrArriveCheckTime({ checkInternal }) {
            // checkInternal is passed as a lambda rather than its current value, so the helper can
            // see a value set later by setRecheckInternal.
            request()
        }
        //当网络从断网-->连网的时候，我们在去请求
        NetStateWatcher.addNetStateWatcher {
            // Only a true state triggers a request; false is ignored.
            if (it) request()
        }

        configHostAndRequest(context, Environments.getEnv(context))
    }

    /**
     * 监听配置内容变化
     */
    @JvmStatic
    fun register(moduleName: String?, listener: (config: String?) -> Unit) {
        // Null or empty names are ignored, so no listener is stored or called.
        if (moduleName.isNullOrEmpty()) return
        listenerMap[moduleName] = listener
        // The listener is called at once, on the caller's thread, with the cached config, which is
        // null before init.
        listener.invoke(repo?.getConfiguration(moduleName))
    }

    /**
     * 解绑监听
     */
    @JvmStatic
    fun unRegister(moduleName: String?) {
        moduleName?.let {
            listenerMap.remove(it)
        }
    }

    /**
     * 服务器请求配置
     */
    fun request() {
        // If any of the four identity values is null, nothing is requested and no listener fires.
        appId?.let { appId ->
            deviceId?.let { deviceId ->
                channel?.let { channelId ->
                    appVer?.let { appVersion ->
                        logD("发起请求")
                        repo?.requestConfiguration(
                            appId = appId,
                            subAppId = "0",
                            deviceId = deviceId,
                            channel = channelId,
                            appVer = appVersion
                        ) { configMap, isRemote ->
                            listenerMap.iterator().forEach { (module, call) ->
                                val configs = configMap[module]?.configs
                                // Every registered listener is visited, not only the modules in
                                // the result. For a remote result each listener is called even
                                // when its module is absent and configs is null. For a local
                                // result, only modules whose entry has code 0 are called.
                                if (isRemote) {

                                    call(configs.toJson())
                                } else {
                                    if (configMap[module]?.code == 0) {
                                        call(configs.toJson())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取对应模块配置内容
     */
    @JvmStatic
    fun getConfigJson(moduleName: String?): String? {
        // Before init repo is null, so this comparison is false and no request starts. The
        // returned value comes from the current cache either way.
        if (repo?.hasRefreshed == false) {
            request()
        }
        return if (moduleName.isNullOrEmpty()) null else repo?.getConfiguration(moduleName)
    }

    /**
     * 通过key 获取某一项配置
     *
     * @param moduleName 模块名
     * @param key 键
     * @param defaultValue 默认值
     */
    @JvmStatic
    @JvmOverloads
    fun <T> get(moduleName: String?, key: String?, defaultValue: T? = null): T? {
        if (repo?.hasRefreshed == false) {
            request()
        }
        // Blank names or keys, or no repository yet, give defaultValue.
        if (moduleName.isNullOrBlank() || key.isNullOrBlank() || repo == null) return defaultValue
        return try {
            val configs = repo?.configMap?.get(moduleName)?.configs
            // A module with no cached configs gives null here, not defaultValue.
            if (configs == null) {
                null
            } else {
                // Each ":" segment indexes one level deeper. With configs {"a":{"b":3}}, "a:b"
                // gives 3 and "a:c" gives null, while "a:b:x" gives defaultValue because 3 is not
                // a Map.
                var value: Any? = configs
                // 以":"分隔的多级key，逐级从嵌套Map中取值，不是Map时取默认值
                key.split(":").forEach K@{
                    try {
                        if (value is Map<*, *>) {
                            // Keys are looked up as strings. An exception here is swallowed, and
                            // the segment then yields defaultValue.
                            value = (value as Map<String, Any?>)[it]
                            return@K
                        }
                    } catch (e: Exception) {
                    }
                    value = defaultValue
                }
                // T is erased, so this cast checks nothing, and a value of another type fails only
                // where the caller uses it as T.
                value as T?
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * 清除某个模块的缓存
     *
     * @param moduleName 模块名
     */
    @JvmStatic
    fun clear(moduleName: String?) {
        logD("清除 $moduleName 模块缓存")
        repo?.clearCache(moduleName)
    }

    /**
     * 清除所有模块缓存
     */
    @JvmStatic
    fun clearAll() {
        logD("清除所有缓存")
        // Also run by setServerHost and on environment change, before a new request.
        repo?.clearCaches()
    }

}
