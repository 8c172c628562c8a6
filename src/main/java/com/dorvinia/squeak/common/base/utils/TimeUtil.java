/*
 * Splits a count of seconds into hours, minutes and seconds and renders zero-padded,
 * colon-separated strings. Hours are not wrapped at 24, and remainTimeStr does not wrap minutes at
 * 60.
 */
package com.dorvinia.squeak.common.base.utils;

public class TimeUtil {

    /**
     * Returns {hours, minutes, seconds}; for example, 3725 gives {1, 2, 5}. Minutes are split into
     * hours only once they reach 60.
     */
    public static int[] getTime(int seconds) {
        int[] ints = new int[3];//0h1m2s
        int perMinute = 60;
        int second = seconds % perMinute;
        int minute = seconds / perMinute;
        int hour = 0;
        if (minute >= perMinute) {
            hour = minute / perMinute;
            minute = minute % perMinute;
        }
        ints[0] = hour;
        ints[1] = minute;
        ints[2] = second;
        return ints;
    }

    /**
     * @param seconds 秒数
     *
     * @return 00:00:00
     */
    public static String getTimeString(int seconds) {
        int perMinute = 60;
        int second = seconds % perMinute;
        int minute = seconds / perMinute;
        int hour = 0;
        if (minute >= perMinute) {
            hour = minute / perMinute;
            minute = minute % perMinute;
        }

        // Each part is padded to two digits only below 10, so 100 hours prints as 100.
        StringBuffer strHour = new StringBuffer();
        if (hour < 10) {
            strHour.append(0).append(hour);
        } else {
            strHour.append(hour);
        }
        StringBuffer strMinute = new StringBuffer();
        if (minute < 10) {
            strMinute.append(0).append(minute);
        } else {
            strMinute.append(minute);
        }
        StringBuffer strSecond = new StringBuffer();
        if (second < 10) {
            strSecond.append(0).append(second);
        } else {
            strSecond.append(second);
        }

        return String.format("%s:%s:%s", strHour.toString(), strMinute.toString(), strSecond.toString());
    }

    public static void main(String[] args) {
        // Prints 25:00:00, since 90000 seconds is 1500 minutes, which is 25 hours with no
        // remainder.
        System.out.println(getTimeString(90000));
    }

    /**
     * 将秒数格式化为 分:秒:00
     */
    public static String remainTimeStr(int seconds) {
        // Minutes are not capped: 3725 seconds gives 62.
        int min = seconds / 60;
        StringBuffer minStr = new StringBuffer();
        if (min < 10) {
            minStr.append(0).append(min);
        } else {
            minStr.append(min);
        }

        int second = seconds % 60;
        StringBuffer secondStr = new StringBuffer();
        if (second < 10) {
            secondStr.append(0).append(second);
        } else {
            secondStr.append(second);
        }
        StringBuffer mSecond = new StringBuffer();
        // seconds * 60 is a multiple of 60, so the third field is 00 while the product fits in an
        // int; for example, 125 gives 02:05:00.
        int time = seconds * 60;
        int temp = time % 60;
        if (temp < 10) {
            mSecond.append(0).append(temp);
        } else {
            mSecond.append(temp);
        }

        return String.format("%s:%s:%s", minStr.toString(), secondStr.toString(), mSecond.toString());
    }

}
