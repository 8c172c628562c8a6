/*
 * Caches the comment bubble (type 5) each user wears in an LRU cache keyed by user id, with up to
 * 1000 entries. Either put overload writes to it, and isWearCommentBubble reads it, giving special
 * treatment to the logged-in user.
 */
package com.dorvinia.squeak.common.base.bean.im.commentBubble

import android.text.TextUtils

import androidx.collection.LruCache

import com.dorvinia.squeak.common.base.bean.WearItem
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf

object CommentBubbleManager {

    private const val MAX_CACHE_NUM = 1000
    const val WEAR_TYPE_BUBBLE = 5 //评论气泡

    /**
     * 当前已佩戴评论气泡
     */
    private val bubbleWears = LruCache<Long, WearItem>(MAX_CACHE_NUM)

    //这个列表中是否包含了登录用户当前佩戴的气泡
    var loginUserIsWearInParcel = true

    /**
     * 当前已佩戴评论气泡
     * 返回null时代表没有佩戴评论气泡
     */
    fun getWearBubbleItem(userId: Long): WearItem? {
        return bubbleWears[userId]
    }

    fun isWearCommentBubble(userId: Long): Boolean {
        //在不含有当前登录用户包裹数据的情况下去取数据，需要特殊处理
        if (!loginUserIsWearInParcel && userId == ZySessionDbHelper.getSession().sessionUid) {
            return false
        }
        val item = bubbleWears[userId]
        // This is true only when a cached item exists and its effectImg is non-empty, so an item
        // stored from a list without an image still counts as not worn.
        return item?.effectImg != null && !TextUtils.isEmpty(item.effectImg)
    }

    fun put(userId: Long, wearItem: ZYCommonModelPtlbuf.UserWearItem?) {
        // Null, a non-bubble type or an empty effectImg all clear the entry, so no stale bubble is
        // left behind.
        if ( wearItem == null || wearItem.wearType != WEAR_TYPE_BUBBLE || TextUtils.isEmpty(wearItem.effectImg) ) {
            bubbleWears.remove(userId)
        } else {
            bubbleWears.put(userId, WearItem.covertFromProtocol(wearItem))
        }
    }
    
    fun remove(userId: Long){
        bubbleWears.remove(userId)
    }

    fun put(userId: Long, wearItems: List<WearItem>?) {
        // Stores the first type-5 item and leaves put through the inline forEach return. The
        // removal below runs only when no item matches or the list is null.
        wearItems?.forEach {
            if (it.wearType == WEAR_TYPE_BUBBLE) {
                bubbleWears.put(userId, it)
                return
            }
        }
        bubbleWears.remove(userId)
    }
}
