/*
 * Caches the chat bubble each user wears in an LRU cache keyed by user id. It holds up to 1000
 * users and drops the least recently used first. The two put overloads and remove write to it, and
 * getWearBubbleItem and isWearCommentBubble read from it.
 */
package com.dorvinia.squeak.common.base.bean.im.commentBubble

import android.text.TextUtils

import androidx.collection.LruCache

import com.dorvinia.squeak.common.base.bean.WearItem
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf

object ChatBubbleManager {

    private const val MAX_CACHE_NUM = 1000
    const val CHAT_TYPE_BUBBLE = 2  //聊天气泡

    /**
     * 当前已佩戴聊天气泡
     */
    private val chatBubbleWears = LruCache<Long, WearItem>(MAX_CACHE_NUM)

    //这个列表中是否包含了登录用户当前佩戴的气泡
    var loginUserIsWearInParcel = true

    /**
     * 当前已佩戴聊天气泡
     * 返回null时代表没有佩戴聊天气泡
     */
    fun getWearBubbleItem(userId: Long): WearItem? {
        return chatBubbleWears[userId]
    }

    fun isWearCommentBubble(userId: Long): Boolean {
        //在不含有当前登录用户包裹数据的情况下去取数据，需要特殊处理
        if (!loginUserIsWearInParcel && userId == ZySessionDbHelper.getSession().sessionUid) {
            return false
        }
        val item = chatBubbleWears[userId]
        return item?.effectImg != null && !TextUtils.isEmpty(item.effectImg)
    }

    fun put(userId: Long, wearItem: ZYCommonModelPtlbuf.UserWearItem?) {
        // An entry is stored only for a chat-bubble item (type 2) with a non-empty effectImg.
        // Anything else, null included, clears the user's entry.
        if ( wearItem == null || wearItem.wearType != CHAT_TYPE_BUBBLE|| TextUtils.isEmpty(wearItem.effectImg) ) {
            chatBubbleWears.remove(userId)
        } else {
            chatBubbleWears.put(userId, WearItem.covertFromProtocol(wearItem))
        }
    }

    fun remove(userId: Long){
        chatBubbleWears.remove(userId)
    }

    fun put(userId: Long, wearItems: List<WearItem>?) {
       // The return leaves put after the first chat-bubble item. If nothing matches, the old entry
       // stays.
       wearItems?.forEach{
           if(it.wearType == CHAT_TYPE_BUBBLE){
               chatBubbleWears.put(userId,it)
               return
           }
       }
    }
}
