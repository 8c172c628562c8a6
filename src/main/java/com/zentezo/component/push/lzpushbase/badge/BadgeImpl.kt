/*
 * Sets the launcher icon badge count by handing the request to the first vendor-specific IBadge
 * whose isSupport check matches the device, or to DefaultBadge when none match. One shared
 * instance is created lazily under a lock and builds its fixed list of candidates once, in init.
 * setBadgeNum rejects a null context, clamps the count, scans the list in order and returns
 * whatever the chosen implementation returns. Calls are synchronized on the instance, so
 * concurrent callers run one at a time.
 */
package com.zentezo.component.push.lzpushbase.badge

import android.app.Notification
import android.content.Context
import com.zentezo.component.push.lzpushbase.badge.impl.DefaultBadge
import com.zentezo.component.push.lzpushbase.badge.impl.HtcBadge
import com.zentezo.component.push.lzpushbase.badge.impl.HuaweiBadge
import com.zentezo.component.push.lzpushbase.badge.impl.LGBadge
import com.zentezo.component.push.lzpushbase.badge.impl.LenovoBadge
import com.zentezo.component.push.lzpushbase.badge.impl.NovaBadge
import com.zentezo.component.push.lzpushbase.badge.impl.NubiaBadge
import com.zentezo.component.push.lzpushbase.badge.impl.OppoBadge
import com.zentezo.component.push.lzpushbase.badge.impl.SamsungBadge
import com.zentezo.component.push.lzpushbase.badge.impl.SonyBadge
import com.zentezo.component.push.lzpushbase.badge.impl.VivoBadge
import com.zentezo.component.push.lzpushbase.badge.impl.XiaoMiBadge
import com.zentezo.component.push.lzpushbase.badge.impl.ZTEBadge
import com.zentezo.component.push.lzpushbase.badge.impl.ZukBadge
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil

class BadgeImpl {
    /**
     * Candidates are tried in insertion order and the first match wins, so a device matched by
     * several checks uses the earlier entry in the init block below.
     */
    private val badgeList: MutableList<IBadge> = ArrayList()

    init {
        badgeList.add(HuaweiBadge())
        badgeList.add(XiaoMiBadge())
        badgeList.add(OppoBadge())
        badgeList.add(VivoBadge())
        badgeList.add(SamsungBadge())
        badgeList.add(HtcBadge())
        badgeList.add(LenovoBadge())
        badgeList.add(SonyBadge())
        badgeList.add(ZTEBadge())
        badgeList.add(NubiaBadge())
        badgeList.add(NovaBadge())
        badgeList.add(ZukBadge())
        badgeList.add(LGBadge())
    }

    /**
     * 设置桌面角标数目
     *
     * @param context  上下文
     */
    @Synchronized
    fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        // A null context fails before any implementation is consulted, so no vendor code runs.
        if (context == null) {
            PushLogzUtil.logE(TAG, "setBadgeNum error :context is NULL")
            return false
        }
        var badgeNum = badgeNum
        // Clamps the count before any vendor sees it: -5 and 0 become 0, 42 stays 42, and 150
        // becomes 100.
        if (badgeNum < 1) {
            badgeNum = 0
        } else if (badgeNum > 99) {
            badgeNum = 100
        }
        var badge: IBadge? = null
        // Linear scan that stops at the first supporting implementation; each isSupport call reads
        // the device manufacturer and brand.
        for (item in badgeList) {
            if (item.isSupport(context)) {
                badge = item
                break
            }
        }
        if (badge == null) {
            // Fallback for devices that no listed vendor check recognises.
            badge = DefaultBadge()
        }
        return badge.setBadgeNum(context, notification, badgeNum)
    }

    companion object {
        const val TAG = "BadgeImpl"

        /**
         * 单例实例化
         */
        @JvmStatic
        val instance: BadgeImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BadgeImpl()
        }
    }
}
