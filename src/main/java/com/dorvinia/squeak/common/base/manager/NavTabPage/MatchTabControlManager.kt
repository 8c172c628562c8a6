/*
 * Decides which match-module tabs are shown, and which one starts selected. It draws on a server
 * config, a copy cached in shared preferences, or built-in defaults. Configs arrive through
 * setConfig, either directly or parsed from login app-config JSON by parseLoginAppConfig. update
 * then rebuilds the shared tab list and the selected tag. A config flagged isAF takes priority:
 * once one has been applied, later non-AF configs are only cached and never applied. The read
 * methods apply MatchModuleConfig.getDefault() when no config has arrived yet, so they can be
 * called before any setConfig.
 */
package com.dorvinia.squeak.common.base.manager.NavTabPage

import com.google.gson.Gson
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.SyncServerInfo.MatchModuleConfig
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

import org.json.JSONObject

object MatchTabControlManager {

    const val MATCHES = 0
    const val PICKS = 1
    const val LINK = 2

    /**
     * Tag values (MATCHES, PICKS, LINK) currently shown as tabs, where list position is tab
     * position; after any update it holds at least one entry.
     */
    private var matchModuleTagConfig: MutableList<Int> = mutableListOf()
    /**
     * Fallback tab list used when neither the server nor the cache yields a valid tag.
     */
    private var defaultMatchModuleTagConfig = arrayListOf(MATCHES, PICKS, )

    //选中的tab
    private var matchModuleSelected = 0

    /**
     * Set by the first setConfig; read methods check it to decide whether to load defaults first.
     */
    private var hasConfig = false
    // 是否已获取af数据
    private var hasConfigAF = false

    /**
     * Sent as the event content when an AF config is parsed; set through updateAdSource.
     */
    private var adSource:String? = ""

    /**
     * Stores the whole config as Gson JSON under NAV_MATCH_MODULE_CONFIG, the same key
     * getCacheMatchModuleConfig reads back.
     */
    private fun cacheMatchModuleConfig(matchModuleConfig: MatchModuleConfig) {
        val gsonText = Gson().toJson(matchModuleConfig)
        SharedPreferencesUtils.putString("NAV_MATCH_MODULE_CONFIG", gsonText)
        Logz.d("================== 缓存数据 %s", gsonText)
    }

    /**
     * Must run after the tab list is rebuilt, since it only accepts tags present in that list. It
     * tries the server defaultTag, then the cached defaultTag, then the first shown tab. Example:
     * tabs [2, 0], server defaultTag 1 and cached defaultTag 0 give 0.
     */
    private fun correctSelectedTab(matchModuleConfig: MatchModuleConfig): Int {
        Logz.d("更正选中的tab")
        // 首先处理服务器正常下发
        var selected = matchModuleConfig.defaultTag
        if (matchModuleTagConfig.contains(selected)){
            // 如果选中的tab在位置中，用服务下发的tag位置
            return selected
        }
        // 服务下发的没有命中，取本地
        var localConfig = getCacheMatchModuleConfig()
        selected = localConfig.defaultTag
        if (matchModuleTagConfig.contains(selected)){
            // 如果选中的tab在位置中，用本地配置tag位置
            return selected
        }
        // correctShowTabs never yields an empty list, so index 0 exists here.
        return matchModuleTagConfig[0]
    }

    /**
     * Takes the server tag list, or else the cached one, and drops values outside MATCHES..LINK.
     * It falls back to the default list whenever the chosen source is empty or filters to nothing.
     * Example: server tags [7] filter to [], so [MATCHES, PICKS] is shown.
     */
    private fun correctShowTabs(matchModuleConfig: MatchModuleConfig):List<Int>{
        var result = listOf<Int>()
        // 先取服务器下发，为空取缓存
        val list = matchModuleConfig.matchModuleTags
        if (list.isNullOrEmpty()){
            // 服务器下发为空，取本地配置
            val localConfig = getCacheMatchModuleConfig()
            val localList = localConfig.matchModuleTags
            if (localList.isNullOrEmpty()){
                // 本地也为空，取默认全部
                result = defaultMatchModuleTagConfig
            }else{
                Logz.d("correctShowTabs 从本地获取 获取数据非空",localConfig.matchModuleTags )
                result = filterTabs(localConfig.matchModuleTags)
                if (result.isNullOrEmpty()){
                    result = defaultMatchModuleTagConfig
                    Logz.d("correctShowTabs 过滤结果为空，展示所有tab %s ",result )
                }
            }
        }else{
            Logz.d("correctShowTabs 处理非空数据 %s ",matchModuleConfig.matchModuleTags)
            result = filterTabs(matchModuleConfig.matchModuleTags)
            if (result.isNullOrEmpty()){
                result = defaultMatchModuleTagConfig
                Logz.d("correctShowTabs 处理非空数据后还是结果为空，展示所有tab %s ",result )
            }
        }
        Logz.d("correctShowTabs 最终结果  %s ",result )
        return result
    }

    /**
     * Keeps values from MATCHES to LINK inclusive, preserving order and duplicates; for example,
     * [2, 5, 0] becomes [2, 0].
     */
    private fun filterTabs(matchModuleTagConfig: ArrayList<Int>): ArrayList<Int> {
        if (matchModuleTagConfig.isNullOrEmpty()) return matchModuleTagConfig

        val result = arrayListOf<Int>()
        matchModuleTagConfig.forEachIndexed { _, i ->
            if (i >= MATCHES && i <= LINK) {
                result.add(i)
            }
        }
        Logz.d("filterTabs result %s", result)
        return result
    }

    /**
     * Returns the default config when nothing is cached or when the cached JSON fails to parse.
     */
    private fun getCacheMatchModuleConfig(): MatchModuleConfig {
        val gsonText = SharedPreferencesUtils.getString("NAV_MATCH_MODULE_CONFIG", "")
        if (gsonText.isNullOrEmpty()) {
            return MatchModuleConfig.getDefault()
        }
        return try {
            Logz.d("================== 本地获取数据 %s", gsonText)
            Gson().fromJson<MatchModuleConfig>(
                gsonText,
                MatchModuleConfig::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            MatchModuleConfig.getDefault()
        }
    }

    /**
     * Clears and refills the shared list in place, then resolves the selected tag against the new
     * list, so this order matters.
     */
    private fun update(matchModuleConfig: MatchModuleConfig) {
        matchModuleTagConfig.clear()
        matchModuleTagConfig.addAll(correctShowTabs(matchModuleConfig))
        matchModuleSelected = correctSelectedTab(matchModuleConfig)
        Logz.d(
            "================== 最终选中的位置： %s \n配置信息： %s",
            matchModuleSelected,
            matchModuleConfig
        )
    }

    /**
     * Maps a tab position to its tag; positions past the end give MATCHES.
     */
    fun getFunctionByPosition(position: Int): Int {
        if (!hasConfig) {
            val defaultConfig = MatchModuleConfig.getDefault()
            setConfig(defaultConfig)
        }
        if (matchModuleTagConfig.size > position) {
            return matchModuleTagConfig[position]
        }
        return MATCHES
    }

    fun getFunctionCount(): Int {
        if (!hasConfig) {
            val defaultConfig = MatchModuleConfig.getDefault()
            setConfig(defaultConfig)
        }
        return matchModuleTagConfig.size
    }

    /**
     * 0 匹配，1 配对 2 连接
     * @param function 类型匹配
     */
    fun getFunctionName(function: Int): String {
        // Unknown values fall back to the match tab title.
        return when (function) {
            MATCHES -> {
                ResUtil.getString(R.string.tab_match)
            }
            PICKS -> {
                ResUtil.getString(R.string.tab_picks)
            }
            LINK -> {
                ResUtil.getString(R.string.tab_meet)
            }
            else -> ResUtil.getString(R.string.tab_match)
        }
    }

    /**
     * Returns the position of the selected tab, not its tag; after an update, the selected tag is
     * always in the list.
     */
    fun getMatchModuleSelected(): Int {
        // 都没有拿到配置，用默认
        if (!hasConfig) {
            Logz.d("getMatchModuleSelected no config")
            val defaultConfig = MatchModuleConfig.getDefault()
            setConfig(defaultConfig)
        }
        // Until an AF config arrives, every call reports the current selection as an event with
        // empty content.
        if (!hasConfigAF) {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_TAB_MATCH_GET_RESULT",
                    "type",
                    getTabName(matchModuleSelected),
                    "content",
                    ""
            )
        }

        return matchModuleTagConfig.indexOf(matchModuleSelected)
    }

    /**
     * 获取该模块作为tab在当前展示的tab中的位置
     */
    fun getTabIndex(tabIndex: Int): Int {
        // Gives -1 when the tag is not among the shown tabs.
        return if (matchModuleTagConfig.contains(tabIndex)) {
            matchModuleTagConfig.indexOf(tabIndex)
        } else {
            -1
        }
    }

    /**
     * Applies the matchModuleConfig field only when it is a non-empty string. The parsed config is
     * forced to AF so that it overrides others, and its default tag is then reported with
     * adSource. Parse failures are printed and skip the update.
     */
    fun parseLoginAppConfig(config: String) {
        try {
            val jsonObject = JSONObject(config)
            if (jsonObject.has("matchModuleConfig")) {
                val moduleConfig = jsonObject.optString("matchModuleConfig", "")
                if (!TextUtils.isEmpty(moduleConfig)) {
                    Logz.d("matchModuleConfig af %s", moduleConfig)
                    val matchModuleConfig =
                        Gson().fromJson<MatchModuleConfig>(
                            moduleConfig,
                            MatchModuleConfig::class.java
                        )
                    matchModuleConfig.isAF = true
                    setConfig(matchModuleConfig)
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_PUBLIC_TAB_MATCH_GET_RESULT",
                            "type",
                            getTabName(matchModuleConfig.defaultTag),
                            "content",
                            adSource
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setConfig(matchModuleConfig: MatchModuleConfig) {
        Logz.d("================== setConfig ================== %s", matchModuleConfig)
        hasConfig = true
        // AF configs are applied but not cached on this path.
        if (matchModuleConfig.isAF) {
            update(matchModuleConfig)
            // 和确保af的东西优先级最高，其他非af均不用更新
            hasConfigAF = true
        } else if (hasConfigAF) {
            // 已经配置af的东西了，无需更新，只缓存
            cacheMatchModuleConfig(matchModuleConfig)
            // Skips update so the AF-derived tabs and selection stay in effect.
            return
        } else {
            // 配置不是af的东西，看需不需要缓存
            if (matchModuleConfig.isNeedCache) {
                cacheMatchModuleConfig(matchModuleConfig)
            }
            // 更新数据
            update(matchModuleConfig)
        }
    }

    fun updateAdSource(adSource: String?) {
        this.adSource = adSource
    }


    /**
     * Event label for a tag; unknown tags give an empty string.
     */
    private fun getTabName(selected: Int):String{
        return when(selected){
            MATCHES -> "MATCHES"
            PICKS -> "PICKS"
            LINK -> "LINK"
            else -> ""
        }
    }
}
