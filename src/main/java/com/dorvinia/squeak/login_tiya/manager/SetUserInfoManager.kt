/*
 * Finishes sign-up once a new user's profile is filled in, marking the session and choosing the
 * first screen to open. doneSetUserInfo marks the profile as set in the session and flags the user
 * as new. It then requests a default group named after the nickname and inserts a local welcome
 * message. Next it queries AppsflyerInvitationManager.hasNewUser, which sends control either to
 * inviteNewUser or to nextPage. Each of those paths starts another activity and finishes the
 * passed one, and a failed inviteNewUser report falls back to nextPage. Because the network and IM
 * calls report through callbacks, navigation can happen after doneSetUserInfo has returned.
 * updateConfig is a separate entry point that records the new-user flags, logs AppsFlyer
 * registration and refreshes the app config.
 */
package com.dorvinia.squeak.login_tiya.manager

import com.appsflyer.AppsFlyerLib
import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.agent.message.IMReceivedStatus
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.LifeCommonCallback
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager
import com.dorvinia.squeak.common.base.manager.invitation.AppsflyerInvitationManager
import com.dorvinia.squeak.common.base.manager.invitation.GetInvitationManager
import com.dorvinia.squeak.common.base.manager.user.AccountManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.im.Utils
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

object SetUserInfoManager {
    /**
     * 邀请新用户注册成功
     */
    private fun inviteNewUser(activity: BaseActivity, registerType: String) {
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_INVITE_NEW_USER")
        // The progress dialog opens in onStart and is dismissed in every outcome, so it cannot
        // stay on screen whether the report succeeds or fails.
        AppsflyerInvitationManager.inviteeCompletedRegistration(activity, object : LifeCommonCallback {
            override fun onStart() {
                activity.showProgressDialog(true)
            }

            override fun onComplete() {
                activity.dismissProgressDialog()
            }

            override fun onResponseSuccess(args: Any?) {
                activity.dismissProgressDialog()
                // A null result becomes an empty invitation code, so the tab screen always
                // receives a String.
                val invitation_code = if(args != null) args.toString() else ""
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT", "registerType", registerType,
                        "result", 1, "errorType", 0, true)
                ModuleServiceUtil.UserService.module.setNewRegisterFirstEntry(true)
                // Success opens the nav tab screen at page index 1 and skips the tag page that
                // nextPage would open in the US zone.
                NavActivityUtils.startNavTabActivity(activity, 1, invitation_code)
                Logz.d("直接进入主页,跳过标签页面")
                activity.finish()
            }

            override fun onResponseFailed(msg: String) {
                activity.dismissProgressDialog()
                Logz.d("onResponseFailed,进入nextPage")
                // Failure does not abort sign-up; the user still moves on through the normal
                // next-page flow.
                nextPage(activity, registerType)
            }
        })
    }

    private fun nextPage(activity: BaseActivity, registerType: String) {
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_register_portrait_done", null)
        ModuleServiceUtil.UserService.module.setNewRegisterFirstEntry(true)
        // In the US zone the tag page opens with source "register" and the register type. Other
        // zones open the default tab page. Both branches finish the current activity.
        if (NavTabPageManager.isUSZone()) {
            NavActivityUtils.startNewAddTagsActivity(activity, "", true, "register", registerType)
            activity.finish()
        } else {
            NavActivityUtils.startNavTabActivity(activity, NavTabPageManager.defaultDisplayPageIndex())
            activity.finish()
        }
    }

    private fun requestCreateGroup(groupName: String? = null) {
        Logz.tag(SetUserInfoManager::class.java.simpleName)
                .i("requestCreateGroup() 新用户注册成功后 自动创建默认的Group")
        // No failure handler is passed, so a failed or non-zero-rcode response only skips the
        // group setup, and sign-up continues unchanged.
        commonRequest<ZYGroupBusinessPtlbuf.ResponseCreateGroup.Builder?>(
                onRequest = {
                    CommonSceneWrapperKT.sendRequestCreateGroup(0L, groupName, null, 1)
                },
                onSuccess = {
                    if (it!!.rcode == 0 && it.group != null) {
                        // The group is saved locally before the tip message is sent. The group id
                        // serves as both the conversation target and the last argument.
                        ModuleServiceUtil.IMService.module.saveGroupInfo(it.group.groupId, it.group)
                        val systemTipsMsg = CountedSystemTipsMsg().apply {
                            subType = 2
                            receiverTipsContent = ResUtil.getString(com.dorvinia.squeak.common.R.string.欢迎来到我的Group, it.group.groupName)
                        }
                        Logz.tag(SetUserInfoManager::class.java.simpleName)
                                .i("requestCreateGroup() 成功自动创建默认的Group，发送一条系统提示消息")
                        ModuleServiceUtil.IMService.module.sendGroupSystemTipMessage(IM5ConversationType.GROUP,
                                it.group.groupId.toString(), systemTipsMsg, it.group.groupId.toString())
                        // 创建Group umseng 埋点
                        ZYUmsAgentUtil.onEvent("EVENT_GROUP_CREATE_RESULT",
                                "source", "chatlist", "result", "successful",
                                "errorType", 0, "businessType", "passive", "communityId", it.group.groupId.toString())
                    }
                }
        )
    }

    fun doneSetUserInfo(activity: BaseActivity, nickname: String, registerType: String) {
        //首次登录后，跳过设置标签，直接进入首页后，也需要标记个人资料设置完成
        val mineTiyaUserInfo = ZySessionDbHelper.getSession()
        val userDetailStatus = mineTiyaUserInfo.getValue(12) as Int
        if (!UserLoginUtil.hasUserSetInfo(userDetailStatus)) {
            mineTiyaUserInfo.setValue(12, UserLoginUtil.markUserSetInfo(userDetailStatus))
        }
        SharedPreferencesUtils.setNewUser(true)

        // This call does not block: the group result never gates the welcome message or the
        // navigation below.
        requestCreateGroup(nickname)
        // 注册完后，需要走测试默认发一条tiya 欢迎消息
        val first_msg: IM5MsgContent
        val textMessage: IM5TextMessage = IM5TextMessage.obtain(ResUtil.getString(R.string.string_tiya_team_welcom_msg))
        first_msg = textMessage
        val localExtra = Utils.getLocalExtra(null, IMReceivedStatus.UNREAD)
        // The message is filed under the current session uid, with the fixed id "12345" used when
        // no session exists.
        val tiyaTeamUserId = if (ZySessionDbHelper.getSession() != null) ZySessionDbHelper.getSession().sessionUid.toString() else "12345"
        var account = "12345"
        // The welcome message is inserted locally as unread and stamped with the current time, not
        // sent over the network. An insert failure is only logged.
        IMAgent.getInstance().insertTiyaTeamMessage(tiyaTeamUserId, IM5ConversationType.PRIVATE, "12345", account, localExtra, first_msg, System.currentTimeMillis(), null, object : IM5Observer<IMessage> {
            override fun onError(errType: Int, errCode: Int, errMsg: String) {
                Logz.d("用户注册填写资料成功，发送插入消息失败：$errCode")
            }

            override fun onEvent(message: IMessage) {
                Logz.d("用户注册填写资料成功，发送插入消息成功：$message")
            }
        })
        GetInvitationManager.getInstance().sendInviteeCode()
        //是否有邀请人
        AppsflyerInvitationManager.hasNewUser(activity, object : AppsflyerInvitationManager.IQueryNewUser {
            override fun onResult(isHasUser: Boolean) {
                if (isHasUser) {
                    inviteNewUser(activity, registerType)
                } else {
                    nextPage(activity, registerType)
                }
            }
        })
        val mineUserInfo = UserManager.getMineUserInfo()
        // The meet-room exit guide flag is keyed by user id, so it is set only when the current
        // user's info is available.
        if (mineUserInfo != null) {
            SharedPreferencesCommonUtils.setKeyShowFirstExitMeetRoomGuide(mineUserInfo.id, true)
        }
    }

    fun updateConfig() {
        // The key ends with the session uid, so a uid of 1001 writes "is_new_user_or_not_1001".
        // Each account therefore keeps its own new-user flag, while AccountManager.isNewUser
        // covers only the running process.
        SharedPreferencesUtils.putBoolean("is_new_user_or_not_" + ZySessionDbHelper.getSession().sessionUid, true)
        AccountManager.isNewUser = true

        Logz.i("AppsFlyerTracker", "af_complete_registration " + TimeAndDateUtils.formatTime4(System.currentTimeMillis()))
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_complete_registration", null)
        AFAdManager.sendRequestNewUserRecHomePage()

        //设置用户信息成功，update config
        Logz.tag("updateAppConfig").d("update from SetUserInfoActivity")
        // The config refresh runs last, after the new-user flags and the home-page request above.
        NavTabPageManager.updateAppConfig()
    }


}
