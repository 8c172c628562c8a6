package com.dorvinia.squeak.common.base.router.provider.live

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.base.base.router.provider.IBaseService
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog

interface ILiveModuleServiceKt : IBaseService {
    /**
     * get is conflict with play background music
     * return true is conflict
     */
    fun isAudioConflict(): Boolean

    /**
     * get group space current group id
     */
    fun getGroupSpaceGroupId(): Long

    /**
     * get group space report
     * [my role] roleValue =  owner / moderator / host / cohost / audience
     * [visitor role] roleValue =  user / 'audience
     *
     * os = android / ios
     */
    fun getGroupSpaceRoleReport(): String

    /**
     * check is live group space
     */
    fun isGroupSpace(): Boolean

    /**
     * exitCallback is a Kotlin lambda, so Java callers must pass a Function0 returning Unit.
     */
    fun getMatchSearchGroupFragment(exitCallback: () -> Unit): Fragment

    fun isAudioMinimize(): Boolean

    /**
     * show conflict dialog before enter group, voice and video chat
     * [targetType] intercept target type
     */
    fun checkIsAudioConflictDialogIntercept(
        context: BaseActivity,
        groupId: Long? = 0L,
        callBack: (targetType: Int) -> Unit
    )

    /**
     * check is mini group space dialog intercept
     */
    fun checkIsMiniGroupSpaceActiveIntercept(
        context: BaseActivity,
        callBack: () -> Unit,
        canCancel: (() -> Unit)? = null,
        dis: (() -> Unit)? = null
    ): SafeDialog?

    /**
     * check if can to search public group by activity
     */
    fun searchPublicGroup(activity: BaseActivity, text: String)

    /**
     * close group space and minimize, leave channel
     */
    fun closeSpaceMinimizeAndLeaveChannel()

    /**
     * set close occasion, if sure do not minimize change space type, else minimize change space type
     */
    fun setCloseSpaceExitType(occasionType: Int)
}
