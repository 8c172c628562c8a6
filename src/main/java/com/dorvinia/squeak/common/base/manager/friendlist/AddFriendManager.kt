/*
 * Sends friend requests through the user service scene, either from a target id and source type or
 * from an action JSON string. The JSON path requires a "scheme" that the router accepts. It then
 * parses "extraData" as a second, nested JSON string and takes "addFriendId" from it. A positive
 * id is sent with fromType 2, and the outcome is only logged.
 */
package com.dorvinia.squeak.common.base.manager.friendlist

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.action.RouterMaping
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

object AddFriendManager {
    /**
     * For input like {"scheme":…,"extraData":"{\"addFriendId\":\"123\"}"}, the result is
     * sendAddFriendScene(123, 2). Bad JSON, or a non-numeric id such as "abc" (which toLong
     * rejects), falls into the empty catch. In both cases nothing is sent and nothing is reported.
     */
    fun addFriendForExtra(action: String) {
        try {
            val jsonObject = JSONObject(action)
            if (jsonObject.has("scheme")) {
                val scheme = jsonObject.getString("scheme")
                if (RouterMaping.getInstance().isValid(scheme)) {
                    if (jsonObject.has("extraData") && !TextUtils.isNullOrEmpty(jsonObject.getString("extraData"))) {
                        val extraData = jsonObject.getString("extraData")
                        val extraDataJson = JSONObject(extraData)
                        if (extraDataJson.has("addFriendId")) {
                            val addFriendId = extraDataJson.optString("addFriendId", "0")
                            val parseLong = addFriendId.toLong()
                            // Ids of "0", the optString default, or negative ids parse but stop
                            // here.
                            if (parseLong > 0L) {
                                sendAddFriendScene(parseLong, 2)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    //申请加好友
    fun sendAddFriendScene(targetId: Long, fromType: Int) {
        ModuleServiceUtil
            .UserService
            .scene
            .sendITAddFriendScene(targetId, fromType)
            .asObservable()
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {
                // Calling super keeps the base observer's failure handling. The log line records
                // only the target id, not the error.
                override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                    super.onFailed(e)
                    Logz.d("AddFriend 失败 $targetId")
                }

                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>?) {
                    Logz.d("AddFriend 成功 $targetId")
                }
            })
    }
}
