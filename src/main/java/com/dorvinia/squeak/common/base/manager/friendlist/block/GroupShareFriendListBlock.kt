/*
 * Lets a user share a group with friends from a friend list. Building the block creates one share
 * service and registers it with FriendMightKnowManager and FriendListManager, which send share
 * actions to it. Tapping a row reports the click and passes the user to the single-friend
 * manager's toShare. The service's toShare sends the share request for mGroupId and posts the
 * outcome on EventBus as a ShareGroupResultEvent.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.block

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.previewlibrary.event.ShareGroupResultEvent
import com.dorvinia.squeak.common.base.manager.friendlist.FriendListManager
import com.dorvinia.squeak.common.base.manager.friendlist.FriendManagerFactory
import com.dorvinia.squeak.common.base.manager.friendlist.FriendMightKnowManager
import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareFriendListService
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.share.entity.ShareFriendClickReportBean
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import org.greenrobot.eventbus.EventBus

class GroupShareFriendListBlock(
        mLifeCycleOwner: LifecycleOwner,
        containerView: View?,
        groupId: Long
) : BaseShareFriendListBlock(mLifeCycleOwner, containerView) {
    /**
     * The service's lambdas read this field, so every request and report made after construction
     * uses this group.
     */
    private var mGroupId = groupId
    private var mService: ShareFriendListService? = null

    /**
     * Runs after mGroupId is assigned, because property initializers and init blocks execute in
     * declaration order, so the service sees the group id.
     */
    init {
        setShareService()
    }

    override fun getItemClickReportBean(friendId: Long): ShareFriendClickReportBean {
        // Scene code 5 is the same code passed to reportShareResult below, so group-share clicks
        // and results are reported under one scene.
        return ShareFriendClickReportBean(5, mGroupId.toString(), null, friendId, 1)
    }

    override fun gotoFriendListClick(context: Context) {
        NavActivityUtils.startFriendListActivity(context)
    }

    override fun itemChildClick(view: View?, userList: MutableList<ZYComuserModelPtlbuf.user>, position: Int) {
        // position must be a valid index into userList, or the lookup throws before anything is
        // reported.
        reportClick(userList[position])
        FriendManagerFactory.getSingleFriendManager().toShare(userList[position])
    }

    override fun setShareService() {
        mService = object : ShareFriendListService {
            override fun toShare(user: ZYComuserModelPtlbuf.user) {
                // Both the error path and the success path report the outcome and post a
                // ShareGroupResultEvent.
                commonRequest(
                        onRequest = {
                            ModuleServiceUtil.RecordService.scene.sendShareGroupScene(0, user.userId, mGroupId)
                        },
                        onError = {
                            reportShareResult(5, null, user.userId, mGroupId.toString())
                            EventBus.getDefault().post(ShareGroupResultEvent(false))
                        },
                        onSuccess = {
                            if (it!!.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(it.prompt)
                            }
                            reportShareResult(5, it.rcode, user.userId, mGroupId.toString())
                            if (it.rcode == 0) {
                                // Only rcode 0 counts as success: rcode 0 posts true, and any
                                // other code posts false after the same report.
                                EventBus.getDefault().post(ShareGroupResultEvent(true))
                            } else {
                                EventBus.getDefault().post(ShareGroupResultEvent(false))
                            }
                        }
                )
            }

            override fun toShareListClick(shareCount: Int, shareUsers: ArrayList<ZYComuserModelPtlbuf.user>) {
                // Only reports a click for each selected user and sends no share request here.
                shareUsers.forEach {
                    reportClick(it)
                }
            }
        }
        // Both managers hold the same instance, so a share started from either list goes through
        // the same request and reporting.
        FriendMightKnowManager.setShareService(mService)
        FriendListManager.setShareService(mService)
    }
}
