/*
 * Compares two dates either by whether they lie less than a given number of milliseconds apart or
 * by whether they fall on the same calendar day. A null on either side gives false.
 */
package com.zentezo.component.push.lzpushbase.utils

import java.util.Calendar
import java.util.Date

object DateUtils {

    /**
     * 传入2个date,以及相差的毫秒数，判断两个时间是否相差在间隔内
     */
    fun isQuick(date1: Date?, date2: Date?, ms: Int): Boolean {
        if (date1 != null && date2 != null) {
            // The gap is strict: dates 1000 ms apart with ms = 1000 give false.
            return Math.abs(date1.time - date2.time) < ms
        }
        return false
    }

    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        return if (date1 != null && date2 != null) {
            val cal1 = Calendar.getInstance()
            cal1.time = date1
            val cal2 = Calendar.getInstance()
            cal2.time = date2
            isSameDay(cal1, cal2)
        } else {
            false
        }
    }

    fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
        return if (cal1 != null && cal2 != null) {
            // Era, year and day-of-year are read in the default time zone that
            // Calendar.getInstance uses.
            cal1[Calendar.ERA] == cal2[Calendar.ERA] && cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
        } else false
    }
}
