/*
 * Loads a group's members for the space invite picker and sends the invite request. request()
 * starts GroupMemberMgr loading, then suspends on requestSyn. It converts members to TagItemBean,
 * disables those already selected, sorts them by first letter and posts the list to
 * uiBeanDataLiveData. inviteToSpace() builds a protobuf request through buildInviteBp and posts an
 * InviteToSpaceRet to inviteToSpaceLiveData, whatever the outcome.
 */
package com.dorvinia.squeak.im.im.invitetogroup.space

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.im.im.invitetogroup.TagItemBean
import com.dorvinia.squeak.im.im.invitetogroup.convertTagItemBean
import com.dorvinia.squeak.im.im.utils.groupmember.GroupMemberMgr
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

class GroupSpaceInviteViewModel : ViewModel() {

    /**
     * Gives the bucket order for sorting. Items whose getFirstLetter() is not exactly one of these
     * strings are left out of the sorted list.
     */
    private val DEFAULT_INDEX_ITEMS = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H",
        "I", "J", "K", "L", "M", "N", "O", "P",
        "Q", "R", "S", "T", "U", "V", "W", "X",
        "Y", "Z", "#"
    )

    val uiBeanDataLiveData = MutableLiveData<List<TagItemBean>>()
    val inviteToSpaceLiveData = MutableLiveData<InviteToSpaceRet>()

    /**
     * Items are grouped by first letter, keeping input order within each group, and the groups are
     * joined in DEFAULT_INDEX_ITEMS order. For example, letters B, #, A, B give A, B, B, #.
     */
    fun getSortTagItemBeanList(sourceList: List<TagItemBean>): List<TagItemBean> {
        val map: MutableMap<String, MutableList<TagItemBean>> = mutableMapOf()
        sourceList.forEach {
            // The run branch handles a letter seen for the first time, so its bucket is created
            // holding the current item.
            map[it.getFirstLetter()]?.add(it)
                ?: run {
                    map[it.getFirstLetter()] = mutableListOf(it)
                }
        }
        val list = arrayListOf<TagItemBean>()
        DEFAULT_INDEX_ITEMS.forEach {
            map[it]?.let { itemBeans ->
                list.addAll(itemBeans)
            }
        }
        return list
    }

    /**
     * An rcode of 0 posts success with the response. Any other rcode posts failure with the
     * response. onError posts failure with a null builder.
     */
    fun inviteToSpace(userList: List<Long>, spaceId: Long) {
        commonRequest(
            onSuccess = { it!!;
                if (it.rcode == 0) {
                    inviteToSpaceLiveData.postValue(InviteToSpaceRet(true, it))
                    Logz.tag("GroupSpaceInviteViewModel").d("邀请好友请空间成功")
                } else {
                    inviteToSpaceLiveData.postValue(InviteToSpaceRet(false, it))
                    Logz.tag("GroupSpaceInviteViewModel").d("邀请好友请空间失败")
                }
            },
            onError = {
                inviteToSpaceLiveData.postValue(InviteToSpaceRet(false, null))
                Logz.tag("GroupSpaceInviteViewModel").d("邀请好友请空间失败")
            },
            onRequest = {
                buildInviteBp(userList, spaceId)
            }
        )
    }

    /**
     * The request header comes from PbHeadHelper, partyId carries spaceId and the invitation list
     * carries the user ids. The result is the Deferred that commonRequest's onRequest expects.
     */
    private fun buildInviteBp(
        userList: List<Long>,
        spaceId: Long
    ): Deferred<ZYSpaceBusinessPtlbuf.ResponseInviteToSpace.Builder> {
        return PBCoTask(
            ZYSpaceBusinessPtlbuf.RequestInviteToSpace.newBuilder(),
            ZYSpaceBusinessPtlbuf.ResponseInviteToSpace.newBuilder()
        ).apply {
            setOP(25350)
            lazySetParam {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = spaceId
                it.addAllInvitationList(userList)
            }
        }.sendAsync()
    }


    fun request(groupId: Long, selectList: List<Long>) {
        GroupMemberMgr.startRequest(groupId)
        viewModelScope.launch {
            // A null result ends the coroutine without posting, so observers keep whatever list
            // they already had.
            val result = GroupMemberMgr.requestSyn(groupId) ?: return@launch
            // Null member data is treated as an empty list.
            val tagItmes = result.datas?.run {
                this.map {
                    it.convertTagItemBean()
                }
            } ?: listOf()

            val resultList = arrayListOf<TagItemBean>().apply {
                addAll(tagItmes)
            }

            // members that are already selected can't be picked again
            selectList.forEach {
                // find marks only the first member with a matching id. Ids with no matching member
                // are ignored.
                resultList.find { tagItem ->
                    tagItem.userId == it
                }?.enableSelect = false
            }

            val uiBeans = getSortTagItemBeanList(resultList)
            uiBeanDataLiveData.postValue(uiBeans)
        }
    }

}
