/*
 * Keeps the network configuration in a QuasaFenConfBean and mirrors it as JSON in an MMKV file
 * under the key "itallnetconf". On construction it loads the cached JSON and then re-parses the
 * env component from EnvUtils. Each named sub-component picks one of three serverEnv entries for
 * the current environment and writes its part into the shared bean, which is then persisted. A
 * later init() call adds the app registration fields, long-link channel settings and device check,
 * then persists again. The bean is shared mutable state: the parsers change it in place, so the
 * constructor's parse always runs before init().
 */
package com.zentezo.quasafen.configure.env

import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.zentezo.component.basetool.common.ProcessUtil
import com.zentezo.component.basetool.env.Component
import com.zentezo.component.basetool.env.Environments
import com.zentezo.component.basetool.env.ServerEnv
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.zentezo.quasafen.configure.Configure
import com.zentezo.quasafen.configure.cloudConfig.CloudCenter
import com.zentezo.quasafen.configure.comm.ConstantConfig
import com.zentezo.quasafen.configure.model.QuasaFenConfBean
import com.zentezo.quasafen.configure.utils.CommUtil
import com.zentezo.quasafen.configure.utils.EnvUtils
import com.tencent.mmkv.MMKV
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.LogUtils

class EnvImpl : IEnv {
    private val TAG = CommUtil.BASETAG + ".EnvImpl"
    private val ITAllNetConf: String = "itallnetconf"
    /**
     * Shared by every parser and by init(). parseCache may replace it wholesale; the parse methods
     * change its sub-beans in place.
     */
    final var quasaFenConfig = QuasaFenConfBean()
    /**
     * Nullable: each read and write goes through a null check, so without MMKV nothing is cached
     * and getEnvConfig() returns "".
     */
    private var mmkv: MMKV? = null
    private val ENV_FILE_NAME = "quasafen_env"

    /**
     * mmkv must be assigned first because both calls below use it. parseCache runs before parseEnv
     * so the long-link and dispatch-center parsers, which reuse an existing sub-bean, merge into
     * cached values rather than fresh ones.
     */
    init {
        mmkv = MmkvSharedPreferences.getSharedPreferences(
            ApplicationUtils.context,
            ENV_FILE_NAME,
            Context.MODE_PRIVATE
        )
        parseCache()
        parseEnv()
    }

    /**
     * Runs after construction, so longLink may already come from the cache or from parseEnv.
     * Registration, long-link options and the device check are applied in that order before the
     * merged bean is written back to MMKV.
     */
    override fun init(context: Context, config: Configure) {
        val serverEnv = Environments.getEnv(context)
        LogUtils.info(TAG, "init() before init, quasaFenConfig=${Gson().toJson(quasaFenConfig)}")
        parseRegister(config, serverEnv, quasaFenConfig)
        longLinkConfig(config)
        parseCheck(config.deviceId, quasaFenConfig)
        val json = Gson().toJson(quasaFenConfig)
        mmkv?.putString(ITAllNetConf, json)
        LogUtils.info(TAG, "init() after init, quasaFenConfig=${Gson().toJson(quasaFenConfig)}")
    }

    private fun longLinkConfig(config: Configure) {
        LogUtils.debug(
            TAG, "longLinkConfig() before setting, longLink=${quasaFenConfig.longLink}"
        )
        // Passes the cached channelReg, or null when longLink is absent.
        ConstantConfig.configChannelReg(
            context = ApplicationUtils.context,
            configure = config,
            channelReg = quasaFenConfig.longLink?.channelReg,
        )
        val longLinkOps = quasaFenConfig.longLink?.longLinkOps
        // Options from the cache or cloud config win; Configure's longLinkOps fill in only when
        // none are set. When longLink itself is null, the safe call leaves nothing to update.
        if (longLinkOps.isNullOrEmpty()) {
            quasaFenConfig.longLink?.longLinkOps = config.longLinkOps?.asList()
        }
        LogUtils.debug(
            TAG, "longLinkConfig() after setting, longLink=${quasaFenConfig.longLink}"
        )
    }

    /**
     * Overwrites only the stored JSON; the in-memory quasaFenConfig keeps its current values.
     */
    fun clearEnvCache() {
        mmkv?.putString(ITAllNetConf, "")
    }

    /**
     * Parses the persisted JSON, not the in-memory bean. A parse exception is logged and null is
     * returned.
     */
    fun getConfigBean(): QuasaFenConfBean? {
        var bean: QuasaFenConfBean? = null
        try {
            bean = Gson().fromJson(getEnvConfig(), QuasaFenConfBean::class.java)
        } catch (e: Exception) {
            LogUtils.error(TAG, "getConfigBean() Exception: $e")
        }
        return bean
    }

    /**
     * Returns "" both when MMKV is missing and when the key was never written, so it does not
     * return null in practice.
     */
    fun getEnvConfig(): String? {
        return if (mmkv != null) {
            mmkv?.getString(ITAllNetConf, "") ?: ""
        } else {
            ""
        }
    }

    private fun parseCache() {
        val cacheString = getEnvConfig()
        // A parse exception is logged and the earlier bean stays in place.
        if (cacheString != null) {
            try {
                quasaFenConfig = Gson().fromJson(cacheString, QuasaFenConfBean::class.java)
            } catch (e: Exception) {
                LogUtils.error(TAG, "parseCache() Exception:$e")
            }
        }
    }


    /**
     * Replaces any existing check bean with a new one that holds only deviceId.
     */
    private fun parseCheck(deviceId: String?, quasaFenConfig: QuasaFenConfBean) {
        val checkBean: QuasaFenConfBean.CheckBean = QuasaFenConfBean.CheckBean()
        checkBean.deviceId = deviceId
        quasaFenConfig.check = checkBean
    }

    private fun parseDispatchCenter(
        dispatchComponent: Component?, serverEnv: String, quasaFenConfig: QuasaFenConfBean,
    ) {
        val dispatchDataList: List<ServerEnv>? = dispatchComponent?.serverEnv
        // The env file must list exactly three entries in the fixed order production, pre-release,
        // tower. A failed require throws IllegalArgumentException, which parseEnv's catch handles.
        require(dispatchDataList != null && dispatchDataList.size == 3) {
            "quasafen.env的dispatchCenter必须是有线上，预发和灯塔三种环境的配置"
        }
        var config: MutableMap<String, Any?>? = null
        // The name maps to an index: "preEnv" selects dispatchDataList[1]. Any other name leaves
        // config null, so resources become an empty list.
        when (serverEnv) {
            "productEnv" -> {
                config = dispatchDataList[0]?.serverConfig
            }
            "preEnv" -> {
                config = dispatchDataList[1]?.serverConfig
            }
            "towerEnv" -> {
                config = dispatchDataList[2]?.serverConfig
            }
        }
        // Reuses the cached dispatch bean so that fields not set here survive.
        var dispatchConfBean = quasaFenConfig.dispatchCenter
        if (dispatchConfBean == null) {
            dispatchConfBean = QuasaFenConfBean.DispatchCenterBean()
        }
        val resourceJson: List<*>? = config?.get("resources") as List<*>?
        val resources: MutableList<String> = ArrayList()
        if (resourceJson != null) {
            for (json in resourceJson) {
                // Each element is cast to String, so a non-string entry throws and ends the whole
                // env parse.
                resources.add(json as String)
            }
        }
        dispatchConfBean.resources = resources
        val defaultReqResps = config?.get("defaultReqResps")
        if (defaultReqResps != null) {
            dispatchConfBean.defaultReqResps = defaultReqResps as List<String>?
        } else {
            //兼容旧版本
            val resp = config?.get("defaultReqResp") as String
            //增加长链接通道也下发
            val longLinkResp = resp.replaceFirst("http", "ws")
            dispatchConfBean.defaultReqResps = mutableListOf(resp, "$longLinkResp/lthrift")
        }
        quasaFenConfig.dispatchCenter = dispatchConfBean
        LogUtils.info(
            TAG,
            "parseDispatchCenter() dispatchConfBean resources 大小为" + resourceJson?.size + " , "
                    + "resources is " + dispatchConfBean.resources + " ,defaultReqResp is " + dispatchConfBean.defaultReqResps + " " +
                    ",process is " + ProcessUtil.getCurrProcessName(ApplicationUtils.context)
        )
    }

    /**
     * Unlike the dispatch and long-link parsers, this always builds a fresh DNSBean, so no cached
     * DNS fields survive.
     */
    private fun parseDns(dnsComponent: Component?, serverEnv: String, quasaFenConfig: QuasaFenConfBean) {
        LogUtils.info(
            TAG,
            "parseDns() dns名称为：" + dnsComponent?.name + ",版本为:" + dnsComponent?.version
        )
        val serverEnvListDNS: List<ServerEnv>? = dnsComponent?.serverEnv
        LogUtils.info(TAG, "parseDns() serverEnvListDNS的大小为" + serverEnvListDNS?.size)
        require(serverEnvListDNS != null && serverEnvListDNS.size == 3) {
            "DNS的serverEnv必须是有线上，预发和灯塔三种环境的配置"
        }
        val dnsBean: QuasaFenConfBean.DNSBean = QuasaFenConfBean.DNSBean()
        // Same index mapping as the other parsers; an unknown environment name yields null models.
        val model: List<String>? = when (serverEnv) {
            "productEnv" -> {
                serverEnvListDNS[0]?.serverConfig?.get("model") as List<String>?
            }
            "preEnv" -> {
                serverEnvListDNS[1]?.serverConfig?.get("model") as List<String>?
            }
            "towerEnv" -> {
                serverEnvListDNS[2]?.serverConfig?.get("model") as List<String>?
            }
            else -> {
                null
            }
        }
        dnsBean.models = model
        quasaFenConfig?.dns = dnsBean
        LogUtils.info(TAG, "parseDns() serverEnvListDNSModel为" + quasaFenConfig?.dns?.models)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun parseLongLink(
        context: Context,
        longLinkComponent: Component?,
        token: String,
        serverEnv: String,
        quasaFenConfig: QuasaFenConfBean,
    ) {
        val longLinkDataList = longLinkComponent?.serverEnv
        require(longLinkDataList != null && longLinkDataList.size == 3) {
            "长链接的serverEnv必须是有线上，预发和灯塔三种环境的配置"
        }
        // Starts from the cached long-link bean, if any, so earlier fields such as channelReg are
        // kept.
        var longLinkBean = quasaFenConfig.longLink
        if (longLinkBean == null) {
            longLinkBean = QuasaFenConfBean.LongLinkBean()
        }
        val config = when (serverEnv) {
            "productEnv" -> {
                longLinkDataList[0]?.serverConfig
            }
            "preEnv" -> {
                longLinkDataList[1]?.serverConfig
            }
            "towerEnv" -> {
                longLinkDataList[2]?.serverConfig
            }
            else -> {
                null
            }
        }
        val quasaFenConfBean = CloudCenter.getConfigBean("quasafen_config")
        val httpAppDnsURLs = quasaFenConfBean?.tcp?.httpAppDnsURLs
        // The cloud "quasafen_config" tcp.httpAppDnsURLs takes precedence; the env file's list is
        // used only when that is null or empty.
        if (httpAppDnsURLs.isNullOrEmpty()) {
            longLinkBean.httpAppDns = config?.get("httpAppDnsURLs") as List<String>?
        } else {
            //使用云配置
            longLinkBean.httpAppDns = quasaFenConfBean?.tcp?.httpAppDnsURLs
        }
        // Called after httpAppDns has been chosen and before the cloud longLinkOps are applied.
        ConstantConfig.channelReg(
            context = context,
            token = token,
            longLink = longLinkBean
        )
        val longLinkOps = quasaFenConfBean?.tcp?.longLinkOps
        // Cloud longLinkOps replace the bean's options only when non-empty; otherwise the cached
        // value stays and may later be filled from Configure in longLinkConfig.
        if (!longLinkOps.isNullOrEmpty()) {
            //使用云配置
            longLinkBean.longLinkOps =
                quasaFenConfBean?.tcp?.longLinkOps
        }
        // tcpAppdns is derived only when the environment name matched one of the three entries;
        // otherwise any cached value is kept.
        if (config != null) {
            longLinkBean.tcpAppdns =
                ConstantConfig.configTcpAppDns(config)
        }
        // Network types are recomputed on every parse rather than read from the env file.
        longLinkBean.enableNetTypes = ConstantConfig.configNetType()
        LogUtils.info(TAG, "parseLongLink() longLinkBean=" + Gson().toJson(longLinkBean))
        quasaFenConfig.longLink = longLinkBean
    }

    /**
     * Copies the registration fields from Configure. subAppId is always reset to 0, whatever the
     * cache held.
     */
    private fun parseRegister(
        config: Configure, serverEnv: String, quasaFenConfig: QuasaFenConfBean,
    ) {
        quasaFenConfig.serverEnv = serverEnv
        LogUtils.info(TAG, "parseRegister() current serverEnv is：$serverEnv")
        quasaFenConfig.appId = config.appId
        quasaFenConfig.subAppId = 0
        quasaFenConfig.myip = config.myipHost
    }


    /**
     * Replaces shortLinkHttpHosts wholesale on each parse, so an unmatched environment name leaves
     * an empty list.
     */
    private fun parseShortLink(
        shortLinkComponent: Component?, serverEnv: String, quasaFenConfig: QuasaFenConfBean,
    ) {
        val shortLinkDataList = shortLinkComponent?.serverEnv
        require(shortLinkDataList != null && shortLinkDataList.size == 3) {
            "serverEnv必须是有线上，预发和灯塔三种环境的配置"
        }
        var config: MutableMap<String, Any?>? = null
        when (serverEnv) {
            "productEnv" -> {
                config = shortLinkDataList[0]?.serverConfig
            }
            "preEnv" -> {
                config = shortLinkDataList[1]?.serverConfig
            }

            "towerEnv" -> {
                config = shortLinkDataList[2]?.serverConfig
            }
        }
        val shortLinkURLsjson = config?.get("shortLinkURLs") as List<*>?
        val shortLinks: MutableList<String> = ArrayList()
        if (shortLinkURLsjson != null) {
            for (shortLink1 in shortLinkURLsjson) {
                shortLinks.add(shortLink1 as String)
            }
        }
        quasaFenConfig.shortLinkHttpHosts = shortLinks
        LogUtils.info(
            TAG,
            "parseShortLink() shortLinkURLs 大小为" + shortLinkURLsjson?.size + "   shortLink is " + quasaFenConfig.shortLinkHttpHosts
        )
    }

    /**
     * Builds a new UpLoadBean each time. An unmatched environment name stores a null uploadURL.
     */
    private fun parseUpload(
        UploadComponent: Component?,
        serverEnv: String,
        quasaFenConfig: QuasaFenConfBean,
    ) {
        val serverEnvListUpload = UploadComponent?.serverEnv
        LogUtils.info(TAG, "parseUpload() serverEnvListUpload的大小为" + serverEnvListUpload?.size)
        require(serverEnvListUpload != null && serverEnvListUpload.size == 3) {
            "上传的serverEnv必须是有线上，预发和灯塔三种环境的配置"
        }
        var uploadURL: String? = null
        when (serverEnv) {
            "productEnv" -> {
                uploadURL =
                    serverEnvListUpload[0]?.serverConfig?.get("uploadURL") as String?
            }
            "preEnv" -> {
                uploadURL =
                    serverEnvListUpload[1]?.serverConfig?.get("uploadURL") as String?
            }
            "towerEnv" -> {
                uploadURL =
                    serverEnvListUpload[2]?.serverConfig?.get("uploadURL") as String?
            }
        }
        LogUtils.info(TAG, "parseUpload() 上传的域名为：$uploadURL")
        val bean = QuasaFenConfBean.UpLoadBean()
        bean.uploadURL = uploadURL
        quasaFenConfig.upload = bean
    }

    /**
     * Has no effect when EnvUtils returns no component. Otherwise it dispatches each sub-component
     * to its parser and persists the resulting bean.
     */
    fun parseEnv() {
        val startTime = System.currentTimeMillis()

        var componentBean: Component? = null
        componentBean = EnvUtils.getEnvComponent()
        if (componentBean != null) {
            LogUtils.debug(
                TAG,
                "parseEnv() read env config cost=" + (System.currentTimeMillis() - startTime)
            )
            LogUtils.debug(TAG, "parseEnv() component：$componentBean")
            val serverEnv = Environments.getEnv(ApplicationUtils.context)

            val mSubComponent = componentBean.subComponent
            // An empty list is rejected, but a null list is allowed. This throw lies outside the
            // try, so it propagates out of the caller, including the constructor.
            if (mSubComponent != null && mSubComponent.size == 0) {
                throw IllegalArgumentException("必须配置http或者tcp的一种，dns和httpupload可以选择性配置")
            }
            // An exception from any parser stops the remaining sub-components and skips the write
            // below. Changes already made to quasaFenConfig stay in memory.
            try {
                if (mSubComponent != null) {
                    // Sub-components are handled in listed order and unknown names are ignored. A
                    // repeated name is parsed again, and its later entry overwrites the fields it
                    // sets.
                    for (i in mSubComponent.indices) {
                        val subComponent = mSubComponent[i]
                        when (subComponent?.name) {
                            "longLink" -> {
                                // A missing androidAppToken extra becomes an empty token.
                                val token = componentBean.getExtra("androidAppToken") as String? ?: ""
                                parseLongLink(ApplicationUtils.context, subComponent, token, serverEnv, quasaFenConfig)
                            }
                            "shortLink" -> {
                                parseShortLink(subComponent, serverEnv, quasaFenConfig)
                            }
                            "dispatchCenter" -> {
                                parseDispatchCenter(subComponent, serverEnv, quasaFenConfig)
                            }
                            "dns" -> {
                                parseDns(subComponent, serverEnv, quasaFenConfig)
                            }
                            "httpupload" -> {
                                parseUpload(subComponent, serverEnv, quasaFenConfig)
                            }
                        }
                    }
                }
                val quasaFenStringJson = Gson().toJson(quasaFenConfig)
                LogUtils.info(TAG, "parseEnv() env配置：$quasaFenStringJson")
                // Persists the freshly parsed bean so that the next construction's parseCache
                // starts from it.
                mmkv?.putString(ITAllNetConf, quasaFenStringJson)
            } catch (e: Exception) {
                LogUtils.error(TAG, "parseEnv() 本地env解析发生异常了，信息为：" + e.message)
            }
            LogUtils.info(TAG, "parseEnv() cost=" + (System.currentTimeMillis() - startTime))
        }
    }

    private fun checkConfig(config: Configure) {
    }

}
