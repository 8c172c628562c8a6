/*
 * Turns a duration in milliseconds into zero-padded minutes:seconds text, or null for null input.
 */
package com.dorvinia.squeak.common.base.utils;

public class VideoTimeUtil {

    public static String formatMinute(Long minute) {
        if (minute == null) {
            return null;
        }

        long minuteCount = minute/1000/60;// 分
        // For example, 125000 gives 2 and 5, so "02:05".
        long secondCount = (minute - minuteCount * 60 * 1000)/1000;// 秒
        return "" + (minuteCount > 0 ? (minuteCount >=10 ? minuteCount : ("0" + minuteCount)): "00") + ":" + (secondCount > 0 ? (secondCount >=10 ? secondCount :("0" + secondCount) ): "00");
    }
}
