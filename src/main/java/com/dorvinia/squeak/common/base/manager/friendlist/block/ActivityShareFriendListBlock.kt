/*
 * A friend-list block for sharing an activity page directly. When it is built, it gets an
 * ActivityShareViewModel from the hosting FragmentActivity and registers one share service with
 * both FriendListManager and FriendMightKnowManager. Tapping a friend item, or confirming a
 * multi-select list through that service, shares the title, subtitle, image URL and action with
 * each chosen user. It also reports the click and the share result. onDestroy clears both
 * managers' services.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.block

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import com.dorvinia.squeak.common.base.manager.friendlist.FriendListManager
import com.dorvinia.squeak.common.base.manager.friendlist.FriendMightKnowManager
import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareFriendListService
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.ActivityShareViewModel
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.share.entity.ShareFriendClickReportBean
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.user

import kotlin.jvm.JvmOverloads

/**
 * 功能描述:活动页分享的FriendList item block （此分享是直接分享活动，类似分享歌曲）
 */
class ActivityShareFriendListBlock @JvmOverloads constructor(
    mLifeCycleOwner: LifecycleOwner,
    val containerView: View?,
    val isActivityShareType: Boolean = true,
    val title: String = "",
    val subTitle: String = "",
    val imgUrl: String = "", val action: String = "",
    val activitySource: String = "",
    val activityType: String = ""
) : BaseShareFriendListBlock(mLifeCycleOwner, containerView) {

    /**
     * Stays null until setShareService assigns it, and the safe call in sharedFriend skips sharing
     * while it is null.
     */
    private var activityShareViewModel: ActivityShareViewModel? = null
    private var mService: ShareFriendListService? = null

    init {
        // Runs during construction, so containerView must already carry a FragmentActivity
        // context, or construction throws.
        setShareService()
    }

    private fun sharedFriend(userId: Long) {
        // The callback gets the share result and reports it with -1 and activityType, the same
        // values getItemClickReportBean puts in its click bean.
        activityShareViewModel?.share(ActivityShareViewModel.SHARE_FRIEND, userId, title, subTitle, imgUrl, action) {
            reportShareResult(-1, it, userId, activityType)
        }
    }

    override fun getItemClickReportBean(friendId: Long): ShareFriendClickReportBean {
        return ShareFriendClickReportBean(-1, activityType, null, friendId, null)
    }

    override fun gotoFriendListClick(context: Context) {
        NavActivityUtils.startFriendListActivity(context)
    }

    override fun itemChildClick(view: View?, userList: MutableList<user>, position: Int) {
        (userList[position]).run {
            // position must be a valid index into userList, or the lookup throws before anything
            // is shared.
            sharedFriend(userId)
            reportClick(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both managers are set to null whatever service they hold at that moment.
        FriendListManager.setShareService(null)
        FriendMightKnowManager.setShareService(null)
    }

    override fun setShareService() {
        val context = containerView?.context
        if (context == null) {
            // Thrown when containerView is null or its context is null.
            throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
        }
        // The ViewModel is scoped to the activity, so blocks in one activity get the same
        // instance; a context that is not a FragmentActivity makes this cast throw.
        activityShareViewModel = ViewModelProviders.of(context as FragmentActivity).get(ActivityShareViewModel::class.java)
        mService = object : ShareFriendListService {
                    override fun toShareListClick(shareCount: Int, shareUsers: ArrayList<user>) {
                        // Each selected user is shared and reported in turn, in list order.
                        shareUsers.forEach {
                            sharedFriend(it.userId)
                            reportClick(it)
                        }
                    }

                    override fun toShare(shareUser: user) {
                    }
                }
        FriendListManager.setShareService(mService)
        FriendMightKnowManager.setShareService(mService)
    }
}
