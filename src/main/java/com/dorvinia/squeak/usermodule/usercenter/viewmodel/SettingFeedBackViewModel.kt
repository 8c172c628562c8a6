/*
 * Resolves two links for the settings screen from a JSON menu configuration: a feedback URL and a
 * help-and-feedback URL kept in mAiService. requestFeedbackInfo parses the cached menu string
 * first, then fetches fresh menus, caches them and re-parses both values on the main thread. Both
 * helpers read the "button" array, deserialize it to MenuButton objects and return the url of the
 * first button whose clickDataKey matches their key, ignoring case.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.bean.MenuButton
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SettingFeedBackViewModel(val app: Application) : AndroidViewModel(app) {
    private var mFeedbackScene: SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>>? = null

    /**
     * These are plain fields rather than LiveData: readers see whatever the latest parse set, and
     * a parse with no match sets null.
     */
    var mFeedbackUrl: String? = null
    var mAiService: String? = null

    /**
     * Matches the key "help&Feedback"; malformed JSON is logged and gives null, as does a list
     * without a match.
     */
    private fun handleAiService(
        menusStr: String
    ): String? {
        try {
            var buttonsStr = ""
            val menuObject = JSONObject(menusStr)
            // Without a "button" key the string stays empty, which yields no list, so the method
            // falls through to null.
            if (menuObject.has("button")) {
                buttonsStr =
                    menuObject.optString("button")
            }
            val list: List<MenuButton>? =
                Gson().fromJson(buttonsStr, object : TypeToken<ArrayList<MenuButton?>?>() {}.type)
            if (list != null && list.isNotEmpty()) {
                for (button in list) {
                    if (!TextUtils.isNullOrEmpty(button.clickDataKey)
                        && button.clickDataKey.equals("help&Feedback", ignoreCase = true)
                    ) {
                        return button.url
                    }
                }
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
        return null
    }

    /**
     * Same walk as handleAiService with the key "feedback", so "Feedback" also matches.
     */
    private fun handleFeedStr(
        menusStr: String
    ): String? {
        try {
            var buttonsStr = ""
            val menuObject = JSONObject(menusStr)
            if (menuObject.has("button")) {
                buttonsStr =
                    menuObject.optString("button")
            }
            val list: List<MenuButton>? =
                Gson().fromJson(buttonsStr, object : TypeToken<ArrayList<MenuButton?>?>() {}.type)
            if (list != null && list.isNotEmpty()) {
                for (button in list) {
                    if (!TextUtils.isNullOrEmpty(button.clickDataKey)
                        && button.clickDataKey.equals("feedback", ignoreCase = true)
                    ) {
                        return button.url
                    }
                }
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
        return null
    }


    fun requestFeedbackInfo(){
        // The cache gives a feedback URL before the reply arrives; mAiService is filled only from
        // the server.
        val menusStr = SharedPreferencesUtils.getMenusStr()
        if (!TextUtils.isNullOrEmpty(menusStr)) {
            mFeedbackUrl = handleFeedStr(menusStr)
        }
        mFeedbackScene = object : SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>>() {

            override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>?) {
                // A null result or a nonzero rcode leaves the cache and both fields as they were.
                if (result?.resp?.rcode == 0) {
                    try {
                        val menusStr = result.resp.menus
                        // Stored before parsing, so later cache reads see the newest menus even
                        // when no button matches.
                        SharedPreferencesUtils.setMenusStr(menusStr)
                        mFeedbackUrl = handleFeedStr(menusStr)
                        mAiService = handleAiService(menusStr)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
        // 发起网络请求
        CommonSceneWrapper.getInstance().sendITRequestHelperMenus()
            .asObservable().timeout(20, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mFeedbackScene!!)
    }




}
