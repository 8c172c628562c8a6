/*
 * Keeps the first-recharge discount offer received from server sync and decides whether its popup
 * should show. setChargeDiscount passes the incoming offer to needSaveChargeDiscount. That method
 * compares the offer with the JSON copy stored in SharedPreferences, picks which offer stays in
 * memory, and stamps new offers with an expiry time. saveChargeDiscount then writes the in-memory
 * offer back. isShowChargeDiscount allows the popup only before that expiry and only on a day
 * other than the stored show timestamp's day.
 */
package com.dorvinia.squeak.common.base.manager.wallet

import android.text.TextUtils
import com.google.gson.Gson
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import java.util.TimeZone
import kotlin.LazyThreadSafetyMode

/**
 * 首充相关。
 */
class FirstRechargeManager {

    private constructor()

    companion object {
        // The instance is created once, on first access, under a lock.
        val instance: FirstRechargeManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FirstRechargeManager()
        }
    }

    private var mChargeDiscount: SyncServerInfo.ChargeDiscount? = null
    val chargeDiscount: SyncServerInfo.ChargeDiscount?
        get() = mChargeDiscount

    /**
     * Gives an empty string when there is no offer or the offer has no text.
     */
    val chargeDiscountText: String?
        get() = mChargeDiscount?.promoteText ?: ""

    /**
     * One day in milliseconds: 86,400,000.
     */
    val ONE_DAY: Long = 24 * 60 * 60 * 1000

    /**
     * 首充弹窗是否需要显示。true-显示 false-不显示
     */
    fun isShowChargeDiscount(): Boolean {
        // dateline holds absolute epoch milliseconds, set when a new offer is accepted.
        return if (mChargeDiscount != null && System.currentTimeMillis() < mChargeDiscount!!.dateline) {
            //未过期
            val currentTime = System.currentTimeMillis()
            val showTime = SharedPreferencesUtils.getShowChargeDiscountTimeStamp()
            // Uses the device time zone. For example, if the popup was shown at 23:00 yesterday
            // and it is now 01:00 today, the days differ and the result is true.
            !TimeAndDateUtils.isSameDay(currentTime, showTime.toLong(), TimeZone.getDefault())
        } else {
            false
        }
    }

    /**
     * 判断是否需要保存首充信息。
     * 如果本地的时间戳和服务器返回的时间戳不同，
     * 或本地没有存储过首充信息，则需要保存或者刷新首充信息。
     * @return true - 需要保存首充信息。 false - 不需要保存首充信息
     */
    fun needSaveChargeDiscount(chargeDiscount: SyncServerInfo.ChargeDiscount?): Boolean {
        val chargeDiscountStr = SharedPreferencesUtils.getChargeDiscount()
        // Null means nothing was ever saved. An empty stored string goes to the last branch below
        // and is also replaced.
        if (chargeDiscountStr == null) {
            //本地没有存储过首充信息
            return true
        } else {
            if (!TextUtils.isEmpty(chargeDiscountStr)) {
                val gson = Gson()
                try {
                    val sameTimestamp: Boolean
                    val localChargeDiscount = gson.fromJson<SyncServerInfo.ChargeDiscount>(
                            chargeDiscountStr,
                            SyncServerInfo.ChargeDiscount::class.java
                    )
                    // Despite its name, the flag is true when the timestamps differ. For example,
                    // a local timestamp of 100 and a server timestamp of 200 give true, so the
                    // incoming offer replaces the stored one.
                    sameTimestamp = localChargeDiscount.timeStamp != chargeDiscount?.timeStamp
                    if (sameTimestamp) {
                        // 时间戳和本地不一样了，则更新首充信息。
                        chargeDiscount?.let {
                            // For example, expireDay 3 puts the expiry 259,200,000 ms from now.
                            // The clock restarts only when the server timestamp changes.
                            it.dateline = System.currentTimeMillis() + it.expireDay * ONE_DAY
                        }
                        mChargeDiscount = chargeDiscount
                        return true
                    } else {
                        //时间戳一样，不需要保存。
                        mChargeDiscount = localChargeDiscount
                        return false
                    }
                } catch (e: Exception) {
                    //解析出错，重新保存
                    chargeDiscount?.let {
                        it.dateline = System.currentTimeMillis() + it.expireDay * ONE_DAY
                    }
                    mChargeDiscount = chargeDiscount
                    return true
                }
            } else {
                chargeDiscount?.let {
                    it.dateline = System.currentTimeMillis() + it.expireDay * ONE_DAY
                }
                mChargeDiscount = chargeDiscount
                return true
            }
        }
    }

    fun saveChargeDiscount() {
        val gson = Gson()
        try {
            // Writes whatever offer needSaveChargeDiscount left in memory. Any exception is
            // ignored.
            SharedPreferencesUtils.setChargeDiscount(gson.toJson(mChargeDiscount))
        } catch (e: Exception) {

        }
    }

    fun setChargeDiscount(chargeDiscount: SyncServerInfo.ChargeDiscount?) {
        mChargeDiscount = chargeDiscount
        // The value assigned above is replaced by needSaveChargeDiscount's choice before saving,
        // so memory ends up holding either the stored offer or the freshly stamped one.
        if (needSaveChargeDiscount(chargeDiscount)) {
            saveChargeDiscount()
        }
    }
}
