/*
 * Holds party-wide settings taken from the server's global config. getPartyCommonConfig requests
 * that config on the io scheduler and caches the raw JSON in SharedPreferences. It then fills the
 * greeting list, feature flags, preview GIF list and YouTube config, and hands a Gson-parsed copy
 * to SyncPartyGlobalConfigManager. getRandomGreetings rebuilds greetings from the cached JSON when
 * memory is empty, so greetings can appear before a fetch completes. A change to the preview GIF
 * list is announced through an EventBus event.
 */
package com.dorvinia.squeak.live.common.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.event.PartyPreviewGifUpdateEvent
import com.dorvinia.squeak.common.base.bean.SyncPartyGlobalConfig
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.SyncPartyGlobalConfigManager
import com.dorvinia.squeak.live.bean.PreviewRoomCardGifBean
import com.dorvinia.squeak.live.bean.YouTubeConfigBean
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

object PartyCommonConfigManager {
    /**
     * Despite its name, this key stores the whole config JSON. buildWelcomeGreetings extracts the
     * greeting array from it again on each reload.
     */
    private const val KEY_WELCOME_GREETINGS = "KEY_WELCOME_GREETINGS"
    private const val KEY_AUDIENCE_MODE = "KEY_AUDIENCE_MODE"

    /**
     * Replaced as a whole by buildWelcomeGreetings and emptied by clearRandomGreetings.
     * getRandomGreetings and hasRandomWelcomePrompt both read it.
     */
    private val welcomeGreetings = ArrayList<String>()

    var isGameTagShow: Boolean = false /*是否显示游戏模式标签，不显示时就连按钮入口都没有*/
    /**
     * lateinit: reading this before a successful fetch throws
     * UninitializedPropertyAccessException.
     */
    lateinit var partyConfigJsonResult: String
    var gameTagText: String = ""/*游戏模式标签文案*/
    var isRealNameEnable: Boolean = false /*是否需要实名认证*/
    var allowRandomRoomKickMember: Boolean = false /*随机房语聊房号是否允许踢人*/
    var enableAudienceMode = false;
    /**
     * Stays null until a non-empty previewPartyGif value parses, and a later empty value keeps the
     * previous list.
     */
    private var partyPreviewGifList: List<PreviewRoomCardGifBean>? = null
    var youTubeConfig: YouTubeConfigBean? = null

    /**
     * 欢迎语配置
     */
    private fun buildWelcomeGreetings(configJson: String) {
        // The list is cleared and refilled only for non-empty input, so an empty cache string
        // leaves the current greetings untouched.
        if (!configJson.isNullOrEmpty()) {
            welcomeGreetings.clear()
            configJson.let {
                val jsonObject = JSONObject(it)
                val welcomeGreetingsArray =
                    JSONArray(jsonObject.optString("welcomeGreetings", ""))

                if (welcomeGreetingsArray.length() > 0) {
                    for (index in 0 until welcomeGreetingsArray.length()) {
                        welcomeGreetings.add(welcomeGreetingsArray.optString(index, ""))
                    }
                }
            }
        }
    }


    private fun parsePartyPreviewBg(previewPartyGifStr: String) {
        // The event is posted only after a successful parse, so listeners that call
        // getPartyPreviewGif read the new list.
        if (previewPartyGifStr != "") {
            try {
                partyPreviewGifList = Gson().fromJson(
                    previewPartyGifStr,
                    object : TypeToken<List<PreviewRoomCardGifBean?>?>() {}.type
                )
                EventBus.getDefault().post(PartyPreviewGifUpdateEvent())
            } catch (t: Throwable) {
                Logz.tag("parsePartyPreviewBg").e(t)
            }
        }
    }

    /**
     * 清空缓存的随机欢迎语
     */
    fun clearRandomGreetings() {
        // Both the cache and memory are emptied. After this, getRandomGreetings finds "" in the
        // cache, skips the rebuild and returns "".
        SharedPreferencesUtils.putString(KEY_WELCOME_GREETINGS, "")
        welcomeGreetings.clear()
    }

    /**
     * 获取房间的配置信息
     */
    fun getPartyCommonConfig() {
        // The request is sent with argument 0, and callbacks run on an io thread. onFailed does
        // nothing, so a failed request keeps all previously loaded values.
        PartySceneWrapper.getInstance()
            .requestGetPartyGlobalConfig(0)
            .asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object :
                SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetGlobalConfig>>() {
                override fun onSucceed(resp: SceneResult<ZYPartyBusinessPtlbuf.ResponseGetGlobalConfig>) {
                    if (resp?.resp != null) {
                        // Only a response with rcode 0 updates any state.
                        if (resp.resp!!.rcode == 0) {
                            try {
                                val configJson = resp.resp?.configJson ?: ""
                                Logz.tag("PartyCommonConfigManager").d("configJson : $configJson")
                                // The raw JSON is cached before any parsing, so it survives a
                                // later exception in this block and can still feed
                                // getRandomGreetings.
                                SharedPreferencesUtils.putString(KEY_WELCOME_GREETINGS, configJson)
                                buildWelcomeGreetings(configJson)

                                val config: SyncPartyGlobalConfig =
                                    Gson().fromJson(
                                        configJson,
                                        SyncPartyGlobalConfig::class.java
                                    )
                                SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig = config

                                partyConfigJsonResult = resp.resp!!.configJson

                                if (!TextUtils.isEmpty(partyConfigJsonResult)) {
                                    val jsonObject = JSONObject(configJson)
                                    val gameModeSetting = jsonObject.optJSONObject("gameModeSetting")
                                    gameModeSetting?.let {
                                        isGameTagShow = gameModeSetting.optBoolean("enable")
                                        gameTagText = gameModeSetting.optString("label")
                                    }
                                    isRealNameEnable = jsonObject.optBoolean("openCheckPartyAuthority", false)
                                    allowRandomRoomKickMember = jsonObject.optBoolean("allowRandomRoomKickMember", false)
                                    enableAudienceMode = jsonObject.optBoolean("enableAudienceMode", false)
                                    val previewPartyGif = jsonObject.optString("previewPartyGif", "")
                                    parsePartyPreviewBg(previewPartyGif)
                                    SharedPreferencesUtils.putBoolean(KEY_AUDIENCE_MODE, enableAudienceMode)
                                    // Parsed as (length ?: 0) > 0, so youTubeConfig is only
                                    // replaced when the field is non-empty. A config without it
                                    // keeps the old value.
                                    if (jsonObject.optString("youtubeUrlConfig")?.length ?: 0 > 0) {
                                        youTubeConfig = Gson().fromJson(jsonObject.optString("youtubeUrlConfig"), YouTubeConfigBean::class.java)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onFailed(e: BaseSceneWrapper.SceneException) {

                }
            })

    }

    /**
     * The first list item whose subPartyMode equals subType decides the result. For subType 1
     * (ROOM_MODE_GAME), the urlConfig entry with a matching gameId is used, and the search moves
     * on to later items if none matches. For example, gameId 7 with entries for 3 and 7 returns
     * the url of the entry for 7. The result is null when the list is not loaded or nothing
     * matches.
     */
    fun getPartyPreviewGif(subType: Int, gameId: Long): String? {
        partyPreviewGifList?.let {
            for (item in it) {
                if (subType == item.subPartyMode) {
                    if (subType == 1) {
                        item.urlConfig.firstOrNull { config -> config.gameId == gameId }?.let { config ->
                            return config.url
                        }
                    } else {
                        return item.url
                    }
                }
            }
        }
        return null
    }

    /**
     * 随机获取欢迎语
     */
    fun getRandomGreetings(): String {
        // Lazy reload from the cached config JSON, for example when this is called before any
        // fetch has succeeded.
        if (welcomeGreetings.size == 0) {
            val cacheWelcomeGreetings = SharedPreferencesUtils.getString(KEY_WELCOME_GREETINGS, "")
            buildWelcomeGreetings(cacheWelcomeGreetings)
        }

        if (welcomeGreetings.size > 0) {
            // Math.random() is in [0, 1), so the product stays below size. For example, 3
            // greetings and 0.8 give 2.4, which selects index 2.
            val index = Math.random() * welcomeGreetings.size
            return welcomeGreetings[index.toInt() % welcomeGreetings.size]
        }

        return ""
    }

    /**
     * 是否有欢迎语
     */
    fun hasRandomWelcomePrompt(): Boolean {
        // Checks only the in-memory list. Unlike getRandomGreetings, it does not reload from the
        // cache, so it returns false before a load.
        return welcomeGreetings.size > 0
    }
}
