/*
 * Checks whether an audio activity already in progress (group space, mini party, detached call,
 * 1v1 call or matching, party room) would conflict with a new one, and asks the user before ending
 * it. checkIsAudioConflictDialogIntercept finds the first active conflict in a fixed priority
 * order and passes its type code to showConflictInterceptDialog. That dialog's handler ends the
 * matching activity and then calls back with the same code; 0 is passed straight back when there
 * is no conflict. The other members forward to the group-space managers, the match fragment
 * factory and the match view model.
 */
package com.dorvinia.squeak.live.router.service

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.CloseMatchEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.provider.live.ILiveModuleServiceKt
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.live.match.view.fragment.MatchSearchGroupFragment
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel

import org.greenrobot.eventbus.EventBus

/**
 * 模块路由服务实现类
 */
class LiveModuleServiceImpKt : ILiveModuleServiceKt {

    /**
     * The handler given to showPosiNaviDialog does the teardown for conflictType and then invokes
     * callBack with that same code. Nothing in this method invokes callBack on any other path.
     */
    private fun showConflictInterceptDialog(
        context: BaseActivity,
        conflictType: Int,
        callBack: (conflictType: Int) -> Unit
    ) {
        context.showPosiNaviDialog(
            ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "",
            ResUtil.getString(R.string.取消),
            ResUtil.getString(R.string.确定), {
                when (conflictType) {
                    // The exit type is stored before the minimized space is closed and the channel
                    // left.
                    1 -> {
                        ModuleServiceUtil.LiveService.moduleKt
                            .setCloseSpaceExitType(4)
                        ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                    }
                    2 -> {
                        ModuleServiceUtil.LiveService.module.closeMiniParty()
                    }
                    3 -> {
                        ModuleServiceUtil.LiveService.module.handUpCall(false)
                    }
                    4 -> {
                        //1v1 取消/挂断
                        EventBus.getDefault().post(
                            CloseMatchEvent().with(2)
                        )
                    }
                    5 -> {
                        //1v1 停止匹配
                        EventBus.getDefault().post(
                            CloseMatchEvent().with(1)
                        )
                    }
                    // Party room: only a toast is shown, and the labeled return skips callBack, so
                    // this conflict is not resolved from here.
                    6 ->{
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                        return@showPosiNaviDialog
                    }
                    else -> {}
                }

                // Reached for types 1 to 5 and for any unlisted code.
                callBack.invoke(conflictType)
            })
    }

    /**
     * 音频资源冲突拦截弹窗
     * 【小队→小队音频页面】
     * 【小队→小窗】
     * 【1v1通话中】
     * 【1v1匹配中】
     */
    override fun checkIsAudioConflictDialogIntercept(
        context: BaseActivity,
        groupId: Long?,
        callBack: (conflictType: Int) -> Unit
    ) {
        // Conditions are checked top to bottom and only the first true one is reported. For
        // example, an active group space together with an active mini party gives type 1.
        when {
            //小队
            if (groupId != null && groupId > 0) {//若传来的链接对应小队，判断是否是当前小队
                isGroupSpace() && GroupSpaceInfoManager.groupId != groupId
            } else {
                isGroupSpace()
            } -> {
                showConflictInterceptDialog(context, 1, callBack)
            }
            //小窗-多人
            ModuleServiceUtil.LiveService.module.isMiniPartyActive() -> {
                showConflictInterceptDialog(context, 2, callBack)
            }
            //脱离房间通话中、校招视频面试中
            isAudioConflict() -> {
                showConflictInterceptDialog(context, 3, callBack)
            }
            //1v1通话中
            ModuleServiceUtil.LiveService.module.is1V1Calling() -> {
                showConflictInterceptDialog(context, 4, callBack)
            }
            //1v1匹配中
            ModuleServiceUtil.LiveService.module.is1V1Matching() -> {
                showConflictInterceptDialog(context, 5, callBack)
            }
            //正在电台派对房中
            ModuleServiceUtil.LiveService.module.isInPartyRoom() -> {
                showConflictInterceptDialog(context, 6, callBack)
            }
            else -> {
                //无冲突返回类型0
                callBack.invoke(0)
            }
        }
    }

    /**
     * 小队最小化或正在缩小时点击创建或匹配小队入口弹出拦截自定义弹窗
     * 有冲突时返回弹窗，无冲突时直接回调并返回null
     */
    override fun checkIsMiniGroupSpaceActiveIntercept(
        context: BaseActivity,
        callBack: () -> Unit,
        canCancel: (() -> Unit)?,
        dis: (() -> Unit)?
    ): SafeDialog? {
        // The dialog is returned only while a group space is active. Otherwise callBack and then
        // dis run at once and null is returned, so callers must handle both outcomes.
        return if (isGroupSpace()) {
            context.showPosiNaviDialog(
                ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "",
                ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), {
                    // Same teardown as conflict type 1: the exit type is set to 4, the space is
                    // closed, and only then is callBack invoked.
                    ModuleServiceUtil.LiveService.moduleKt
                        .setCloseSpaceExitType(4)
                    ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                    callBack.invoke()
                },
                {
                    canCancel?.invoke()
                },
                false,
                {
                    dis?.invoke()
                }
            )
        } else {
            callBack.invoke()
            dis?.invoke()
            null
        }
    }

    override fun isAudioMinimize(): Boolean {
        // True when a group space is minimized or spacing, or when a mini party is active.
        return isGroupSpace() || ModuleServiceUtil.LiveService.module.isMiniPartyActive()
    }

    //脱离房间通话中 || 校招视频面试中
    override fun isAudioConflict(): Boolean {
        // GetVoiceStatus is read twice, and either of the two status codes counts as a conflict.
        return ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 1 || ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 50
    }

    //小队
    override fun isGroupSpace(): Boolean {
        // Both the MINIMIZE and SPACING lifecycle states count as being in a group space.
        return GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.MINIMIZE || GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.SPACING
    }

    override fun closeSpaceMinimizeAndLeaveChannel() {
        GroupSpaceLifecycleManager.closeSpaceMinimizeAndLeaveChannel()
    }

    override fun getGroupSpaceGroupId(): Long {
        return GroupSpaceInfoManager.groupId
    }

    override fun getGroupSpaceRoleReport(): String {
       return GroupSpaceTracker.getRoleReportString()
    }

    override fun getMatchSearchGroupFragment(exitCallback: () -> Unit): Fragment {
        return MatchSearchGroupFragment.newInstance(exitCallback)
    }

    override fun searchPublicGroup(activity: BaseActivity,text: String) {
        // The view model is scoped to the activity, so the search reaches the instance that the
        // activity's other components share.
        ViewModelProvider(activity)
            .get(MatchMainViewModel::class.java)
            .searchPublicGroup(text)
    }

    override fun setCloseSpaceExitType(occasionType: Int) {
        // Stored globally on GroupSpaceInfoManager; the conflict dialogs set it to 4 before
        // closing the space.
        GroupSpaceInfoManager.occasionType = occasionType
    }

}
