/*
 * Drives the register entry screen. On creation it resets the launch and new-user flags, calls the
 * host module's logout, builds a LoginEntryBlock over ctContent and checks for an app update. Each
 * resume fetches the registration exposure source. Its callback sends the exposure events and, if
 * a saved invite exists, a page-view event with the invite details. Each resume also schedules any
 * pending app-link jump: a jump string saved under KEY_LINK_APP_TIYA wins over the launch intent's
 * link. Activity results are passed on to loginEntryBlock, and Back exits the whole app.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.base.base.utils.constraintVerticalBias
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.invitation.GetInvitationManager
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.manager.user.AccountManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.share.InvitationHandler
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.UpdateVersionManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.block.LoginEntryBlock

@RouteNode(path = "/RegisterActivity")
class RegisterActivity : BaseActivity() {

    /**
     * Assigned in onCreate, which must run before onActivityResult forwards results to it.
     */
    private lateinit var loginEntryBlock: LoginEntryBlock
    private val KEY_LINK_APP_TIYA = "key_link_tiya_com"
    private val KEY_LINK_APP_TIYA_DONE = "key_login_link_tiya_com_done"
    private val LINK_APP_TIYA = "link.tiya.com"
    /**
     * This flag lives only on this instance, so a recreated activity sends the exposure event
     * again.
     */
    private var hasExposed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.isLaunched = false
        AccountManager.isNewUser = false
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.login_entry_activity)
        val ivLogo = findViewById<ImageView>(R.id.ivLogo)
        ivLogo.constraintVerticalBias(0.4f)
        ModuleServiceUtil.HostService.module.logout()
        loginEntryBlock = LoginEntryBlock("register", this, findViewById<ConstraintLayout>(R.id.ctContent))
        checkVersion()
    }

    override fun onResume() {
        super.onResume()
        // The source comes back through a callback, so expose and checkAndLogInvite run whenever
        // it returns. This may be after handleAppLinkJump below.
        GetInvitationManager.getInstance().getAccountRegisterExposureSource(this) {
            expose(it)
            checkAndLogInvite()
        }
        // This runs on every resume. A jump that was skipped earlier and is still stored is
        // therefore retried when the screen comes back.
        handleAppLinkJump()

        // 曝光只发一次
        if(!hasExposed) {
            hasExposed = true
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_APP_EXPOSURE",
                "content", "phone" + "google" + "facebook" + "account",
                "page", "register_home",
                "source",""
            )
        }

    }

    /**
     * super is not called, so Back never just finishes this screen; it hands off to the host
     * module's exitApp.
     */
    override fun onBackPressed() {
        ModuleServiceUtil.HostService.module.exitApp(this)
    }

    private fun checkVersion() {
        UpdateVersionManager().checkVersion(this)
    }

    private fun expose(source: String) {
        ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_EXPOSURE",
                "source",
                source,
                "page", "register",true
        )
        // This page-view event uses the same exclusive_id and title as the one in
        // checkAndLogInvite. That one is sent only when an invite is saved.
        ZYUmsAgentUtil.onEvent("\$AppViewScreen", "exclusive_id", "AVS2021120801", "\$title", "分享-登录注册首页", "page_type", "log_register", "page_business_type", "register", "view_source", source,true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginEntryBlock.onActivityResult(requestCode, resultCode, data)
    }

    private fun checkAndLogInvite() {
        // If either the saved invite action or its extra data is missing, the method sends
        // nothing.
        val savedInviteAction = InvitationHandler.getSavedInviteAction()
                ?: return
        val extraData = InvitationHandler.getInviteExtraData(savedInviteAction)
                ?: return
        val invitedTime = extraData.optLong("invitedTime", 0)
        val gameId = extraData.optLong("gameId", -1)
        val shareSource = extraData.optInt("shareType")
        // This gives the minutes since the invite. If invitedTime is missing it defaults to 0, so
        // the value counts from the epoch.
        var inviteTime = (System.currentTimeMillis() - invitedTime) / 1000.0 / 60
        val inviteString = inviteTime.toString()
        var end = inviteString.indexOf(".")
        // The value is cut, not rounded, to two decimals. For example, 125000 ms gives 2.0833333,
        // where end is 1, so the substring "2.08" is used. "2.5" has too few digits and stays as
        // it is.
        if (end != -1 && end + 3 < inviteString.length) {
            try {
                val inviteTmp = inviteString.substring(0, end + 3)
                inviteTime = inviteTmp.toDouble()
            } catch (e: Throwable) {
                //ignore
            }
        }
        val fromUser = extraData.optLong("shareFromUserId")
        val linkTypeId = extraData.optLong("shareLinkTypeId")

        TYTracker.onPageViewScreen(true)  {
            this["exclusive_id"] = "AVS2021120801"
            this["\$title"] = "分享-登录注册首页"
            this["page_type"] = "log_register"
            this["page_business_type"] = "register"
            this["page_business_id"] = fromUser.toString()
            this["page_content"] = linkTypeId.toString()
            this["view_source"] = shareSource.toString()
            this["business_num"] = inviteTime
            // A gameId of -1 is the default for a missing value, so page_status is left out.
            if (gameId != -1L) {
                this["page_status"] = gameId.toString()
            }
        }
    }

    private fun jumpAppLinInner(jumpInfo: String) {
        // The jump runs 2000 ms later on the main handler. The isDestroyed check stops navigation
        // from a screen that has since been destroyed.
        ApplicationUtils.mMainHandler.postDelayed(Runnable {
            if (isDestroyed) {
                return@Runnable
            }
            // 通话中不跳转私聊页
            if (RouterManager.getInstance().isCalling && RouterManager.getInstance().checkScheme("user/privateChatPage", jumpInfo)) {
                return@Runnable
            }
            // The stored link is cleared only when the jump goes ahead. After the in-call skip
            // above it stays saved for the next resume.
            SharedPreferencesUtils.putMmkvString(KEY_LINK_APP_TIYA, "")
            SharedPreferencesUtils.putMmkvBoolean(KEY_LINK_APP_TIYA_DONE, true)
            RouterManager.getInstance().handlePushString(this, jumpInfo, true, 0L)
        }, 2000)
    }

    private fun handleAppLinkJump(){
        val jumpInfo = SharedPreferencesUtils.getMmkvString(KEY_LINK_APP_TIYA, "")
        if(TextUtils.isNullOrEmpty(jumpInfo)){
            intent?.let {
                val data = it.data
                data?.let {
                    if (it.host == LINK_APP_TIYA) {
                        // replace removes every "action=" in the query, so "action=abc" becomes
                        // "abc".
                        var info = it.query!!
                        if (info.contains("action=")) {
                            info = info.replace("action=", "")
                        }
                        jumpAppLinInner(info)
                    }
                }
            }
        } else{
            // A stored jump string takes priority; the intent's link is then not read at all.
            Logz.tag("app_link_jump").d("有跳转信息")
            jumpAppLinInner(jumpInfo)
        }
    }

}
