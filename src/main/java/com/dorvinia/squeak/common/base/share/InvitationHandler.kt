/*
 * Routes invitation actions that arrive from outside the app (clipboard text, AppsFlyer deep links
 * and scheme extras) into in-app handling: attribution reporting, a server-chosen route, a room
 * invite dialog or a local redirect. An action that cannot run yet is kept in the singleton's
 * shared fields and replayed later. The lifecycle callbacks registered by init track the current
 * activity and the started-activity count, and use them to decide when to read the clipboard or
 * replay a deferred action. handleExtraData is the common path: it starts the async attribution
 * request and redirects at once for types that are neither room nor group. reset clears the invite
 * flags between sessions.
 */
package com.dorvinia.squeak.common.base.share

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.kotlin.safeShow
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.js.UpdateWebViewActivity
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.router.module.action.RouterHelper
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.share.viewmodel.InviteHandlerViewModel
import com.dorvinia.squeak.common.base.share.widget.Reason
import com.dorvinia.squeak.common.base.share.widget.RoomInviteDialog
import com.dorvinia.squeak.common.base.utils.ClipboardHelper
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/*
* 分享邀请、拉起设置
*/
object InvitationHandler {

    const val TAG = "InvitationHandler"

    /**
     * Becomes true once the main activity has resumed or a scheme was handled; while false, every
     * activity resume reads the clipboard.
     */
    private var isFirstChecked = false;
    /**
     * Set when an action was held back because the user was not logged in or an
     * UpdateWebViewActivity was showing; the next resume of any other activity replays
     * inviteAction and clears this flag.
     */
    private var isUpdateIntercepted = false;
    private var isMainActivityResumed = false;
    /**
     * Turns true for share types 1 to 4 and stays true until reset.
     */
    var hasRoomInviteAction: Boolean = false
        private set

    /**
     * Pending invite action as the raw outer JSON string, waiting for login, main resume or an
     * intercept replay.
     */
    var inviteAction: String? = null;
    /**
     * getSavedInviteAction prefers this over inviteAction; checkScheme clears it whatever the
     * outcome.
     */
    var schemeInviteAction: String? = null;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so on resume it is 1 when the
     * resumed activity is the only started one, for example after the app returns from the
     * background.
     */
    private var startedActivityCount: Int = 0
    /**
     * A soft reference, so the singleton does not hold the activity strongly; get() may return
     * null.
     */
    private var currentActivityRef: SoftReference<Activity>? = null

    /**
     * Synchronized because both the clipboard callback and the lifecycle replays call it. The
     * action is nested, as in
     * {"action":"{\"scheme\":\"user/inviteGateway\",\"extraData\":{...}}"}: the action value is
     * itself a JSON string that is parsed again. A missing key gives an empty string, which fails
     * to parse and ends in the catch, returning false.
     */
    @Synchronized
    fun handleInviteAction(context: Activity, action: String): Boolean {
        Logz.tag(TAG).d("handleInviteAction start")
        if (action.isEmpty()) {
            return false
        }
        val activity = context as? AppCompatActivity
        if (activity == null) {
            return false
        }
        try {
            val actionObj = JSONObject(action).optString("action") ?: return false
            val scheme = JSONObject(actionObj).optString("scheme") ?: return false

            if (scheme != "user/inviteGateway") {
                return false
            }
            // In an update screen or when logged out, the action is stored instead, and
            // onActivityResumed replays it later.
            if (context !is UpdateWebViewActivity && isLogin()) {
                return activity.handleExtraData(JSONObject(actionObj).optJSONObject("extraData") ?: return false, false)
            } else {
                isUpdateIntercepted = true
                inviteAction = action
                return false
            }
        } catch (t: Throwable) {

        }
        return false
    }


    /**
     * Parses the same nested shape as handleInviteAction and only raises the room flag; any parse
     * error is ignored.
     */
    private fun checkHasRoomInviteAction(action: String) {
        Logz.tag(TAG).e("checkHasRoomInviteAction $action")
        try {
            val actionObj = JSONObject(action).optString("action") ?: return
            val scheme = JSONObject(actionObj).optString("scheme") ?: return
            if (scheme != "user/inviteGateway") {
                return
            }
            JSONObject(actionObj).optJSONObject("extraData")?.let {
                checkHasRoomInviteAction(it)
            }

        } catch (t: Throwable) {

        }
    }

    /**
     * A missing shareType defaults to 0, which leaves the flag unchanged; 1 to 4 are the same
     * values isRoomType accepts.
     */
    private fun checkHasRoomInviteAction(extraData: JSONObject) {
        val shareType = extraData.optInt("shareType", 0)
        if (shareType == 1 || shareType == 2
                || shareType == 3 || shareType == 4) {
            Logz.tag(TAG).e("checkHasRoomInviteAction final")
            hasRoomInviteAction = true
        }
    }


    /**
     * Exact string match against the pending action, so a differently formatted copy of the same
     * JSON does not match.
     */
    fun checkSavedAction(action: String): Boolean {
        return inviteAction == action
    }

    /**
     * Returns true as soon as shareType is present, before the async attribution request finishes.
     * For shareType 6, handleAttr is launched and the redirect runs immediately. For shareType 2,
     * no redirect happens, and the coroutine later chooses between the server route and the
     * dialog.
     */
    private fun AppCompatActivity.handleExtraData(extraData: JSONObject, fromScheme: Boolean): Boolean {
        Logz.tag(TAG).d("handleExtraData $extraData")
        /** 0x5815 请求弹框信息 */
        val shareType = extraData.optInt("shareType", -1)
        if (shareType == -1) {
            return false
        }
        handleAttr(shareType, extraData, fromScheme)   //0x5815获取弹框信息
        if (!isRoomType(shareType) && !isGroupType(shareType)) {
            val redirectRouter = generateRedirectRouter(extraData)

            redirectRouter?.let {
                if (!RouterManager.getInstance().isJumpLimit(redirectRouter)) {
                    RouterManager.getInstance().handleActionString(this, redirectRouter)
                }
            }
        }
        Logz.tag(TAG).d("extraData $extraData")
        return true
    }

    /**
     * Every key of extraData is copied into the sub-action parameters, and null values become
     * empty strings. A missing redirectScheme arrives as an empty string, not null.
     */
    private fun generateRedirectRouter(extraData: JSONObject): String? {
        val serverRedirectScheme = extraData.optString("redirectScheme") ?: return null
        val redirectRouter = RouterHelper.generateSubAction(serverRedirectScheme) {
            extraData.keys().forEach {
                val valueString: Any = extraData.opt(it) ?: ""
                this[it] = valueString
            }
        }
        return redirectRouter
    }

    /**
     * Maps the share type to the id sent with the attribution request: partyId for 1 to 4, groupId
     * for 5, trendId for 6, otherwise 0. A missing key also yields 0.
     */
    private fun getBusinessId(shareType: Int, extraData: JSONObject): Long {
        return when {
            isRoomType(shareType) -> getRoomOriginPartyId(extraData)
            isGroupType(shareType) -> extraData.optLong("groupId")
            shareType == 6 -> extraData.optLong("trendId")
            else -> 0L
        }
    }

    /**
     * 拉起APP弹框相关信息处理 0x5815
     */
    private fun AppCompatActivity.handleAttr(shareType: Int, extraData: JSONObject, fromScheme: Boolean) {
        // Shares the current user made are skipped; a missing shareFromUserId defaults to -1,
        // which does not match a real session uid.
        val shareFromUserId = extraData.optLong("shareFromUserId", -1)
        if (shareFromUserId == ZySessionDbHelper.getSession().sessionUid) {
            return
        }
        // The ViewModel, and with it this coroutine, is scoped to the activity, so the work is
        // cancelled when the activity is destroyed.
        val viewModel = ViewModelProvider(this).get(InviteHandlerViewModel::class.java)
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            val shareLinkTypeId = extraData.optLong("shareLinkTypeId", -1)
            val businessId = getBusinessId(shareType, extraData)
            Logz.tag(TAG).d("handleExtraData 请求弹框信息接口0x5815 " +
                    "开始 shareType $shareType, businessId:$businessId")
            val (isSuccess, inviteShareInfo) = viewModel.reportInviteAttr(shareLinkTypeId, shareFromUserId, shareType, businessId)
            Logz.tag(TAG).d("handleExtraData 请求弹框信息接口0x5815 isSuccess" +
                    " $isSuccess, type:${inviteShareInfo?.type},route:${inviteShareInfo?.route}")
            /**
             * 未获取到服务端返回的拉取APP弹框数据，无法处理，上报点击分享链接事件提示拉起失败触达，并进行toast提示
             */
            if (!isActive) {
                return@launch
            }
            // Only a room invite from a scheme reports and toasts a missing response; the same
            // condition for other sources returns silently below.
            if (inviteShareInfo == null && isRoomType(shareType) && fromScheme) {
                reportOpenApp(extraData, Reason.NET_ERROR.logValue)
                ToastUitls.showShortToast(R.string.net_error)
            }
            if (!isSuccess || inviteShareInfo == null) {; return@launch }
            /**
             * 服务端下发路由跳转
             */
            val finalRouter = inviteShareInfo.route
            // A server-sent route takes priority, and the room dialog is shown only when the route
            // is empty.
            if (finalRouter.isNotEmpty()) {
                RouterManager.getInstance().handlePushString(this@handleAttr, finalRouter)
                return@launch
            }
            /**
             * 服务端下发路由为空-显示房间弹框
             */
            if (isRoomType(shareType)) {
                val roomInviteInfo = inviteShareInfo.userInfo
                handleRoomInvite(roomInviteInfo, extraData, fromScheme)
            }
        }
    }


    /**
     * 拉起APP弹框信息，处理房间邀请
     */
    private suspend fun AppCompatActivity.handleRoomInvite(dialogInfo: String, extraData: JSONObject, fromScheme: Boolean) {
        // A scheme invite checks and joins directly, and the result is reported as an app open.
        // Otherwise the pre_prompt callback is the one set while canJoinRoom runs. It is swapped
        // for confirm_pop only when joining is allowed, before the dialog is shown.
        val originPartyId = getRoomOriginPartyId(extraData)
        if (fromScheme) {
            Logz.tag(TAG).d("handleExtraData 请求弹框信息接口0x5815回来 scheme进来")
            val roomInviteDialog = RoomInviteDialog(this, dialogInfo, originPartyId)
            roomInviteDialog.onResultCallback = { reason, _, _ ->
                reportOpenApp(extraData, reason.logValue)
            }
            roomInviteDialog.checkAndJoinRoom(true)
        } else {
            Logz.tag(TAG).d("handleExtraData 请求弹框信息接口0x5815回来 af或剪贴板进来")
            val roomInviteDialog = RoomInviteDialog(this, dialogInfo, originPartyId)
            roomInviteDialog.onResultCallback = { reason, partyId, partyTopic ->
                reportJoinRoomResult(extraData, reason == Reason.SUCCESS, reason.logValue, partyTopic, partyId, "pre_prompt")
            }
            val (canJoinRoom, _) = roomInviteDialog.canJoinRoom()
            if (canJoinRoom) {
                roomInviteDialog.onResultCallback = { reason, partyId, partyTopic ->
                    reportJoinRoomResult(extraData, reason == Reason.SUCCESS, reason.logValue, partyTopic, partyId,
                            "confirm_pop")
                }
                roomInviteDialog.window?.setType(1)
                roomInviteDialog.safeShow()
            }
        }

    }

    /**
     * Depends on init having recorded a resumed activity; with none, or with a finishing or
     * destroyed one, it returns false and leaves schemeInviteAction as it was.
     */
    fun checkScheme(extraData: JSONObject): Boolean {
        val activity = currentActivityRef?.get() as? AppCompatActivity ?: return false
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        val handleExtraData = activity.handleExtraData(extraData, true)
        schemeInviteAction = null
        // On success, the pending clipboard action is dropped so it cannot run a second time, and
        // the first check counts as done.
        if (handleExtraData) {
            checkHasRoomInviteAction(extraData)
            inviteAction = null
            isFirstChecked = true
        }
        return handleExtraData
    }


    /**
     * Text that is empty, over 5000 characters or not an inviteGateway action is ignored. Matching
     * text is cleared from the clipboard so the next resume does not process it again. It is
     * handled at once only after the first check and with a session; otherwise it is stored for
     * onMainActivityOnResume.
     */
    fun checkClipboard(context: Activity) {
        ClipboardHelper.getInstance().getPasteText(context) {
            if (it.isNullOrEmpty()) {
                return@getPasteText
            }
            if (it.length > 5000) {
                return@getPasteText
            }
            if (!isInviteGateway(it)) {
                return@getPasteText
            }
            checkHasRoomInviteAction(it)
            ClipboardHelper.getInstance().clearClip()
            if (isFirstChecked && isLogin()) {
                currentActivityRef?.get()?.let { activity ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        handleInviteAction(activity, it)
                    }
                }
            } else {
                inviteAction = it
            }
        }
    }

    /**
     * A scheme action wins over a clipboard or deep-link action when both exist.
     */
    fun getSavedInviteAction(): String? {
        return if (schemeInviteAction != null) {
            schemeInviteAction
        } else {
            inviteAction
        }
    }

    /**
     * True only when the nested action parses and its scheme equals user/inviteGateway; parse
     * errors give false.
     */
    private fun isInviteGateway(action: String): Boolean {
        try {
            val actionObj = JSONObject(action).optString("action") ?: return false
            val scheme = JSONObject(actionObj).optString("scheme") ?: return false
            if (scheme == "user/inviteGateway") {
                return true
            }
        } catch (t: Throwable) {
        }
        return false
    }

    private fun isLogin(): Boolean {
        return ZySessionDbHelper.getSession().hasSession()
    }

    private fun isRoomType(@ShareUrlReqType type: Int): Boolean {
        return type == 1 || type == 2
                || type == 3 || type == 4
    }

    private fun isGroupType(@ShareUrlReqType type: Int): Boolean {
        return type == 5
    }

    /**
     * extraData is read as a string and parsed again; when it is a nested object, optString
     * returns its JSON text, which parses as well. When it is missing, the empty string throws and
     * the result is null.
     */
    fun getWebJumpExtraData(urlAction: String): JSONObject? {
        try {
            val actionObj = JSONObject(urlAction).optString("action")
                    ?: return null
            val jsonObject = JSONObject(actionObj)
            val scheme = jsonObject.optString("scheme") ?: return null
            if (scheme == "common/webView") {
                val extraData = jsonObject.optString("extraData")
                return JSONObject(extraData)
            }
        } catch (t: Throwable) {
        }
        return null
    }

    /**
     * Unlike getWebJumpExtraData, extraData must be a nested object here; a string value yields
     * null.
     */
    fun getInviteExtraData(urlAction: String): JSONObject? {
        try {
            val actionObj = JSONObject(urlAction).optString("action")
                    ?: return null
            val jsonObject = JSONObject(actionObj)
            val scheme = jsonObject.optString("scheme") ?: return null
            if (scheme == "user/inviteGateway") {
                return jsonObject.optJSONObject("extraData")
            }
        } catch (t: Throwable) {
        }
        return null
    }

    /**
     * The action query parameter carries the nested JSON. It is only stored here and runs later
     * through the main-resume or lifecycle replay.
     */
    fun handleAppsflyer(deepLink: String) {
        Logz.tag(TAG).e("handleAppsflyer $deepLink")
        try {
            val data: Uri? = Uri.parse(deepLink)
            data?.let {
                val actionObj = data.getQueryParameter("action")
                        ?: return
                if (isInviteGateway(actionObj)) {
                    checkHasRoomInviteAction(actionObj)
                    inviteAction = actionObj
                }
                return
            }
        } catch (t: Throwable) {
            Logz.tag(TAG).e(t)
        }
    }


    /**
     * Runs once until reset. It replays any pending action, then marks the first check done, so
     * later resumes read the clipboard only when one activity is started.
     */
    fun onMainActivityOnResume(activity: Activity) {
        if (isMainActivityResumed) {
            return
        }
        isMainActivityResumed = true
        inviteAction?.let {
            handleInviteAction(activity, it)
            inviteAction = null
        }
        isFirstChecked = true
    }

    /**
     * Must be called before checkScheme or checkClipboard can find a current activity. On resume,
     * the clipboard is read before the first check or from a single started activity. Otherwise an
     * intercepted action is replayed once, on an activity that is not the update screen.
     */
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = SoftReference(activity)
                if (!isFirstChecked || startedActivityCount == 1) {
                    checkClipboard(activity)
                } else if (isFirstChecked && isUpdateIntercepted && activity !is UpdateWebViewActivity) {
                    isUpdateIntercepted = false
                    inviteAction?.let {
                        handleInviteAction(activity, it)
                        inviteAction = null
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {
                startedActivityCount++
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivityCount--
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

        })
    }

    /**
     * Lifecycle tracking (startedActivityCount, currentActivityRef) is kept, because it reflects
     * real activity state and not session state.
     */
    fun reset() {
        isMainActivityResumed = false
        isFirstChecked = false
        isUpdateIntercepted = false
        hasRoomInviteAction = false
        inviteAction = null
        schemeInviteAction = null
    }


    /**
     * A missing partyId yields 0.
     */
    private fun getRoomOriginPartyId(extraData: JSONObject): Long {
        return extraData.optLong("partyId")
    }

    /**
     * view_source follows shareType: 1 to 4 party, 5 group, 6 moment, 7 my_friends, 8 recommend,
     * -1 activity. A missing shareType reads as 0 and maps to an empty string.
     */
    fun reportOpenApp(extraData: JSONObject, result: String?) {
        val linkType = extraData.optLong("shareLinkTypeId")
        val shareType = extraData.optInt("shareType")
        val viewSource = when (shareType) {
            1, 2
                , 3, 4 -> "party"
            6 -> "moment"
            7 -> "my_friends"
            8 -> "recommend"
            -1 -> "activity"
            5 -> "group"
            else -> ""
        }
        TYTracker.onElementExposure {
            put("exclusive_id", "EE2021111001")
            put("\$title", "站外邀请")
            put("\$element_name", "拉起APP")
            put("page_type", "public")
            put("page_business_id", linkType.toString())
            if (result != null) {
                put("element_business_content", result)
            }
            put("view_source", viewSource)
        }
    }

    /**
     * A partyId of 0 from the dialog falls back to the partyId in extraData. On success,
     * fail_reason is set to "1" instead of the reason text.
     */
    private fun reportJoinRoomResult(extraData: JSONObject, isSuccess: Boolean, result: String, topic: String, partyId: Long, businessType: String) {
        val finalPartyId = if (partyId == 0L) getRoomOriginPartyId(extraData) else partyId
        TYTracker.onResult {
            put("exclusive_id", "RB2021111001")
            put("result_type", "join_party")
            put("page_business_type", "party")
            put("page_business_id", finalPartyId.toString())
            put("view_source", "invite_confirm_pop")
            put("content_name", topic)
            put("is_success", if (isSuccess) "success" else "fail")
            if (!isSuccess) {
                put("fail_reason", result)
            } else {
                put("fail_reason", "1")
            }
            put("business_type", businessType)
        }
    }

    /**
     * Sends the same exposure event as reportOpenApp, but with the URL as page_business_id and
     * view_source fixed to web.
     */
    fun reportAppOpenForWeb(url: String, result: String?) {
        TYTracker.onElementExposure {
            put("exclusive_id", "EE2021111001")
            put("\$title", "站外邀请")
            put("\$element_name", "拉起APP")
            put("page_type", "public")
            put("page_business_id", url)
            if (result != null) {
                put("element_business_content", result)
            }
            put("view_source", "web")
        }
    }
}
