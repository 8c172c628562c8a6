package com.dorvinia.squeak.common.base.manager.friendlist

import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareGroupListService
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.RoomShareViewModel
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The groups I joined, as the share panels list them, and the groups picked to share to.
 *
 * The list is fetched page by page (the server's performanceId is the cursor). What is shared is
 * set by the panel that opened it: a room (partyId), a post (trendId) or a group (groupId); the
 * share service hears the click and each group's result.
 */
object MyRoomGroupManager {
    private val mGroupList = ArrayList<ZYGroupModelPtlbuf.Group>()
    private val mSelectedGroupList = ArrayList<ZYGroupModelPtlbuf.Group>()
    private var mShareService: WeakReference<ShareGroupListService>? = null
    private val mShareViewModel = RoomShareViewModel()
    private var mPerformanceId = ""
    private var mIsLastPage = false

    private var mPartyId: Long = 0
    private var mTrendId: Long = 0
    private var mGroupId: Long = 0
    private var mContentId: String? = ""
    private var mModeStr: String? = ""
    private var mActionType: Int = 0
    private var mPage: String = ""

    /** The room being shared (0: none). */
    val partyId: Long
        get() = mPartyId

    fun setPartyId(partyId: Long) {
        mPartyId = partyId
    }

    fun setTrendId(trendId: Long) {
        mTrendId = trendId
    }

    fun setGroupId(groupId: Long) {
        mGroupId = groupId
    }

    fun setContentId(contentId: String?) {
        mContentId = contentId
    }

    fun setModeStr(modeStr: String?) {
        mModeStr = modeStr
    }

    fun setActionType(actionType: Int) {
        mActionType = actionType
    }

    fun setPage(page: String) {
        mPage = page
    }

    interface IGetListListener {
        fun onGetListSuccess(userList: MutableList<ZYGroupModelPtlbuf.Group>, isLastTag: Boolean)

        /** failType 2: the request failed; 1: the server refused it. */
        fun onGetListFailed(failType: Int)
    }

    fun setShareService(service: ShareGroupListService?) {
        mShareService = WeakReference(service)
    }

    fun clearCache() {
        mPerformanceId = ""
        mIsLastPage = false
        mGroupList.clear()
    }

    fun requestGroupListAtFirst(listener: IGetListListener?) {
        clearCache()
        requestGroupList(listener)
    }

    fun requestGroupListAtMore(listener: IGetListListener?) {
        requestGroupList(listener)
    }

    /** The next page of the groups of [userId] (a profile's group list). */
    fun requestGroupListAtMore(listener: IGetListListener?, userId: Long) {
        requestGroupList(listener, userId)
    }

    /** The groups fetched so far. */
    fun getGroupList(listener: IGetListListener?) {
        listener?.onGetListSuccess(ArrayList(mGroupList), mIsLastPage)
    }

    private fun requestGroupList(listener: IGetListListener?, userId: Long = ZySessionDbHelper.getSession().sessionUid) {
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.sendRequestGroupList(userId, mPerformanceId)
            },
            onError = { listener?.onGetListFailed(2) },
            onSuccess = { response ->
                if (response != null && response.rcode == 0) {
                    if (response.hasPerformanceId()) {
                        mPerformanceId = response.performanceId
                    }
                    mIsLastPage = response.hasIsLastPage() && response.isLastPage
                    mGroupList.addAll(response.groupsList)
                    listener?.onGetListSuccess(ArrayList(response.groupsList), mIsLastPage)
                } else {
                    listener?.onGetListFailed(1)
                }
            }
        )
    }

    /** The share message's extra that names the receiving group: {"groupInfo":"{\"name\":…,\"groupUrl\":…}"}. */
    private fun groupInfoExtra(group: ZYGroupModelPtlbuf.Group): String {
        val groupInfo = JSONObject()
        groupInfo.put("name", group.groupName)
        groupInfo.put("groupUrl", group.portraitUrl)
        return JSONObject().put("groupInfo", groupInfo.toString()).toString()
    }

    fun isSelect(group: ZYGroupModelPtlbuf.Group?): Boolean = mSelectedGroupList.contains(group)

    fun select(group: ZYGroupModelPtlbuf.Group) {
        if (!mSelectedGroupList.contains(group)) {
            mSelectedGroupList.add(group)
        }
    }

    fun unSelect(group: ZYGroupModelPtlbuf.Group) {
        mSelectedGroupList.remove(group)
    }

    fun remove(group: ZYGroupModelPtlbuf.Group?) {
        mGroupList.remove(group)
    }

    fun selectCount(): Int = mSelectedGroupList.size

    fun clearSelectedFriend() {
        mSelectedGroupList.clear()
    }

    /**
     * Shares what the panel set (a room, a post or a group) to every picked group, reports each
     * result to the share service and takes the groups off the list.
     */
    fun shareSelectedGroup() {
        val selected = ArrayList(mSelectedGroupList)
        mShareService?.get()?.toShareListClick(selected.size, selected)
        for (group in selected) {
            val toGroupId = group.groupId
            if (mPartyId != 0L) {
                mShareViewModel.shareRoomToGroup(0, mPartyId, toGroupId, groupInfoExtra(group)) {
                    mShareService?.get()?.shareGroupResult(it, toGroupId, mPartyId)
                }
            }
            if (mTrendId != 0L) {
                mShareViewModel.shareTrendToGroup(mTrendId, toGroupId) {
                    mShareService?.get()?.shareGroupResult(it, toGroupId, mTrendId)
                }
            }
            if (mGroupId != 0L) {
                mShareViewModel.shareGroupToGroup(toGroupId, mGroupId) {
                    mShareService?.get()?.shareGroupResult(it, toGroupId, mGroupId)
                }
            }
            mContentId?.let {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK",
                    "partyId", mPartyId,
                    "type", "group",
                    "contentId", it,
                    "source", mActionType,
                    "position", "more",
                    "mode", mModeStr ?: "",
                    "communityId", toGroupId,
                    "page", mPage
                )
            }
            remove(group)
        }
        mSelectedGroupList.clear()
        mContentId = null
        mModeStr = null
        mActionType = 0
        mPage = ""
    }
}
