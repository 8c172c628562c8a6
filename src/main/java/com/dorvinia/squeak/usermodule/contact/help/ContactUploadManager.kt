/*
 * Keeps the server's copy of the phone's address book in step with the phone. startCheckUploadJob
 * runs one background job at a time. The job compares the phone's contacts with those stored
 * through ContactDbDao by phone number, then sends the difference in batches. After each batch the
 * server accepts, the sent additions are saved and the sent removals deleted locally, so the table
 * records what has been uploaded. A failed batch ends the job, and the next check finds the unsent
 * difference again.
 */
package com.dorvinia.squeak.usermodule.contact.help

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.database.dao.conatct.ContactDbDao
import com.dorvinia.squeak.common.base.utils.database.db.ContactDB
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapperKT
import com.dorvinia.squeak.usermodule.contact.bean.UploadContactBean
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.Locale

/**
 * @description: 通讯录上传：把手机通讯录与上次上传的记录比较，只上传新增和删除的联系人
 */
object ContactUploadManager {

    /**
     * The running check; startCheckUploadJob reads it so that a second call does nothing while a
     * check is active.
     */
    private var mUploadJob: Job? = null

    /**
     * 检查并上传通讯录。没有通讯录权限或上一次检查还没结束时不做任何事。
     */
    fun startCheckUploadJob(context: Context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        if (mUploadJob?.isActive == true) {
            return
        }
        // The application context is passed because the job can outlive the caller's screen.
        val appContext = context.applicationContext
        mUploadJob = GlobalScope.launch(Dispatchers.IO) {
            val uploadBean = checkContactChange(appContext)
            uploadContact(uploadBean)
        }
    }

    /**
     * 手机里有而库里没有的是新增，库里有而手机里没有的是删除
     */
    private fun checkContactChange(context: Context): UploadContactBean {
        val phoneList = ContactRepoHelp.queryContactDBListFromPhone(context)
        val dbList = ContactDbDao.instance.getContactList() ?: emptyList()
        // Contacts match by phone number alone, so a contact whose name changed but whose number
        // did not is neither added nor removed.
        val dbPhones = dbList.map { it.phoneNum }.toHashSet()
        val phonePhones = phoneList.map { it.phoneNum }.toHashSet()
        return UploadContactBean(
            newContactList = phoneList.filter { it.phoneNum !in dbPhones },
            removedContactList = dbList.filter { it.phoneNum !in phonePhones }
        )
    }

    /**
     * 每次最多上传 UPLOAD_NUM_UNIT 条新增和删除，成功后记入库里，再检查剩下的
     */
    private suspend fun uploadContact(uploadBean: UploadContactBean) {
        var bean = uploadBean
        while (true) {
            // A null list from the bean counts as empty, and when both lists are empty the loop
            // ends. This includes a first diff with no changes.
            val addList = bean.takeAddList() ?: emptyList()
            val removedList = bean.takeRemovedList() ?: emptyList()
            if (addList.isEmpty() && removedList.isEmpty()) {
                return
            }
            // An exception from the request or from await is logged and treated like a failed
            // response.
            val response = try {
                // The country of the device's default locale is sent with every batch.
                UserSceneWrapperKT.requestUserContactsUpload(
                    Locale.getDefault().country,
                    addList.map { it.toLocalAddressbookContact() },
                    removedList.map { it.toLocalAddressbookContact() }
                ).await()
            } catch (e: Exception) {
                Logz.e(e)
                null
            }
            // On failure nothing of this batch is written locally, so the same contacts show up in
            // the next diff and are sent again.
            if (response == null || response.rcode != 0) {
                Logz.tag("ContactUploadManager").d("上传通讯录失败")
                return
            }
            // Writing only after the server accepts keeps the local table equal to what the server
            // holds.
            ContactDbDao.instance.saveContactList(addList)
            ContactDbDao.instance.deleteContactList(removedList)
            // The remaining work is the old lists without the counts just sent: if 100 of 250 new
            // contacts were sent, 150 are left for the next round.
            bean = UploadContactBean(
                newContactList = bean.newContactList?.drop(addList.size),
                removedContactList = bean.removedContactList?.drop(removedList.size)
            )
        }
    }

    private fun ContactDB.toLocalAddressbookContact(): ZYComuserModelPtlbuf.LocalAddressbookContact {
        return ZYComuserModelPtlbuf.LocalAddressbookContact.newBuilder()
            .setPhone(phoneNum)
            .setName(contactName)
            .build()
    }
}
