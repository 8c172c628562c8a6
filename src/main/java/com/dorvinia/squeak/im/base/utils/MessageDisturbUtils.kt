/*
 * Keeps per-user, per-group do-not-disturb settings, with an LRU cache of up to 1000 entries in
 * front of a database table. Every call needs an active session, and the cache key joins the
 * session uid and the group id as a string. Saving writes to the cache and the database on a
 * shared IO thread; reads check the cache and then the database; removal clears both.
 */
package com.dorvinia.squeak.im.base.utils

import android.util.LruCache
import com.dorvinia.squeak.base.base.proxy.TiyaIOThreadExecutor
import com.dorvinia.squeak.common.base.utils.database.db.DisturbMessage
import com.dorvinia.squeak.common.base.utils.database.db.DisturbMessageDao
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper

/**
 *消息免打扰工具类
 */
object MessageDisturbUtils {

    // 免打扰信息
    private val messageDisturbMap: LruCache<String, DisturbMessage> = LruCache(1000)

    /**
     * 保存免打扰信息
     */
    fun saveDisturbMessage(
        groupId: Long,
        isDisturb: Boolean,
        isVibration: Boolean,
        isRingtone: Boolean
    ) {
        // Without a session nothing is saved or queued.
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return
        }
        TiyaIOThreadExecutor.THREAD_POOL_SHARE.execute {
            // The key is built inside the task, so it uses the session uid at run time; cache and
            // database change only then, so a read right after this call can still see the old
            // value.
            val key: String = "" + ZySessionDbHelper.getSession().sessionUid + groupId

            val messageDisturb = messageDisturbMap[key]
            // An existing cached entry is changed in place and then written to the database again.
            if (messageDisturb != null) {
                messageDisturb.isDisturb = isDisturb
                messageDisturb.isRingtone = isRingtone
                messageDisturb.isVibration = isVibration
                messageDisturbMap.put(key, messageDisturb)
                //保存
                DisturbMessageDao.getInstance().saveDisturbMessage(messageDisturb)
            } else {
                val disturbMessage = DisturbMessage(key, isDisturb, isVibration, isRingtone)
                messageDisturbMap.put(key, disturbMessage)
                DisturbMessageDao.getInstance().saveDisturbMessage(disturbMessage)
            }
        }
    }

    /**
     * 获取群聊免打扰信息
     */
    fun getDisturbMessage(groupId: Long): Boolean {
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return false
        }
        val key: String = "" + ZySessionDbHelper.getSession().sessionUid + groupId

        val messageDisturb = messageDisturbMap[key]
        if (messageDisturb != null) {
            return messageDisturb.isDisturb
        }
        // On a cache miss the database is searched by group id alone, and the row found is not
        // added to the cache.
        val disturbMessage = DisturbMessageDao.getInstance().checkDisturbMessage(groupId)

        // Returns false when no row exists.
        return disturbMessage?.let {
            return it.isDisturb
        } ?: false

    }

    /**
     * 获取群聊免打扰信息
     */
    fun getDisturbMessageNew(groupId: Long): DisturbMessage? {
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null
        }
        val key: String = "" + ZySessionDbHelper.getSession().sessionUid + groupId

        val messageDisturb = messageDisturbMap[key]
        if (messageDisturb != null) {
            return messageDisturb
        }
        // Returns null when neither the cache nor the database has an entry.
        val disturbMessage = DisturbMessageDao.getInstance().checkDisturbMessage(groupId)
        return disturbMessage?.let {
            return it
        }
    }

    /**
     * 删除群聊免打扰信息
     */
    fun removeDisturbMessage(groupId: Long) {
        // Runs on the caller's thread, unlike saving; with no session it does nothing.
        if (ZySessionDbHelper.getSession().hasSession()) {
            val key: String = "" + ZySessionDbHelper.getSession().sessionUid + groupId
            messageDisturbMap.remove(key)
            DisturbMessageDao.getInstance().deleteDisturbMessage(groupId)
        }
    }
}
