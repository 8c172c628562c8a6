/*
 * Runs a recommendation flow for new users and shows its result as a dialog.
 * sendRequestNewUserRecHomePage asks the server (scene 1) for an action type and a JSON action.
 * parseAdAction turns that into an action bean and, for types 2 and 3, fires a follow-up request
 * whose response is stored in targetData. showAD later opens the matching dialog on the given
 * activity. In parallel, requestTagGuide (scene 2) fetches a topic that requestRequestQueryKey
 * turns into the guide keyword and tag. All state lives in mutable fields of this object, and
 * reset clears the pending action.
 */
package com.dorvinia.squeak.common.base.manager.ad

import com.google.gson.Gson
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.FileUtils
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.ad.bean.AdAction
import com.dorvinia.squeak.common.base.manager.ad.bean.AdCommonAction
import com.dorvinia.squeak.common.base.manager.ad.bean.AdData
import com.dorvinia.squeak.common.base.manager.ad.bean.AdGroupInfoAction
import com.dorvinia.squeak.common.base.manager.ad.bean.AdGroupListAction
import com.dorvinia.squeak.common.base.manager.ad.bean.AdTopicAction
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.share.InvitationHandler
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYRecommendBusinessPtlbuf
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AFAdManager {
    /**
     * Held weakly so the object does not keep an activity alive; showAD sets it and the jump
     * methods read it.
     */
    private var activityHolder: WeakReference<BaseActivity?>? = null
    /**
     * Tracks the last ad dialog opened here; once it is collected, get() returns null and
     * isDialogShowing reports false.
     */
    var dialogHolder: WeakReference<AdBaseDialog?>? = null

    /**
     * 引导卡片的关键字
     */
    var mKeyWord:ZYPartyModelPtlbuf.KeyWord? = null
    /**
     * Prefers the keyword fetched by requestRequestQueryKey and falls back to the default from the
     * synced server info when none was fetched.
     */
    fun getGuideKeyWord():ZYPartyModelPtlbuf.KeyWord?{
        return mKeyWord ?: SyncServerInfoManager.getInstance().syncServerInfo.getDefaultKeyWord()
    }

    /**
     * 引导卡片的标签
     */
    var voiceMatchTag:ZYPartyModelPtlbuf.VoiceMatchTag? = null

    /**
     * 退出房间时，是否需要请求后端下一个房间
     */
    var isExitMinMeetRoom = false
    /**
     * 拉活或者激活后，是否需要请求后端下一个房间
     */
    var isNextMeetRoom = false
    var isFirstLaunch = false
    /**
     * Overwritten by requestTagGuide only when the topic name is non-empty, so an earlier value
     * survives an empty one.
     */
    var topicName = ""
    /**
     * 是否正在上麦引导
     */
    var isShowingGuide = false
    var isShowSearching = false
    var mIsDisplayTagGuide = false
    /**
     * 是否需要推荐内容
     */
    var isNeedRecommend = false
    /**
     * -1 means no pending action; 2, 3 and 4 pick the group list, group info and common action
     * branches in parseAdAction and jumpAdAction.
     */
    var actionType = -1
    var mAction: AdAction? = null
    var gson:Gson = Gson()
    /**
     * Payload for the dialog: the response protobuf for types 2 and 3, or the AdCommonAction bean
     * for type 4; it stays null until that is available.
     */
    var targetData = AdData()
    private const val KEYWORD_FILE_NAME = "keyword.bin"
    /**
     * Removes only the keyword.bin file inside the keyword directory, on an IO coroutine; any
     * exception is dropped.
     */
    private fun deleteKeywordDir(){
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val keywordFile = File("${getKeywordDir()}$KEYWORD_FILE_NAME")
                if (keywordFile.exists()) {
                    keywordFile.delete()
                }
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Runs on first access to the object, so the logout observer is registered once per process.
     */
    init {
        registerLoginOut()
    }
    /**
     * observeForever is never removed; on the "login_out" event it clears voiceMatchTag, though
     * not mKeyWord, and leaves both the live and the RTC channel.
     */
    private fun registerLoginOut(){
        try {
            LiveDataBus.get().with("login_out", Boolean::class.java).observeForever {
                voiceMatchTag = null
                ModuleServiceUtil.LiveService.module.leaveChannel()
                ModuleServiceUtil.RTCService.module.leaveChannel()
            }
        }catch (e:Exception){

        }
    }

    /**
     * Creates the directory on every call and returns it with a trailing slash, so callers can
     * append a file name directly, as deleteKeywordDir does.
     */
    fun getKeywordDir(): String {
        val dir = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/"
        FileUtils.createDir(dir + "keyword/")
        return dir + "keyword/"
    }


    private fun isDialogNotNull(): Boolean {
        return dialogHolder?.get() != null
    }

    /**
     * True only after a successful scene-1 response set isNeedRecommend and a non-negative
     * actionType; reset makes it false again.
     */
    private fun isNeedShowAFAD(): Boolean {
        return isNeedRecommend && actionType > -1
    }

    private fun isNotNullContext(): Boolean {
        return activityHolder?.get() != null
    }

    /**
     * Types 3 and 4 call reset even if the target is not ready yet, so each pending action is
     * tried once. Type 2 keeps its state, so every later showAD call tries it again.
     */
    private fun jumpAdAction() {
        val type = actionType
        val data = targetData.getTarget()
        // 2: group list, 3: group info, 4: common action
        when (type) {
            3 -> {
                if (data is ZYGroupBusinessPtlbuf.ResponseGroupInfo) {
                    jumpGroupInfoAD(data)
                }
                reset()
            }
            2 -> {
                if (data is ZYRecommendBusinessPtlbuf.ResponseRecGroupsWithTopic) {
                    jumpGroupListAD(data)
                }
            }
            4 -> {
                if (data is AdCommonAction) {
                    jumpCommonAD(data)
                }
                reset()
            }
            else -> {
            }
        }
    }

    fun isDialogShowing():Boolean{
        if(isDialogNotNull()){
            return dialogHolder!!.get()!!.isShowing()
        }
        return false
    }

    /**
     * Does nothing while a room invite action is pending. Any dialog already showing is dismissed
     * first, so only one ad dialog is tracked at a time.
     */
    private fun jumpCommonAD(adCommon: AdCommonAction?) {
        if(InvitationHandler.hasRoomInviteAction){
            return
        }
        if (isNotNullContext() && adCommon != null) {
            if (isDialogShowing()) {
                dialogHolder!!.get()!!.dismiss()
            }
            val dialog = AdCommonDialog(activityHolder!!.get()!!, adCommon)
            dialogHolder = WeakReference(dialog)
            DialogUtil.safeShowDialog(activityHolder!!.get()!!, dialog)
        }
    }

    /**
     * Same pattern as jumpCommonAD, without the invite check, using the group info response.
     */
    private fun jumpGroupInfoAD(data: ZYGroupBusinessPtlbuf.ResponseGroupInfo?) {
        if (isNotNullContext() && data != null) {
            if (isDialogShowing()) {
                dialogHolder!!.get()!!.dismiss()
            }
            val dialog = AdGroupInfoDialog(activityHolder!!.get()!!, data)
            dialogHolder = WeakReference(dialog)
            DialogUtil.safeShowDialog(activityHolder!!.get()!!, dialog)
        }
    }

    /**
     * Same pattern again for the group list response; no invite check here either.
     */
    private fun jumpGroupListAD(data: ZYRecommendBusinessPtlbuf.ResponseRecGroupsWithTopic?) {
        if (isNotNullContext() && data != null) {
            if (isDialogShowing()) {
                dialogHolder!!.get()!!.dismiss()
            }
            val dialog = AdGroupListDialog(activityHolder!!.get()!!, data)
            dialogHolder = WeakReference(dialog)
            DialogUtil.safeShowDialog(activityHolder!!.get()!!, dialog)
        }
    }

    /**
     * actionType must already be set. A null action fails on !! and is swallowed, which also skips
     * requestTagGuide. Type 4 needs no request because the bean itself becomes the target. For any
     * other type mIsDisplayTagGuide becomes true.
     */
    fun parseAdAction(acton: String?) {
        try {
            when (actionType) {
                3 -> {
                    mAction = gson.fromJson(acton!!, AdGroupInfoAction::class.java)
                    requestGroupInfo()
                    mIsDisplayTagGuide = false
                }
                2 -> {
                    mAction = gson.fromJson(acton!!, AdGroupListAction::class.java)
                    sendRequestRecGroupsWithTopic()
                    mIsDisplayTagGuide = false
                }
                4 -> {
                    mAction = gson.fromJson(acton!!, AdCommonAction::class.java)
                    targetData.setTarget(mAction)
                    mIsDisplayTagGuide = false
                }
                else -> mIsDisplayTagGuide = true
            }
            requestTagGuide()
        } catch (e: Exception) {
        }
    }
    /**
     * Sent as the second argument of both scene requests; sendRequestNewUserRecHomePage turns null
     * into an empty string.
     */
    var afJson: String? = null

    /**
     * Clears any pending action and the cached keyword file before asking again. An error, a
     * non-zero rcode or an empty action all fall back to requestTagGuide. For example, rcode 0
     * with actionType 3 and a JSON action goes to parseAdAction, then to requestGroupInfo.
     */
    fun sendRequestNewUserRecHomePage() {
        if(InvitationHandler.hasRoomInviteAction){
            return
        }
        reset()
        deleteKeywordDir()
        if(afJson == null)afJson = ""
        Logz.d("af回传的参数33=$afJson")
        mIsDisplayTagGuide = true
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.sendRequestNewUserRecHomePage("", afJson, 1)
            },
            onError = {
                mIsDisplayTagGuide = true
                requestTagGuide()
            },
            onSuccess = {
                if (it!!.rcode == 0) {
                    isNeedRecommend = true
                    actionType = it.actionType
                    if (!TextUtils.isEmpty(it.action)) {
                        parseAdAction(it.action)
                    } else {
                        mIsDisplayTagGuide = true
                        requestTagGuide()
                    }
                } else {
                    mIsDisplayTagGuide = true
                    requestTagGuide()
                }
            }
        )
    }


    /**
     * Only stores the response; nothing is shown until showAD runs. A failed or non-zero response
     * leaves the target unchanged.
     */
    fun requestGroupInfo() {
        if (mAction !is AdGroupInfoAction) {
            return
        }
        val action = mAction as AdGroupInfoAction
        val groupId = action.groupId
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.requestGroupInfo(groupId)
            },
            onSuccess = {
                if (it!!.rcode == 0) {
                    targetData.setTarget(it.build())
                }
            }
        )
    }

    /**
     * Builds a VoiceMatchTag with fixed id 0, index 0 and type 2. Its title is the keyword title,
     * or the keyword content when the title is null. A null icon becomes an empty string.
     */
    fun requestRequestQueryKey(keyWord: String?,icon: String?) {
        if (keyWord == null) {
            return
        }
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.sendRequestRequestQueryKeyWordAsync(keyWord)
            },
            onSuccess = {
                if (it!!.rcode == 0 && it.keyWord != null) {
                    mKeyWord = it.keyWord
                    voiceMatchTag = ZYPartyModelPtlbuf.VoiceMatchTag.newBuilder()
                        .setVoiceMatchTagId(0)
                        .setTitle(it.keyWord.title ?: ("" + it.keyWord.content))
                        .setIcon(icon ?: "")
                        .setIndex(0)
                        .setType(2)
                        .setKeyWord(it.keyWord)
                        .build()
                }
            }
        )
    }
    /**
     * Accepts only responses with rcode 0, a non-empty action and actionType 1. The action is
     * parsed as an AdTopicAction and its topic name and icon go to requestRequestQueryKey, which
     * returns early on a null name. Malformed JSON is ignored.
     */
    fun requestTagGuide(){
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.sendRequestNewUserRecHomePage("", afJson, 2)
            },
            onSuccess = {
                if (it!!.rcode == 0
                    && !TextUtils.isEmpty(it.action)
                    && it.actionType == 1
                ) {
                    try {
                        val adTopicAction = gson.fromJson(it.action, AdTopicAction::class.java)
                        if(!TextUtils.isEmpty(adTopicAction.topicName)){
                            topicName = adTopicAction.topicName
                        }
                        requestRequestQueryKey(adTopicAction.topicName,adTopicAction.icon)
                    }catch (e:Exception){

                    }

                }
            })
    }

    /**
     * Leaves mIsDisplayTagGuide, mKeyWord, voiceMatchTag and topicName untouched; only the pending
     * ad action is cleared.
     */
    fun reset() {
        isNeedRecommend = false
        actionType = -1
        mAction = null
        targetData.setTarget(null)
    }

    /**
     * A null groupRecommend is sent as an empty string; errors are ignored and leave the target as
     * it was.
     */
    private fun sendRequestRecGroupsWithTopic() {
        if (mAction !is AdGroupListAction) {
            return
        }
        val action = mAction as AdGroupListAction
        val recommend = action.groupRecommend ?: ""
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.sendRequestRecGroupsWithTopic(recommend, 2)
            },
            onError = {

            },
            onSuccess = {
                if (it!!.rcode == 0) {
                    targetData.setTarget(it.build())
                }
            }
        )

    }

    /**
     * Stores the activity before anything else because the jump methods read it from
     * activityHolder. With no pending action, an already showing dialog is only refreshed.
     * Exceptions are swallowed.
     */
    fun showAD(act: BaseActivity) {
        activityHolder = WeakReference(act)
        try {
            if (isNeedShowAFAD()) {
                jumpAdAction()
            } else if(isDialogShowing()){
                dialogHolder!!.get()!!.refresh()
            }
        } catch (e: Exception) {
        }
    }

}
