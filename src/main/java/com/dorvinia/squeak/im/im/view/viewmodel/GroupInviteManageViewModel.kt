/*
 * Handles accepting group invitations, owner approval of join requests, and paging through group
 * notifications. Each request runs through commonRequest with calls from IMSceneWrapperKT, and
 * results are posted to LiveData for the screen to observe. The notification list uses a server
 * cursor (mRequestPerformanceId) and a set of seen record ids, both kept here and updated only in
 * the success callback. A list call with type 1 starts over from the first page, while other calls
 * continue from the stored cursor.
 */
package com.dorvinia.squeak.im.im.view.viewmodel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.activitys.GroupInviteManageActivity
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

import kotlinx.coroutines.Job

class GroupInviteManageViewModel : BaseViewModel() {

    /**
     * Holds the running notification-list request, so a new list call can tell whether one is
     * still active.
     */
    private var mRequestJob: Job? = null
    var mRequestFriendListLiveData: MutableLiveData<GroupInviteManageActivity.FreshStructure<ZYGroupModelPtlbuf.groupNotification>> =
        MutableLiveData()

    var mShowToastLiveData: MutableLiveData<String> = MutableLiveData()
    var mAcceptRecordLiveData: MutableLiveData<AcceptRecordResult> =
            MutableLiveData()

    data class AcceptRecordResult(val rcode: Int, val groupId: Long, val recordId: Long)

    /**
     * Record ids already posted since the list last started from an empty cursor, used to drop
     * duplicates across pages.
     */
    var mNotificationSet: HashSet<Long> = HashSet()

    /**
     * Paging cursor sent to the server; empty means request the first page.
     */
    private var mRequestPerformanceId = ""

    /**
     * 接受入群邀请
     */
    fun requestAcceptTheGroup(groupId: Long, toUserId: Long, recordId: Long) {
        commonRequest({}, 0, true, onRequest = {
            IMSceneWrapperKT.requestAcceptTheGroup(recordId)
        }, onError = {
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId,
                    "toUserId", toUserId,
                    "userType", "visiter",
                    "actionType", "acceptedInvitation",
                    "result", "failed")
        }, onSuccess = { it!!
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0 || it.rcode == 100) {
                mAcceptRecordLiveData.postValue(AcceptRecordResult(it.rcode, groupId, recordId))
            } else if (it.prompt != null && it.prompt.hasMsg()) {
                mShowToastLiveData.postValue(it.prompt.msg)
            }
            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId,
                    "userType", "visiter",
                    "toUserId", toUserId,
                    "actionType", "acceptedInvitation",
                    "result", if (it.rcode == 0) "successful" else "failed")
        })
    }

    /**
     * 群主同意入群申请
     */
    fun requestConsentEntryGroup(groupId: Long, toUserId: Long, recordId: Long, businessType: String = "") {
        commonRequest({}, 0, true, onRequest = {
            IMSceneWrapperKT.requestConsentEntryGroup(recordId)
        }, onError = {
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId,
                    "toUserId", toUserId,
                    "userType", "owner",
                    "businessType", businessType,
                    "actionType", "acceptedRequest",
                    "result", "failed")
        }, onSuccess = { it!!
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }

            if (it.rcode == 0) {
                mAcceptRecordLiveData.postValue(AcceptRecordResult(it.rcode, groupId, recordId))
            } else if (it.prompt != null && it.prompt.hasMsg()) {
                mShowToastLiveData.postValue(it.prompt.msg)
            }

            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupId,
                    "userType", "owner",
                    "toUserId", toUserId,
                    "businessType", businessType,
                    "actionType", "acceptedRequest",
                    "result", if (it.rcode == 0) "successful" else "failed")
        })
    }

    fun requestGroupNotificationList(@FreshType type: Int) {
        // A call made while a page is still loading is dropped, not queued, so the same cursor is
        // never requested twice at once.
        if (mRequestJob?.isActive == true) {
            return
        }
        // Only the cursor is reset here; the seen set is cleared later and only on a successful
        // response, so a failed restart keeps the old ids.
        if (type == 1) {
            mRequestPerformanceId = ""
        }
        mRequestJob = commonRequest({}, 0, false, onRequest = {
            IMSceneWrapperKT.requestGetGroupNotifications(mRequestPerformanceId)
        },onError = {
            mRequestFriendListLiveData.postValue(GroupInviteManageActivity.FreshStructure<ZYGroupModelPtlbuf.groupNotification>(null, type, false))
            mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
        }, onSuccess = { it!!
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                // An empty cursor at this point means this response is a first page, so duplicate
                // tracking starts again.
                if (mRequestPerformanceId.isEmpty()) {
                    mNotificationSet.clear()
                }
                // If the response carries no cursor, the old one stays and the next call asks for
                // the same page again.
                if (it.hasPerformanceId()) {
                    mRequestPerformanceId = it.performanceId
                }
                // Copied into a mutable list because duplicates are removed from it below.
                val result = ArrayList<ZYGroupModelPtlbuf.groupNotification>(it.groupNotificationsList)
                val iterator = result.iterator()
                // drop notifications already delivered by an earlier page
                while (iterator.hasNext()) {
                    // Example: page one had ids {1,2,3}; page two returns {3,4}, so only 4 is
                    // posted and the set becomes {1,2,3,4}.
                    if (mNotificationSet.contains(iterator.next().recordId)) {
                        iterator.remove()
                    }
                }
                // Ids are added from the unfiltered response after filtering, so repeats within a
                // single page are not removed.
                for (notification in it.groupNotificationsList) {
                    mNotificationSet.add(notification.recordId)
                }
                mRequestFriendListLiveData.postValue(GroupInviteManageActivity.FreshStructure<ZYGroupModelPtlbuf.groupNotification>(result, type, it.isLastPage == true))
            } else {
                // A non-zero rcode is handled like a network error: no list, not marked as last
                // page, plus a failure toast.
                mRequestFriendListLiveData.postValue(GroupInviteManageActivity.FreshStructure<ZYGroupModelPtlbuf.groupNotification>(null, type, false))
                mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
            }
        })
    }
}
