/*
 * Keeps an in-memory cache of each user's comment-bubble wear item, capped at 1000 users with
 * least-recently-used eviction. The cache is filled from app wear lists or protocol wear items and
 * read to decide whether a user's comments show a bubble.
 */
package com.dorvinia.squeak.live.common.commentBubble

import androidx.collection.LruCache

import com.dorvinia.squeak.common.base.bean.WearItem
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf

object CommentBubbleManager {
    private const val MAX_CACHE_NUM = 1000
    //用户气泡头饰缓存
    private val bubbleWears: LruCache<Long, WearItem> = LruCache(MAX_CACHE_NUM)
    const val WEAR_TYPE_BUBBLE = 5 // 气泡类型

    var loginUserIsWearInParcel = true //为false时登录用户本人不显示气泡

    /**
     * 存储佩戴列表中的气泡
     */
    fun put(userId: Long, wearItems: List<WearItem>?) {
        var hasBubble = false
        wearItems?.run {
            for (wearItem in this) {
                if (wearItem.wearType == WEAR_TYPE_BUBBLE) {
                    hasBubble = true
                    bubbleWears.put(userId, wearItem)
                    break
                }
            }
        }
        // A null list, or a list with no bubble-type item, clears any cached bubble for the user;
        // only the first bubble item in the list is kept.
        if (!hasBubble) {
            bubbleWears.remove(userId)
        }
    }

    /**
     * 存储协议佩戴项中的气泡
     */
    fun put(userId: Long, wearItem: ZYCommonModelPtlbuf.UserWearItem?) {
        // Unlike the list overload, this one also drops bubbles whose effect image is empty.
        if (wearItem == null || wearItem.wearType != WEAR_TYPE_BUBBLE || wearItem.effectImg.isNullOrEmpty()) {
            bubbleWears.remove(userId)
        } else {
            bubbleWears.put(userId, WearItem.covertFromProtocol(wearItem))
        }
    }

    /**
     * 判断是否佩戴评论气泡
     */
    fun isWearCommentBubble(userId: Long): Boolean {
        // When this flag is false, the logged-in user's own id is reported as not wearing a
        // bubble, whatever the cache holds.
        if (!loginUserIsWearInParcel) {
            val selfUserId = ZySessionDbHelper.getSession().sessionUid
            if (userId == selfUserId) return false
        }
        val bubbleWear = bubbleWears[userId]
        return bubbleWear != null && !bubbleWear.effectImg.isNullOrEmpty()
    }

    /**
     * 获取气泡缓存
     */
    fun getWearBubbleItem(userId: Long): WearItem? {
        return bubbleWears[userId]
    }
}
