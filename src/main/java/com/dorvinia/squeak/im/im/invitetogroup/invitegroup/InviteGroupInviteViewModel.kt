/*
 * Loads phone contacts and friends for a group-invite screen and sends the invites. fetchData runs
 * on the IO dispatcher. It reads contacts, but only when READ_CONTACTS is granted. It then fetches
 * the friend list and the group members synchronously, marks friends who are already members as
 * unselectable, orders both lists by first-letter bucket and posts one InviteGroupRet. sendInvite
 * first requests an outer share link and sends RequestInviteToGroup only when that link succeeded
 * and users were picked. Each of its outcomes posts a SendInviteRet to sendInviteData.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract

import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.im.im.invitetogroup.TagItemBean
import com.dorvinia.squeak.im.im.invitetogroup.convertContactViewBean
import com.dorvinia.squeak.im.im.invitetogroup.convertTagItemBean
import com.dorvinia.squeak.im.im.utils.groupmember.GroupMemberMgr
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlin.coroutines.resume

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class InviteGroupInviteViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Set once per fetchData call with the contacts and the friend list together, posted from a
     * background thread.
     */
    val uiBeanDataLiveData = MutableLiveData<InviteGroupRet>()
    val contactDataLiveData = MutableLiveData<List<ContactViewBean>>()
    /**
     * Receives every result of sendInvite, success or failure, always paired with the share-link
     * response.
     */
    val sendInviteData = MutableLiveData<SendInviteRet>()

    private val phoneUri: Uri =
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI //联系人的Uri
    private val NUM = ContactsContract.CommonDataKinds.Phone.NUMBER //电话号码的key

    private val NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME //联系人名字的key

    /**
     * Bucket order for sorting, and also a filter: an item whose getFirstLetter value is not one
     * of these keys lands in no bucket and is dropped from the sorted output.
     */
    private val DEFAULT_INDEX_ITEMS = arrayOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z",
        "#"
    )

    fun fetchContact() {
        viewModelScope.launch(Dispatchers.IO) {
            val contactData = obtainContact()
            contactDataLiveData.postValue(contactData)
        }
    }

    fun fetchData(groupId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val contactData = obtainContact()
            val list = MyFriendListManager.requestFriendDataSync()
            val groupMember = GroupMemberMgr.requestSyn(groupId, false, true)
            val tagItemBeanList = mutableListOf<TagItemBean>()
            for (entity in list) {
                tagItemBeanList.add(entity.convertTagItemBean())
            }
            for (tagItemBean in tagItemBeanList) {
                // A linear search of the member list for each friend; when groupMember or its
                // datas is null, no friend is disabled.
                val localGroupMemberData = groupMember?.datas?.find {
                    it.userId == tagItemBean.userId
                }
                if (localGroupMemberData != null) {
                    tagItemBean.enableSelect = false
                }
            }
            val sortTagItemBeanList = getSortTagItemBeanList(tagItemBeanList)
            uiBeanDataLiveData.postValue(InviteGroupRet(contactData, sortTagItemBeanList))
        }
    }

    /**
     * Groups contacts by first letter, keeping input order inside a bucket, then keeps only the
     * first contact for each name. For example, two "Ann" entries with different numbers in bucket
     * A become one.
     */
    fun getSortContactList(sourceList: List<ContactBean>): List<ContactBean> {
        val unSortMap = mutableMapOf<String, MutableList<ContactBean>>()
        for (item in sourceList) {
            val list = unSortMap[item.getFirstLetter()]
            if (list == null) {
                unSortMap[item.getFirstLetter()] = mutableListOf(item)
            } else {
                list.add(item)
            }
        }
        val list: MutableList<ContactBean> = mutableListOf()
        for (i in DEFAULT_INDEX_ITEMS) {
            unSortMap[i]?.let {
                list.addAll(it)
            }
        }
        // 去重
        val hashSet: HashSet<Any> = HashSet<Any>()
        val mutableList: MutableList<ContactBean> = mutableListOf()
        list.forEach {
            if (hashSet.add(it.name)) {
                mutableList.add(it)
            }
        }
        return mutableList

    }

    /**
     * Same bucketing as getSortContactList but without removing duplicate names, so friends with
     * equal names all stay.
     */
    fun getSortTagItemBeanList(sourceList: List<TagItemBean>): List<TagItemBean> {
        val unSortMap = mutableMapOf<String, MutableList<TagItemBean>>()
        for (item in sourceList) {
            val list = unSortMap[item.getFirstLetter()]
            if (list == null) {
                unSortMap[item.getFirstLetter()] = mutableListOf(item)
            } else {
                list.add(item)
            }
        }
        val list: MutableList<TagItemBean> = mutableListOf()
        for (i in DEFAULT_INDEX_ITEMS) {
            unSortMap[i]?.let {
                list.addAll(it)
            }
        }
        return list
    }

    /**
     * The whole query runs synchronously inside the suspend block on the caller's dispatcher, and
     * without the permission it resumes with an empty list.
     */
    suspend fun obtainContact(): List<ContactViewBean> = suspendCancellableCoroutine { continuation ->

        val list: MutableList<ContactBean> = mutableListOf()
        if (ContextCompat.checkSelfPermission(
                getApplication(),
                android.Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            list.addAll(getSortContactList(queryContactListFromPhone(getApplication())))
        }
        // A cancelled continuation must not be resumed, so the result is discarded in that case.
        if (!continuation.isCancelled) {
            continuation.resume(list.map {
                it.convertContactViewBean()
            })
        }
    }

    /**
     * Reads number and display name for each phone row and skips rows with a null or empty number.
     * The result order follows HashMap iteration order, which callers re-sort by letter.
     */
    fun queryContactListFromPhone(context: Context): List<ContactBean> {
        val mContactList = mutableListOf<ContactBean>()
        val tempMap = HashMap<String, String>()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(phoneUri, arrayOf(NUM, NAME), null, null, null)
            while (cursor?.moveToNext() == true) {
                val contactName = cursor.getString(cursor.getColumnIndex(NAME))
                var contactNum = cursor.getString(cursor.getColumnIndex(NUM))
                if (contactNum == null || contactNum.isEmpty()) {
                    continue
                }
                // Spaces are stripped before keying, so "138 0000" and "1380000" collapse to one
                // entry, and the name from the later row wins.
                contactNum = contactNum.replace(" ", "")
                // 使用hashMap过滤掉电话号码重复的联系人
                tempMap[contactNum] = contactName
            }
            // The list is only built after the loop finishes, so an exception while reading rows
            // yields an empty result rather than a partial one.
            for (entry in tempMap.entries) {
                mContactList.add(
                    ContactBean(
                        entry.value,
                        entry.key
                    )
                )
            }
        } catch (e: Exception) {
            Logz.e("查询联系人错误:${e.message}")
        } finally {
            // Runs on both success and exception, so the cursor is released even when the query or
            // a read fails.
            cursor?.close()
        }
        return mContactList
    }

    /**
     * Builds a protobuf task whose request carries the common head, the invitee ids, the group id
     * and version 1. It returns the Deferred from sendAsync for commonRequest to handle.
     */
    fun requestInviteToGroup(
        invitationList: List<Long>,
        groupId: Long
    ): Deferred<ZYGroupBusinessPtlbuf.ResponseInviteToGroup.Builder> {
        val task = PBCoTask(
            ZYGroupBusinessPtlbuf.RequestInviteToGroup.newBuilder(),
            ZYGroupBusinessPtlbuf.ResponseInviteToGroup.newBuilder()
        )
        task.setOP(24833)
        task.lazySetParam { builder ->
            builder.head = PbHeadHelper.getPbHead()
            builder.addAllInvitationList(invitationList)
            builder.groupId = groupId
            builder.version = 1
        }
        return task.sendAsync()
    }

    fun sendInvite(
        userList: List<Long>,
        groupId: Long,
        shareOuterSiteViewModel: ShareOuterSiteViewModel
    ) {
        // Runs on Main because requestShareUrlAndGenOneLink is awaited here before any invite is
        // sent; the LiveData posts still work from this thread.
        viewModelScope.launch(Dispatchers.Main) {
            val channel = 5
            val responseOutsideInvitation =
                shareOuterSiteViewModel.requestShareUrlAndGenOneLink(
                    getApplication(),
                    channel,
                    groupId,
                    "MORE_PACKAGE",
                    null,
                    ShareUtilsKt.generateGroupShareExtraParams(groupId)
                )
            // Also true when the response is null, since null != 0, so a missing link response is
            // reported as failure.
            if (responseOutsideInvitation?.rcode != 0) {
                sendInviteData.postValue(SendInviteRet(false, null, responseOutsideInvitation))
                return@launch
            }
            // With no users selected, a valid share link alone counts as success and no invite
            // request is made.
            if (userList.isEmpty()) {
                sendInviteData.postValue(SendInviteRet(true, null, responseOutsideInvitation))
                return@launch
            }
            // The success branch asserts a non-null response with it!!, and a non-zero rcode is
            // still posted as failure while keeping the server response.
            commonRequest(onRequest = {
                requestInviteToGroup(userList, groupId)
            }, onError = {
                sendInviteData.postValue(SendInviteRet(false, null, responseOutsideInvitation))
                Logz.tag("GroupSpaceInviteViewModel").d("邀请好友进群失败")
            }, onSuccess = { it!!;
                if (it.rcode == 0) {
                    sendInviteData.postValue(SendInviteRet(true, it, responseOutsideInvitation))
                    Logz.tag("GroupSpaceInviteViewModel").d("邀请好友进群成功")
                } else {
                    sendInviteData.postValue(SendInviteRet(false, it, responseOutsideInvitation))
                    Logz.tag("GroupSpaceInviteViewModel").d("邀请好友进群失败")
                }
            })
        }
    }

}
