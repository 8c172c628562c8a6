/*
 * Routes chat deep-link schemes and builds the JSON payloads for share-callback deep links.
 * checkGroupSpaceStatus intercepts the private and group chat schemes. If a chat page is already
 * on top, it suppresses navigation. For group chat, it fetches group info asynchronously and opens
 * the group info, group chat or group space page based on group and user status, reporting and
 * clearing any pending invite report in InviteGroupSpaceData. The generate functions nest:
 * generateSubAction builds the scheme JSON, generateDeepLinkAction embeds it as a string under a
 * jump action, and generateDeepLinkPath URL-encodes that into a sharecallback query.
 */
package com.dorvinia.squeak.common.base.router.module.action

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import org.json.JSONException
import org.json.JSONObject

object RouterHelper {


    /**
     * 处理私聊/群聊跳转：当前已在聊天页时不跳转；群聊按群状态跳转。返回是否已处理。
     */
    @JvmStatic
    fun checkGroupSpaceStatus(context: Context, scheme: String, extraData: JSONObject?): Boolean {
        // Any other scheme skips all of this and returns false.
        if ((scheme.contentEquals("user/privateChatPage") || scheme.contentEquals("user/groupChatPage"))) {
            val topActivity = ActivityTaskManager.getInstance().topActivity
            // Chat pages are matched by fully qualified class name, so a chat scheme arriving
            // while either chat page is on top is swallowed and reported as handled.
            if (null != topActivity && (topActivity.javaClass.name == "com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity" || topActivity.javaClass.name == "com.dorvinia.squeak.im.im.view.activitys.GroupChatActivity")) {
                DebugUtil.toast("当前处于私聊页面，不进行跳转")
                Logz.d("当前处于私聊页面，不进行跳转")
                return true
            }

            // A private chat scheme with no chat page on top reaches the final return false.
            if (scheme.contentEquals("user/groupChatPage")) {
                val groupId = extraData?.optString("groupId") ?: ""
                var source = extraData?.optString("source")
                // optString yields an empty string for a missing key, so both a missing and an
                // empty source fall back to "push".
                if (source.isNullOrEmpty()) source = "push"
                // Membership is read before the request, so the report reflects the state when the
                // link was handled.
                val isJoinedGroupSpace = ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()
                // The request is asynchronous, and true is returned at once whatever the outcome;
                // on error or a non-zero rcode the callback never runs and nothing opens.
                requestGroupInfo(groupId.toLong()) {
                    // Status 0 or 2 opens the info page with a "no longer exists" toast, and 1
                    // depends on the user's status; any other status does nothing.
                    when (it.group.status) {
                        0, 2 -> {//跳转群info页面
                            // Clearing the flag right after reporting sends the report at most
                            // once. It uses the stored invite ids, not the groupId from extraData.
                            if (InviteGroupSpaceData.isNeedReport) {
                                ModuleServiceUtil.IMService.invite.onClickGroupNotificationEvent(InviteGroupSpaceData.groupID, InviteGroupSpaceData.partyId, InviteGroupSpaceData.inviteUserId, if (isJoinedGroupSpace) 1 else 0)
                                InviteGroupSpaceData.isNeedReport = false
                            }
                            NavActivityUtils.startGroupInfoActivity(context, groupId.toLong(), source)
                            com.dorvinia.squeak.common.R.string.该群空间已不存在.asString().toast()
                        }
                        1 -> {
                            // Only userStatus 2 leads to the chat page; any other value opens the
                            // info page with a "not joined" toast.
                            if (it.userStatus != 2) {//跳转群info页面
                                if (InviteGroupSpaceData.isNeedReport) {
                                    ModuleServiceUtil.IMService.invite.onClickGroupNotificationEvent(InviteGroupSpaceData.groupID, InviteGroupSpaceData.partyId, InviteGroupSpaceData.inviteUserId, if (isJoinedGroupSpace) 1 else 0)
                                    InviteGroupSpaceData.isNeedReport = false
                                }
                                NavActivityUtils.startGroupInfoActivity(context, groupId.toLong(), source)
                                com.dorvinia.squeak.common.R.string.您暂未加入该群.asString().toast()
                            } else {//跳转群聊页面
                                if (InviteGroupSpaceData.isNeedReport) {
                                    ModuleServiceUtil.IMService.invite.onClickGroupNotificationEvent(InviteGroupSpaceData.groupID, InviteGroupSpaceData.partyId, InviteGroupSpaceData.inviteUserId, if (isJoinedGroupSpace) 1 else 0)
                                    InviteGroupSpaceData.isNeedReport = false
                                }
                                // topActivity was captured before the request and may have been
                                // destroyed by callback time. A live GroupSpaceActivity on top is
                                // backed out of before the target page opens.
                                topActivity?.let { activity ->
                                    if (!activity.isDestroyed) {
                                        if (activity.javaClass.name == "com.dorvinia.squeak.live.groupspace.activity.GroupSpaceActivity") {
                                            if (groupId.toLong() != ModuleServiceUtil.LiveService.moduleKt.getGroupSpaceGroupId()) {
                                                activity.onBackPressed()
                                            } else {
                                                activity.onBackPressed()
                                            }
                                        }
                                    }
                                }
                                // optInt gives 0 for a missing key and a null extraData compares
                                // unequal, so only pageType 1 opens the group space; everything
                                // else opens group chat.
                                if (extraData?.optInt("pageType") == 1) {
                                    NavActivityUtils.startGroupSpaceActivity(context, groupId.toLong(), source, 0)
                                } else {
                                    NavActivityUtils.startGroupChatActivity(context, groupId.toLong(), source)
                                }
                            }
                        }
                        else -> Unit
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Invokes result only with a built response whose rcode is 0; errors are ignored.
     */
    private fun requestGroupInfo(groupId: Long, result: (ZYGroupBusinessPtlbuf.ResponseGroupInfo) -> Unit) {
        commonRequest<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder?>(
                onRequest = {
                    CommonSceneWrapperKT.requestGroupInfo(groupId)
                },
                onError = { },
                onSuccess = { response ->
                    if (response != null && response.rcode == 0) {
                        val info = response.build()
                        result.invoke(info)
                    }
                }
        )
    }


    @Throws(JSONException::class)
    fun generateDeepLinkPath(scheme: String, extraPrams: (MutableMap<String, Any?>.() -> Unit)?): String {
        // For example, scheme "a" with no params becomes the encoded form of
        // {"type":"jump","action":"{\"type\":6,\"scheme\":\"a\",\"extraData\":{}}"}.
        return "sharecallback?action=${Uri.encode(generateDeepLinkAction(scheme, extraPrams))}"
    }

    @Throws(JSONException::class)
    fun generateDeepLinkAction(scheme: String, extraPrams: (MutableMap<String, Any?>.() -> Unit)?): String {
        val json = JSONObject()
        json.put("type", "jump")
        // The inner action is stored as a JSON string, not a nested object, so a reader must parse
        // it a second time.
        json.put("action", generateSubAction(scheme, extraPrams))
        return json.toString()
    }

    @Throws(JSONException::class)
    fun generateSubAction(scheme: String, extraPrams: (MutableMap<String, Any?>.() -> Unit)?): String {
        val json = JSONObject()
        json.put("type", 6)
        json.put("scheme", scheme)
        val extraJson = JSONObject()
        // A null builder still yields an empty extraData object.
        if (null != extraPrams) {
            try {
                val map = HashMap<String, Any?>()
                // The builder fills a fresh HashMap, so key order in extraData is not fixed;
                // org.json drops keys put with a null value.
                extraPrams.invoke(map)
                map.forEach {
                    extraJson.put(it.key, it.value)
                }
            } catch (e: Throwable) {
                Logz.tag("generateDeepLink").e(e)
            }
        }
        json.put("extraData", extraJson)
        return json.toString()
    }
}
