/*
 * Keeps the navigation bar's visible tabs in a map from position to tab, and answers which tab
 * sits where and which tabs are shown. It also holds display flags that are read from shared
 * preferences and written back to them. initTab saves the full tab list and packs the valid tabs
 * into consecutive positions. initVisible reapplies the stored config JSON and then rebuilds the
 * same map from the saved list, so initTab must run first. updateAppConfig fetches the user config
 * on an IO thread, and parseLoginAppConfig applies each key that is present, persists it and saves
 * the raw JSON for later rebuilds.
 */
package com.dorvinia.squeak.common.base.manager.NavTabPage

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.Util
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.common.base.manager.im.ChatTopVisibleHelper
import com.dorvinia.squeak.common.base.manager.location.MyLocationManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object NavTabPageManager {

    private const val NAV_SHOW_PARTY_TAB = "NAV_SHOW_PARTY_TAB"
    private const val NAV_SHOW_FRIEND_LIST = "NAV_SHOW_FRIEND_LIST"
    private const val NAV_DEFAULT_TAB = "NAV_DEFAULT_TAB"
    private const val NAV_SHOW_RT_MATCH = "NAV_SHOW_RT_MATCH"
    private const val NAV_SHOW_FIND_TAB = "NAV_SHOW_FIND_TAB"
    private const val NAV_DEFAULT_FIND_SUB_TAB = "NAV_DEFAULT_FIND_SUB_TAB"
    private const val NAV_CONFIG = "NAV_CONFIG"
    /**
     * The full list given to initTab, kept so that initVisible can rebuild the map. While it is
     * null, initVisible leaves the map empty.
     */
    private var originTabList: Array<out INavTab>? = null
    /**
     * Starts empty, so updateAdSource accepts only the first non-empty value. It is sent as
     * "adset" in getExtend and reported in both analytics events.
     */
    private var adSource: String? = ""

    /**
     * Overwritten in init from a per-user preference key, and later by parseLoginAppConfig.
     */
    var isShowFindPageTab = true
        private set

    var age = -1
        set(value) {
            field = value
            Logz.d("NavTabPageManager user %s", field)
        }

    /**
     * 位置 -> 可见tab
     */
    private val tabMap = ConcurrentHashMap<Int, INavTab>()

    fun initTab(vararg tabs: INavTab) {
        originTabList = tabs
        tabMap.clear()
        var i = 0
        for (navTab in tabs) {
            // Only valid tabs get a position, and positions stay contiguous. For example, [A
            // valid, B invalid, C valid] gives {0: A, 1: C}.
            if (navTab.isValid()) tabMap[i++] = navTab
        }

    }

    fun initVisible() {
        // Reapplies the last stored config. When none is stored, the empty string makes JSONObject
        // throw, parseLoginAppConfig only logs, and every field keeps its value.
        parseLoginAppConfig(getNavConfig().orEmpty())
        tabMap.clear()
        originTabList?.let { tabs ->
            var i = 0
            for (navTab in tabs) {
                if (navTab.isValid()) tabMap[i++] = navTab
            }
        }
    }

    fun isInMatchingTab() = isInMatchingTab
    fun isInFindTab() = isInFindTab
    /**
     * Plain flags set by callers through the setters; nothing in this object reads them.
     */
    private var isInMatchingTab = false
    private var isInFindTab = false

    fun setInMatchingTab(inMatchingTab: Boolean) {
        isInMatchingTab = inMatchingTab
    }

    fun setInFindTab(isInFindTab: Boolean) {
        this.isInFindTab = isInFindTab
    }

    var isInRoomListTab: Boolean = false
    var currentPosition = 0

    /**
     * These initializers read preferences once, when the object is first used. The per-user keys
     * take the user id at that moment, for example "NAV_SHOW_FRIEND_LIST42", or the suffix 0 when
     * there is no user info.
     */
    private var isDisplayParty = SharedPreferencesUtils.getBoolean(NAV_SHOW_PARTY_TAB, true)
    var isDisplayFriendList = SharedPreferencesUtils.getBoolean(obtainFriendListKey(), false)
        private set
    /**
     * Falls back to PAIR's serverName, "MATCH".
     */
    private var defaultTabName: String = SharedPreferencesUtils.getString(NAV_DEFAULT_TAB, NavTabType.PAIR.serverName)
    /**
     * Held as the string "true" or "false". An empty string means nothing has been stored yet.
     */
    private var isDisplayRealTimeMatch: String = SharedPreferencesUtils.getString(NAV_SHOW_RT_MATCH,"")

    /**
     * Runs after the property initializers declared above it, so isDisplayRealTimeMatch already
     * holds the stored value here.
     */
    init {
        isShowFindPageTab = SharedPreferencesUtils.getBoolean(obtainFindTabKey(), true)
        Logz.d("isDisplayRealTimeMatch %s", isDisplayRealTimeMatch)
        // 没有配置时默认为 "true"
        isDisplayRealTimeMatch = if (isDisplayRealTimeMatch.isEmpty()) "true" else isDisplayRealTimeMatch
        Logz.d("isDisplayRealTimeMatch 兜底 %s", isDisplayRealTimeMatch)
    }

    /**
     * 是否美国区
     */
    fun isUSZone(): Boolean {
        // The comparison is exact and case-sensitive, so only "true" counts as the US zone. For
        // example, "false" or "TRUE" returns false.
        if (isDisplayRealTimeMatch.isEmpty()) return false
        return "true".contentEquals(isDisplayRealTimeMatch)
    }

    fun isDisplayChatList(): Boolean {
        return getTabByType(NavTabType.CHAT) != null
    }

    fun isDisplayMe(): Boolean {
        return getTabByType(NavTabType.ME) != null
    }

    fun isDisplayParty(): Boolean {
        // The US zone hides the party tab whatever the stored flag says.
        if (isUSZone()) return false
        return isDisplayParty
    }

    fun isDisplayRTMatch(): Boolean {
        // Looks for the FIND tab type, which shares the server name "RTMATCH" with MATCH.
        return getTabByType(NavTabType.FIND) != null

    }

    fun isDisplayPair(): Boolean {
        return getTabByType(NavTabType.PAIR) != null
    }

    val tabCount: Int
        get() = tabMap.size

    /**
     * 是否需要显示查找tab内部的房间tab， 需要唯一标识（查找tab其他配置相同，可以根据用户id 来设置不同配置）
     */
    private fun obtainFindTabKey(): String {
        val mineUserInfo = UserManager.getMineUserInfo()
        // The suffix is the user id, or 0 when no user info is available, so each user keeps a
        // separate setting.
        return NAV_SHOW_FIND_TAB + (mineUserInfo?.id ?: 0L)
    }


    private fun obtainFriendListKey(): String {
        val mineUserInfo = UserManager.getMineUserInfo()
        return NAV_SHOW_FRIEND_LIST + (mineUserInfo?.id ?: 0L)
    }

    fun getTabByIndex(index: Int): INavTab? {
        return tabMap[index]
    }

    fun getTabIndex(type: NavTabType): Int {
        val entries = tabMap.entries
        for (entry in entries) {
            if (entry.value.tabType() == type) {
                return entry.key
            }
        }
        // A missing type also gives 0, which cannot be told apart from the first position.
        return 0
    }

    fun getTabByServerName(serverTypeName: String): INavTab? {
        val entries = tabMap.entries
        for (entry in entries) {
            // MATCH and FIND share "RTMATCH", so whichever of them the map's iteration reaches
            // first is returned.
            if (entry.value.tabType().serverName == serverTypeName) {
                return entry.value
            }
        }
        return null
    }

    fun getTabByType(type: NavTabType): INavTab? {
        val entries = tabMap.entries
        for (entry in entries) {
            if (entry.value.tabType() == type) {
                return entry.value
            }
        }
        return null
    }

    fun defaultDisplayPageIndex(): Int {

        // For example, defaultTabName "MATCH" finds the PAIR tab if it is visible and returns its
        // position. When no visible tab has that name, the FIND position is used, which is itself
        // 0 if FIND is absent.
        val temp = getTabByServerName(defaultTabName)
        val index = if (temp != null) {
            getTabIndex(temp.tabType())
        } else {
            getTabIndex(NavTabType.FIND)
        }

        return index

    }

    /**
     * find页tab的位置
     */
    fun realTimeMatchPageIndex(): Int {
        return getTabIndex(NavTabType.FIND)
    }


    /**
     * 定义find页的第一页
     */
    fun defaultDisplayFindSubPageIndex(): Int {
        // Gives 1 when nothing is stored. parseLoginAppConfig stores 1 or 0, and
        // resetFindDefaultSubTab stores -1, which is returned as 0.
        val result = SharedPreferencesUtils.getInt(NAV_DEFAULT_FIND_SUB_TAB, 1)
        Logz.tag("updateAppConfig").d("get ABTest SP index = $result")
        return if(result == -1) 0 else result
    }

    /**
     * 匹配页tab的位置
     * 如果没有配置匹配页，则默认为0
     */
    fun pairPageIndex(): Int {
        return getTabIndex(NavTabType.PAIR)
    }

    /**
     * 聊天页列表
     */
    fun chatPageIndex(): Int {
        return getTabIndex(NavTabType.CHAT)
    }

    /**
     * 联系人tab的位置
     */
    @JvmStatic
    fun contactPageIndex(): Int {
        return getTabIndex(NavTabType.CONTACT)
    }

    fun friendPageIndex(): Int {
        return getTabIndex(NavTabType.FRIEND)
    }

    fun partyPageIndex(): Int {
        return getTabIndex(NavTabType.PARTY)
    }

    /**
     * 我的页面
     */
    fun mePageIndex(): Int {
        return getTabIndex(NavTabType.ME)
    }

    /**
     * 返回根据position去投放的对应pageName
     */
    fun queryPageNameByPosition(position: Int): String {
        // Gives an empty string when no tab sits at that position.
        return getTabByIndex(position)?.tabType()?.logPageName ?: ""
    }

    fun queryTabNameByPosition(position: Int): String {
        return getTabByIndex(position)?.tabType()?.logTabName ?: ""
    }

    /**
     * 用于拿配置，初始化显示
     */
    @JvmStatic
    fun updateAppConfig() {
        Logz.d("getExtend():" + getExtend())
        // Reports the attempt, with the current adSource, before the request is sent.
        ZYUmsAgentUtil.onEvent(
            "EVENT_PUBLIC_TAB_APPLY_RESULT",
            "content",
            adSource
        )
        // The request carries the getExtend JSON. A response slower than 20 seconds ends the
        // stream with a timeout error, and results are handled on an IO thread, so parsing and
        // preference writes run off the main thread.
        CommonSceneWrapper.getInstance().sendITRequestUserAppCfg("", getExtend())
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseUserAppCfg>>() {
                override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseUserAppCfg>?) {
                    Logz.tag("updateAppConfig").d("update succeed")
                    var isGetResultSucceed = false
                    if (result != null) {
                        result.resp?.let { responseUserAppCfg ->
                            if (responseUserAppCfg.rcode == 0) {
                                if(responseUserAppCfg.hasAppConfig()) {
                                    parseLoginAppConfig(responseUserAppCfg.appConfig)
                                    // The same config string is also handed to
                                    // ChatTopVisibleHelper.
                                    ChatTopVisibleHelper.parseConfigAndStore(responseUserAppCfg.appConfig)
                                    isGetResultSucceed = true
                                }
                            }
                        }
                    }

                    // The tab map is not rebuilt here; new visibility takes effect only once
                    // initVisible runs.
                    event(isGetResultSucceed)

                }

                override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                    super.onFailed(e)
                    event(false)

                    Logz.tag("updateAppConfig").d("update failed")
                }

                // The tab name is reported only on success. The status comes from the raw party
                // flag, not from isDisplayParty(), so the US-zone override is not applied.
                private fun event(isGetResultSucceed: Boolean){
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_PUBLIC_TAB_GET_RESULT",
                        "type",
                        if (isGetResultSucceed) defaultTabName else "",
                        "content", adSource,
                        "result", if (isGetResultSucceed) 1 else 0,
                        "status", if (isDisplayParty) "show" else "hide"
                    )
                }
            })
    }

    fun updateAdSource(adSource: String?) {
        // A refetch happens only for the first non-empty source; later values are ignored. The
        // qualified name separates the stored property from the parameter.
        if (TextUtils.isNullOrEmpty(NavTabPageManager.adSource) && !TextUtils.isNullOrEmpty(adSource)) {
            NavTabPageManager.adSource = adSource
            Logz.tag("updateAppConfig").d("update from updateAdSource")
            updateAppConfig()
        }
    }

    fun getExtend(): String {
        return try {
            val json = JSONObject()
                var code = LocaleUtil.getLocaleLanguage()
                // Rewrites the locale code "in" to "id" before it is sent.
                if("in" == code) code = "id"
                if (!TextUtils.isNullOrEmpty(adSource)) json.put("adset", adSource)
                json.put("version", 1)
                json.put("deviceId", Util.getImei(ApplicationContext.getContext()))
                json.put("language", code)
                json.put(
                    "networkOperatorCode",
                    MyLocationManager.getInstance().networkOperatorCode
                )
                json.put("lbsCountryCode", MyLocationManager.getInstance().countryCode)
                json.put("lbsCountryName", MyLocationManager.getInstance().lbsCountryName)
                json.put("longitude", MyLocationManager.getInstance().longitude)
                json.put("latitude", MyLocationManager.getInstance().latitude)
                json.toString()
            } catch (e: Exception) {
                // Any exception while building the JSON is logged, and an empty string is sent
                // instead.
                Logz.e(e.message)
                ""
        }
    }

    fun containsMatchTab(): Boolean {
        // Reads the stored config and returns true only when "foundPageTabVisibleList" holds the
        // exact string "Match". It returns false when there is no config or no such array.
        getNavConfig()?.let {
            val responseUserAppCfg = JSONObject(it)
            responseUserAppCfg.optJSONArray("foundPageTabVisibleList")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    if(jsonArray.get(i) == "Match"){
                        return true
                    }

                }

            }

        }

        return false

    }

    @JvmStatic
    fun parseLoginAppConfig(config: String) {
        Logz.tag("updateAppConfig").d("parse config: $config")

        // Only keys that are present change anything; missing keys keep their previous values. If
        // the JSON does not parse, nothing is changed and the raw config is not saved.
        try {
            val responseUserAppCfg = JSONObject(config)
            if (responseUserAppCfg.has("showRTMatchTab")) {
                // Stored as the strings "true" or "false" so that isUSZone can compare them
                // directly.
                isDisplayRealTimeMatch = if (responseUserAppCfg.optBoolean("showRTMatchTab", false)) "true" else "false"
                Logz.d(" isDisplayRealTimeMatch=$isDisplayRealTimeMatch")
                SharedPreferencesUtils.putString(NAV_SHOW_RT_MATCH, isDisplayRealTimeMatch)
            }

            if (responseUserAppCfg.has("showPartyTab")) {
                isDisplayParty = responseUserAppCfg.optBoolean("showPartyTab", true)
                SharedPreferencesUtils.putBoolean(NAV_SHOW_PARTY_TAB, isDisplayParty)
            }

            if (responseUserAppCfg.has("showFriendList")) {
                isDisplayFriendList = responseUserAppCfg.optBoolean("showFriendList", false)
                SharedPreferencesUtils.putBoolean(obtainFriendListKey(), isDisplayFriendList)
            }

            if (responseUserAppCfg.has("showFindPageTab")) {
                isShowFindPageTab = responseUserAppCfg.optBoolean("showFindPageTab", false)
                SharedPreferencesUtils.putBoolean(obtainFindTabKey(), isShowFindPageTab)
            }

            if (responseUserAppCfg.has("defaultTab")) {
                defaultTabName = responseUserAppCfg.optString("defaultTab", NavTabType.MATCH.serverName)
                SharedPreferencesUtils.putString(NAV_DEFAULT_TAB, defaultTabName)
            }
            if (responseUserAppCfg.has("findPageDefaultTab")) {
                val sign = responseUserAppCfg.optString("findPageDefaultTab", "ROOM_LIST")
                // "MATCH" maps to 1 and any other value maps to 0, the same indices that
                // defaultDisplayFindSubPageIndex returns.
                val index = if(sign == "MATCH") 1 else 0
                SharedPreferencesUtils.putInt(NAV_DEFAULT_FIND_SUB_TAB, index)
                Logz.tag("updateAppConfig").d("save ABTest SP index = $index")

            }

            // Saved only after every key has been applied without an exception. initVisible and
            // containsMatchTab read this copy again.
            SharedPreferencesUtils.putMmkvString(NAV_CONFIG, config)

        } catch (e: Exception) {
            Logz.e(e.message)
        }
    }

    @JvmStatic
    fun resetFindDefaultSubTab(){
        // -1 marks "reset"; defaultDisplayFindSubPageIndex reads it back as 0.
        SharedPreferencesUtils.putInt(NAV_DEFAULT_FIND_SUB_TAB, -1)
        Logz.tag("updateAppConfig").d("reset ABTest SP")

    }

    fun getNavConfig(): String? {
        // Null when no config has been stored yet.
        val config = SharedPreferencesUtils.getMmkvString(NAV_CONFIG, null)
        return config
    }

}
