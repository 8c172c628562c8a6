/*
 * Finds the feedback page URL inside a helper-menus JSON string. That string comes from
 * SharedPreferences, or, when nothing is cached, from a network request whose reply is then
 * cached. mFeedbackUri holds the whole raw menus string, not a URL. getFeedbackUrl parses it on
 * each call; when nothing usable is there, it starts requestFeedbackUrl and returns null so that a
 * later call can succeed.
 */
package com.dorvinia.squeak.live.meet.block.blockFeedback.viewmodel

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

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class MeetFeedbackViewModel(application: Application) : AndroidViewModel(application) {

    private var mFeedbackUri: String? = null
    private var feedbackObserver: SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>>? = null

    /**
     * Reads the "button" field as a JSON array string and returns the url of the first button
     * whose clickDataKey is "feedback". A missing field gives an empty string, which Gson parses
     * to null, so the result is null. Malformed JSON is logged and also yields null.
     */
    private fun handleFeedStr(menusStr: String): String? {
        try {
            val jsonObject = JSONObject(menusStr)
            val buttonStr = if (jsonObject.has("button")) jsonObject.optString("button") else ""
            val bs = Gson().fromJson<List<MenuButton>>(buttonStr, object : TypeToken<ArrayList<MenuButton>>() {}.type)
            if (!bs.isNullOrEmpty()) {
                for (menuButton in bs) {
                    if (!TextUtils.isNullOrEmpty(menuButton.clickDataKey) && menuButton.clickDataKey == "feedback") {
                        return menuButton.url
                    }
                }
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
        return null
    }

    fun getFeedbackUrl(): String? {
        mFeedbackUri?.let {
            // handleFeedStr runs twice on the same input, once to test and once to return the
            // value.
            return if (!TextUtils.isNullOrEmpty(handleFeedStr(it))) {
                handleFeedStr(it)
            } else {
                requestFeedbackUrl()
                null
            }
        }
        requestFeedbackUrl()
        return null
    }

    fun requestFeedbackUrl() {
        val cacheMenusStr = SharedPreferencesUtils.getMenusStr()
        // A non-empty cached string is taken as it is and no network request is made.
        if (!TextUtils.isNullOrEmpty(cacheMenusStr)) {
            mFeedbackUri = cacheMenusStr
            return
        }
        // The observer of any earlier pending request is dropped, so only the newest reply can
        // write the fields.
        feedbackObserver?.unSubscribe()
        feedbackObserver = object : SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>>() {
            override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseHelperMenus>?) {
                // In the network path, only a reply with rcode 0 and non-null menus is cached and
                // stored, so an error, another rcode or the 30-second timeout leaves the previous
                // value in place.
                if (result != null && result.resp != null && result.resp.rcode == 0) {
                    result.resp?.let {
                        if (it.menus != null) {
                            SharedPreferencesUtils.setMenusStr(it.menus)
                            mFeedbackUri = it.menus
                        }
                    }
                }
            }
        }
        CommonSceneWrapper.getInstance().sendITRequestHelperMenus()
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { feedbackObserver?.unSubscribe() }
                .subscribe(feedbackObserver!!)
    }
}
