/*
 * Gives the trend share sheet's friend row its sharing behaviour. Creating the block builds a
 * ShareFriendListService and registers it with FriendListManager and FriendMightKnowManager.
 * onDestroy registers null with both again. A tapped friend is reported and handed to the
 * single-friend manager. The service's toShare sends the trend to one user, shows the server's
 * prompt and reports the outcome through EventBus.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.block

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.previewlibrary.event.ShareGroupResultEvent
import com.dorvinia.squeak.common.base.event.TrendShareSuccessEvent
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
import org.greenrobot.eventbus.EventBus

/**
 * The friend row of the trend share sheet (share type 6): a tapped friend gets the trend
 * through the record module's share-trend scene.
 */
class TrendShareFriendListBlock(
        mLifeCycleOwner: LifecycleOwner,
        containerView: View?,
        trendId: Long,
        trendUserId: Long
) : BaseShareFriendListBlock(mLifeCycleOwner, containerView) {
    private var mTrendId = trendId
    private var mTrendUserId = trendUserId
    private var mService: ShareFriendListService? = null

    /**
     * Registration happens as soon as the block is built, so both friend managers hold the service
     * before any friend is tapped.
     */
    init {
        setShareService()
    }

    override fun getItemClickReportBean(friendId: Long): ShareFriendClickReportBean {
        // Type 6 marks a trend share. The trend id goes as a string and the second id slot stays
        // null.
        return ShareFriendClickReportBean(6, mTrendId.toString(), null, friendId)
    }

    override fun gotoFriendListClick(context: Context) {
        NavActivityUtils.startFriendListActivity(context)
    }

    override fun itemChildClick(view: View?, userList: MutableList<ZYComuserModelPtlbuf.user>, position: Int) {
        reportClick(userList[position])
        // The click is reported before the share starts, so it is counted even if the request
        // later fails.
        FriendManagerFactory.getSingleFriendManager().toShare(userList[position])
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both managers get null, undoing the two registrations made in setShareService.
        FriendListManager.setShareService(null)
        FriendMightKnowManager.setShareService(null)
    }

    override fun setShareService() {
        mService = object : ShareFriendListService {
            override fun toShare(user: ZYComuserModelPtlbuf.user) {
                // A failed request reports a null rcode and posts a failed ShareGroupResultEvent.
                // An answer reports its own rcode, and only rcode 0 counts as success.
                commonRequest(
                        onRequest = {
                            ModuleServiceUtil.RecordService.scene.sendShareTrendToUserScene(user.userId, mTrendId)
                        },
                        onError = {
                            reportShareResult(6, null, user.userId, mTrendId.toString())
                            EventBus.getDefault().post(ShareGroupResultEvent(false))
                        },
                        onSuccess = {
                            if (it!!.hasPrompt()) {
                                // The prompt is shown for any answer, success or not, before the
                                // result is reported.
                                PromptUtil.getInstance().parsePrompt(it.prompt)
                            }
                            reportShareResult(6, it.rcode, user.userId, mTrendId.toString())
                            if (it.rcode == 0) {
                                EventBus.getDefault().post(ShareGroupResultEvent(true))
                                // On success, pages also hear TrendShareSuccessEvent with the
                                // trend, its author and the channel "friend".
                                EventBus.getDefault().post(TrendShareSuccessEvent(mTrendId, mTrendUserId, "friend"))
                            } else {
                                EventBus.getDefault().post(ShareGroupResultEvent(false))
                            }
                        }
                )
            }

            override fun toShareListClick(shareCount: Int, shareUsers: ArrayList<ZYComuserModelPtlbuf.user>) {
                // Picking several friends at once only reports one click per user here; this
                // method sends no share request.
                shareUsers.forEach {
                    reportClick(it)
                }
            }
        }
        FriendMightKnowManager.setShareService(mService)
        FriendListManager.setShareService(mService)
    }
}
