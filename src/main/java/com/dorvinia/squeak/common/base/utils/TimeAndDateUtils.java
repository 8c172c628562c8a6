/*
 * Turns epoch timestamps into display strings for chat and conversation lists, and also does day,
 * weekday, month, year and zodiac lookups and GMT+8 day arithmetic. Each relative formatter first
 * asks a private classifier for a small integer type, then switches on it to pick a localized
 * label or a pattern. Each classifier formats the instant to yyyy-MM-dd, parses that back to local
 * midnight and measures now minus that midnight, so its buckets follow calendar days rather than
 * 24-hour spans. The formatters are static fields shared by every call, and several methods
 * overwrite defaultFormat's pattern in turn. Some public methods take seconds and multiply by
 * 1000; others take milliseconds.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeAndDateUtils {
    /**
     * The pattern is set with applyPattern right before each format call, because whichever method
     * ran last leaves its own pattern behind.
     */
    private static SimpleDateFormat defaultFormat = new SimpleDateFormat();
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static SimpleDateFormat dateTimeSecondsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * This formatter is kept apart from dateFormat because formatBeiJingTime pins its zone to
     * GMT+8, while the other formatters use the device default zone.
     */
    private static SimpleDateFormat beijingDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 比较两个时间是否在同一天
     */
    public static boolean CompareDateTime(long agoTime, long newTime) {


        // Both millisecond values are rendered as yyyy-MM-dd in the device zone. So 23:59 and
        // 00:01 of the next day differ even though they are two minutes apart, while any two times
        // on one calendar day match.
        String ago = dateFormat.format(agoTime);
        String now = dateFormat.format(newTime);

        //判断是否在同一天
        if (ago.equals(now)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 用于聊天界面时间转换
     */
    public static String chatFormatTime2Millis(Context ctx, long time) {
        String format = null;
        // The type is 1, 2, 3, 5 or 6 from getChatTimeType, and 2 is also the result when
        // classification throws.
        int type = getChatTimeType(time);
        switch (type) {
            case 1:
                defaultFormat.applyPattern("HH:mm");
                // The yesterday label is joined directly to the clock time with no separator, so
                // any spacing must come from the string resource.
                format = ctx.getResources().getString(
                        R.string.chat_time_yesterday)
                        + defaultFormat.format(time);
                break;
            case 2:
                // With Chinese as the app language the year comes first; other languages use
                // month/day/year.
                defaultFormat.applyPattern(LocaleUtil.equalSpecifyLanguage(Locale.CHINESE)?"yyyy/MM/dd HH:mm":"MM/dd/yyyy HH:mm");
                format = defaultFormat.format(time);
                break;
            // Both today types, within five minutes or not, show only HH:mm.
            case 3:
            case 4:
            case 5:
                defaultFormat.applyPattern("HH:mm");
                format = defaultFormat.format(time);
                break;
            case 6:
                //周几
                defaultFormat.applyPattern("HH:mm");
                // Used for times two to six days back, counted from that day's midnight. The
                // weekday name comes from the device zone.
                format = getWhatWeekToday(time) + "  " + defaultFormat.format(time);
                break;
        }
        return format;
    }

    /**
     * Month is 1-based (1 = January), unlike Calendar.MONTH, and day is the day of the month. The
     * twelve ranges do not overlap, so at most one branch assigns result. Example: month 3, day 21
     * matches only the third test and reads index 2. Out-of-range input such as month 0 matches
     * nothing and returns an empty string.
     */
    public static String constellation(int month, int day) {
        Resources resources = ApplicationContext.getContext().getResources();
        // Indexes 0 to 11 below assume the array starts with the sign that begins on January 20
        // and goes on in calendar order.
        String[] constellationArr = resources.getStringArray(R.array.constellations);

        String result = "";
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            result = getConstellation(constellationArr, 0);////水瓶
        }
        if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            result = getConstellation(constellationArr, 1);////双鱼
        }
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            result = getConstellation(constellationArr, 2);////白羊
        }
        if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            result = getConstellation(constellationArr, 3);////金牛
        }
        if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            result = getConstellation(constellationArr, 4);////双子
        }
        if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            result = getConstellation(constellationArr, 5);////巨蟹
        }
        if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            result = getConstellation(constellationArr, 6);////狮子
        }
        if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            result = getConstellation(constellationArr, 7);////处女
        }
        if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            result = getConstellation(constellationArr, 8);////天秤
        }
        if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            result = getConstellation(constellationArr, 9);////天蝎
        }
        if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            result = getConstellation(constellationArr, 10);////射手
        }
        // This range wraps the year end, so December and January are tested separately.
        if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            result = getConstellation(constellationArr, 11);////摩羯
        }
        return result;

    }

    @NonNull
    private static String getConstellation(String[] constellationArr, int index) {
        // A resource array with fewer than twelve entries yields an empty string for the missing
        // signs instead of an index exception.
        if (constellationArr.length > index) {
            return constellationArr[index];
        } else {
            return "";
        }

    }

    /**
     * 用于会话界面时间取时间处理
     */
    public static String conversationTime(long time) {
        String format = null;
        // Types are 1 for today, 2 for yesterday, 3 for two to six days back and 4 for seven or
        // more. A classification exception leaves 2, so such a time is shown with the yesterday
        // label.
        int type = getConversationTimeType(time);
        switch (type) {
            case 1:
                defaultFormat.applyPattern("HH:mm");
                format = defaultFormat.format(time);
                break;
            case 2:
                // Only the label is shown, with no clock time, unlike the chat formatter.
                format = ResUtil.getString(R.string.chat_time_yesterday);
                break;
            case 3:
                format = getWhatWeekToday(time);
                break;
            case 4:
                // Date only; the app language decides whether the year or the month comes first.
                defaultFormat.applyPattern(LocaleUtil.equalSpecifyLanguage(Locale.CHINESE)?"yyyy/MM/dd":"MM/dd/yyyy");
                format = defaultFormat.format(time);
                break;
        }
        return format;
    }

    public static String format3TimeDay(long time) {
        // Input is milliseconds; the result has no separators and uses the device zone.
        return compactDateFormat.format(time);
    }

    public static String formatBeiJingTime(long mills) {
        // The zone is set on every call, and this fixed offset has no daylight saving, so the same
        // instant gives the same date on any device.
        beijingDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return beijingDateFormat.format(mills);
    }

    public static String formatDateTime(long time) {
        // Input is seconds. Zero or negative returns an empty string instead of formatting the
        // epoch.
        if (time <= 0) {
            return "";
        }
        return dateFormat.format(time * 1000);
    }

    /**
     * 毫秒转换
     */
    public static String formatMilliscondTime(Context ctx, long time) {
        String format = null;
        // The full text is yyyy-MM-dd HH:mm, so substring(11, 16) below is exactly its HH:mm part.
        String dTime = dateTimeFormat.format(time);
        // Elapsed milliseconds; this is negative for future times, which getTimeType classifies as
        // just now.
        long current = System.currentTimeMillis() - time;
        int type = getTimeType(time);
        switch (type) {
            case 2:
                format = dTime;
                break;
            case 1:
                format = ctx.getResources().getString(
                        R.string.chat_time_yesterday)
                        + dTime.substring(11, 16);
                break;
            case 3:
                format = ctx.getResources().getString(
                        R.string.chat_time_just_now);
                break;
            case 4:
                // Integer division truncates, so 12.5 minutes elapsed shows 12 followed by the
                // minutes-ago label.
                format = current / (60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_minutes_ago);
                break;
            case 5:
                // Hours truncate too, so 3 h 59 min shows 3. This case is only reached for today,
                // so the count stays below 24.
                format = current / (60 * 60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_hours_ago);
                break;
        }
        return format;
    }

    /**
     * 毫秒转换
     */
    public static String formatMilliscondTimeSimple(Context ctx, long time) {
        String format = null;
        String dTime = dateTimeFormat.format(time);
        long current = System.currentTimeMillis() - time;
        // getTimeTypeSimple adds type 6 for two days up to a year from that day's midnight. Any
        // type without a case falls to default and shows the full date-time.
        int type = getTimeTypeSimple(time);
        switch (type) {

            case 1:
                format = ctx.getResources().getString(
                        R.string.chat_time_yesterday)
                        + dTime.substring(11, 16);
                break;
            case 3:
                format = ctx.getResources().getString(
                        R.string.chat_time_just_now);
                break;
            case 4:
                format = current / (60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_minutes_ago);
                break;
            case 5:
                format = current / (60 * 60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_hours_ago);
                break;
            case 6:
                // Characters 5 to 10 of yyyy-MM-dd HH:mm are MM-dd, which drops the year and time
                // for dates inside the year window.
                format = dTime.substring(5, 10);
                break;
            default:
                format = dTime;
                break;
        }
        return format;
    }

    public static String formatShortTime(Context ctx, long time) {
        String format = null;
        // Input is seconds, scaled to milliseconds for every step.
        String dTime = dateFormat.format(time * 1000);
        long current = System.currentTimeMillis() - time * 1000;
        int type = getTimeType(time * 1000);

        switch (type) {
            case 2:
                format = dTime;
                break;
            case 1:
                // Unlike formatTime, yesterday shows the label alone, and older times show only
                // the date without the clock.
                format = ctx.getResources().getString(
                        R.string.chat_time_yesterday);
                break;
            case 3:
                format = ctx.getResources().getString(
                        R.string.chat_time_just_now);
                break;
            case 4:
                format = current / (60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_minutes_ago);
                break;
            case 5:
                format = current / (60 * 60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_hours_ago);
                break;
        }
        return format;
    }

    /**
     * 秒转换
     */
    public static String formatTime(Context ctx, long time) {
        String format = null;
        // Output matches formatMilliscondTime, but the argument here is in seconds.
        String dTime = dateTimeFormat.format(time * 1000);
        long current = System.currentTimeMillis() - time * 1000;
        int type = getTimeType(time * 1000);
        switch (type) {
            case 2:
                format = dTime;
                break;
            case 1:
                format = ctx.getResources().getString(
                        R.string.chat_time_yesterday)
                        + dTime.substring(11, 16);
                break;
            case 3:
                format = ctx.getResources().getString(
                        R.string.chat_time_just_now);
                break;
            case 4:
                format = current / (60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_minutes_ago);
                break;
            case 5:
                format = current / (60 * 60 * 1000)
                        + ctx.getResources().getString(
                        R.string.chat_time_hours_ago);
                break;
        }
        return format;
    }

    /**
     * 毫秒转换
     */
    public static String formatTime2(long time) {
        // Milliseconds to yyyy-MM-dd HH:mm in the device zone, with no relative labels.
        return dateTimeFormat.format(time);
    }

    /**
     * Input is seconds. It differs from formatTime in two ways: older dates use a two-digit year,
     * and times more than an hour old today show HH:mm instead of an hours-ago count.
     */
    public static String formatTime2S(Context ctx, long time) {
        String format = null;
        long current = (System.currentTimeMillis() - time * 1000);
        int type = getTimeType(time * 1000);
        switch (type) {
            case 1:
                defaultFormat.applyPattern("HH:mm");
                format = ctx.getResources().getString(R.string.chat_time_yesterday)
                        + defaultFormat.format(time * 1000);
                break;
            case 2:
                defaultFormat.applyPattern("yy-MM-dd HH:mm");
                format = defaultFormat.format(time * 1000);
                break;
            case 3:
                format = ctx.getResources().getString(R.string.chat_time_just_now);
                break;
            case 4:
                format = current / (60 * 1000)
                        + ctx.getResources().getString(R.string.chat_time_minutes_ago);
                break;
            case 5:
                defaultFormat.applyPattern("HH:mm");
                format = defaultFormat.format(time * 1000);
                break;


        }
        return format;
    }

    public static String formatTime4(long time) {
        // The English locale keeps the digits ASCII whatever the device language; input is
        // milliseconds.
        return dateTimeSecondsFormat.format(time);
    }

    /**
     * 毫秒转换为 yyyy-MM-dd 日期
     */
    public static String formatTimeDay(long time) {
        return dateFormat.format(time);
    }


    /**
     * Chat classifier: 3 within five minutes today, 5 later today, 1 yesterday, 6 two to six days
     * back, otherwise 2. Day limits count from midnight of the message's day, not from the message
     * itself. Example: a message at 23:00 with now at 08:00 the next day gives 32 hours since that
     * midnight, so type 1 even though only nine hours passed.
     */
    private static int getChatTimeType(long time) {
        int type = 2;
        try {
            long current = System.currentTimeMillis() - time;
            // Formatting, keeping the first ten characters and parsing them with dateFormat yields
            // local midnight of the message's day.
            String currentYMD = dateTimeFormat.format(time)
                    .substring(0, 10).trim();
            Date currentDate = dateFormat.parse(currentYMD);
            long curTime = System.currentTimeMillis() - currentDate.getTime(); // 当前时间与指定时间当天零点之差
            if (curTime < 24 * 3600 * 1000) {// 当前天小于一天
                if (current < 5 * 60 * 1000) {
                    type = 3;// 刚刚
                } else {
                    type = 5;// 今天
                }
            } else if (curTime >= 24 * 3600 * 1000
                    && curTime < 2 * 24 * 3600 * 1000) {// 当前时间与指定时间之差大于等于一天但小于两天
                type = 1;// 昨天
            } else if (curTime >= 2 * 24 * 3600 * 1000
                    && curTime < 7 * 24 * 3600 * 1000) {
                type = 6;// 一周
            } else if (curTime < 7 * 24 * 3600 * 1000) {// 当前时间与指定时间之差小于7天
                type = 2;
            } else if (curTime == 7 * 24 * 3600 * 1000) {// 当前时间与指定时间之差等于7天
                type = 2;
            } else if (curTime > 7 * 24 * 3600 * 1000) {// 当前时间与指定时间之差大于7天
                type = 2;
            }
        } catch (Exception e) {
            // Any failure is logged and the default type 2 is returned.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/TimeAndDateUtils");
            LogzTagUtils.e(e);
        }
        return type;

    }

    /**
     * Uses the same midnight-based buckets as the chat classifier but has no five-minute case: 1
     * today, 2 yesterday, 3 two to six days, 4 seven or more.
     */
    private static int getConversationTimeType(long time) {
        int type = 2;
        try {
            String currentYMD = dateTimeFormat.format(time)
                    .substring(0, 10).trim();
            Date currentDate = dateFormat.parse(currentYMD);
            long curTime = System.currentTimeMillis() - currentDate.getTime(); // 当前时间与指定时间当天零点之差
            if (curTime < 24 * 3600 * 1000) {// 当前天小于一天
                type = 1;// 今天
            } else if (curTime >= 24 * 3600 * 1000
                    && curTime < 2 * 24 * 3600 * 1000) {// 当前时间与指定时间之差大于等于一天但小于两天
                type = 2;// 昨天
            } else if (curTime >= 2 * 24 * 3600 * 1000
                    && curTime < 7 * 24 * 3600 * 1000) {
                type = 3;// 一周
            } else if (curTime >= 7 * 24 * 3600 * 1000) {// 当前时间与指定时间之差大于等于7天
                type = 4;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/TimeAndDateUtils");
            LogzTagUtils.e(e);
        }
        return type;

    }

    /**
     * Uses Calendar numbering in the device zone: Sunday is 1 and Saturday is 7.
     */
    public static int getDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取两个时间戳相差的天数（GMT+8时区的天)
     *
     * @param startTimeStamp 起始时间戳，单位毫秒
     * @param endTimeStamp   结束时间戳，单位毫秒
     * @return 相差天数的绝对值，零：当天
     */
    public static long getDayOffsetOfGMT8(long startTimeStamp, long endTimeStamp) {

        // Both instants are first cut to GMT+8 midnight. So 23:59 and 00:01 across a GMT+8
        // midnight give 1, while 00:01 and 23:59 of one day give 0.
        long startDayTimeStamp = getTodayStartTime("GMT+8",
                startTimeStamp);
        long endDayTimeStamp = getTodayStartTime("GMT+8",
                endTimeStamp);
        // GMT+8 has no daylight saving, so two midnights are an exact multiple of a day apart and
        // the division leaves no remainder.
        return Math.abs(startDayTimeStamp - endDayTimeStamp) / (24 * 3600 * 1000);
    }

    /**
     * Classifier for the formatTime family. Today splits into 3 (under 5 minutes), 4 (5 to 59
     * minutes) and 5 (an hour or more); 1 is yesterday by calendar day. Everything else, including
     * a parse failure, is 2.
     */
    private static int getTimeType(long time) {
        int type = 2;
        try {
            // Future timestamps make this negative and land in type 3.
            long current = System.currentTimeMillis() - time;
            String currentYMD = dateTimeFormat.format(time)
                    .substring(0, 10).trim();
            Date currentDate = dateFormat.parse(currentYMD);
            long curTime = System.currentTimeMillis() - currentDate.getTime(); // 当前时间与指定时间当天零点之差
            if (curTime < 24 * 3600 * 1000) {// 当前天小于一天
                if (current < 5 * 60 * 1000) {
                    type = 3;// 刚刚
                } else if (current >= 5 * 60 * 1000
                        && current < 60 * 60 * 1000) {
                    type = 4;// 分钟前
                } else if (current >= 60 * 60 * 1000) {
                    type = 5;// 小时前
                }
            } else if (curTime >= 24 * 3600 * 1000
                    && curTime < 2 * 24 * 3600 * 1000) {// 当前时间与指定时间之差大于等于一天但小于两天
                type = 1;// 昨天
            } else if (curTime < 2 * 24 * 3600 * 1000) {// 当前时间与指定时间之差小于两天
                type = 2;
            } else if (curTime == 2 * 24 * 3600 * 1000) {// 当前时间与指定时间之差等于两天
                type = 2;
            } else if (curTime > 2 * 24 * 3600 * 1000) {// 当前时间与指定时间之差大于两天
                type = 2;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/TimeAndDateUtils");
            LogzTagUtils.e(e);
        }
        return type;
    }

    /**
     * 毫秒转换
     */
    private static int getTimeTypeSimple(long time) {
        // The default 2 covers the oldest times and any exception.
        int type = 2;
        try {
            long current = System.currentTimeMillis() - time;
            String currentYMD = dateTimeFormat.format(time)
                    .substring(0, 10).trim();
            Date currentDate = dateFormat.parse(currentYMD);
            long curTime = System.currentTimeMillis() - currentDate.getTime(); // 当前时间与指定时间当天零点之差
            if (curTime < 24 * 3600 * 1000) {// 当前天小于一天
                if (current < 5 * 60 * 1000) {
                    type = 3;// 刚刚
                } else if (current >= 5 * 60 * 1000
                        && current < 60 * 60 * 1000) {
                    type = 4;// 分钟前
                } else if (current >= 60 * 60 * 1000) {
                    type = 5;// 小时前
                }
            } else if (curTime >= 24 * 3600 * 1000
                    && curTime < 2 * 24 * 3600 * 1000) {// 当前时间与指定时间之差大于等于一天但小于两天
                type = 1;// 昨天
            } else if (curTime >= 2 * 24 * 3600 * 1000 && curTime < 365L * 24 * 3600 * 1000) {
                //年内
                type = 6;
            } else if (current >= 365L * 24 * 3600 * 1000) {
                // Returns the same 2 as the default. The 365L in the conditions keeps a year in
                // milliseconds as a long, because that value exceeds Integer.MAX_VALUE.
                return 2;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/TimeAndDateUtils");
            LogzTagUtils.e(e);
        }
        return type;
    }

    /**
     * 获取在时区timeZoneId，时间timeStamp所在天的开始时间戳
     *
     * @param timeZoneId 时区， GMT+8 代表中国时区
     * @param timeStamp  时间戳，单位毫秒
     * @return 所在天零点的时间戳
     */
    public static long getTodayStartTime(String timeZoneId, long timeStamp) {
        // An unrecognized zone id makes TimeZone fall back to GMT rather than fail.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        cal.setTimeInMillis(timeStamp);
        // Clearing the hour, minute, second and millisecond fields in that zone leaves the start
        // of that calendar day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Day of the month, 1 to 31, in the device zone.
     */
    public static int getWhatDayTodayInt() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    @NonNull
    public static String getWhatDayTodayString() {
        return String.valueOf(getWhatDayTodayInt());
    }

    /**
     * Zero-based, with January as 0, which is why the switch below compares against Calendar
     * constants rather than 1 to 12.
     */
    public static int getWhatMonthTodayInt() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MONTH);
    }

    @NonNull
    public static String getWhatMonthTodayString() {
        switch (getWhatMonthTodayInt()) {
            case Calendar.JANUARY:
                return ApplicationContext.getContext().getString(R.string.january);
            case Calendar.FEBRUARY:
                return ApplicationContext.getContext().getString(R.string.february);
            case Calendar.MARCH:
                return ApplicationContext.getContext().getString(R.string.march);
            case Calendar.APRIL:
                return ApplicationContext.getContext().getString(R.string.april);
            case Calendar.MAY:
                return ApplicationContext.getContext().getString(R.string.may);
            case Calendar.JUNE:
                return ApplicationContext.getContext().getString(R.string.june);
            case Calendar.JULY:
                return ApplicationContext.getContext().getString(R.string.july);
            case Calendar.AUGUST:
                return ApplicationContext.getContext().getString(R.string.august);
            case Calendar.SEPTEMBER:
                return ApplicationContext.getContext().getString(R.string.september);
            case Calendar.OCTOBER:
                return ApplicationContext.getContext().getString(R.string.october);
            case Calendar.NOVEMBER:
                return ApplicationContext.getContext().getString(R.string.november);
            case Calendar.DECEMBER:
                return ApplicationContext.getContext().getString(R.string.december);
        }
        return "";
    }


    @NonNull
    public static String getWhatWeekToday(long time) {
        // The weekday is computed in the device zone, so one instant can name different days on
        // devices in different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return ApplicationContext.getContext().getString(
                        R.string.monday);
            case Calendar.TUESDAY:
                return ApplicationContext.getContext().getString(
                        R.string.tuesday);
            case Calendar.WEDNESDAY:
                return ApplicationContext.getContext().getString(
                        R.string.wednesday);
            case Calendar.THURSDAY:
                return ApplicationContext.getContext().getString(
                        R.string.thursday);
            case Calendar.FRIDAY:
                return ApplicationContext.getContext().getString(
                        R.string.friday);
            case Calendar.SATURDAY:
                return ApplicationContext.getContext().getString(
                        R.string.saturday);
            case Calendar.SUNDAY:
                return ApplicationContext.getContext().getString(
                        R.string.sunday);
        }
        return "";
    }

    /**
     * Returns the signed count of calendar days from start to end in the device zone. Each time is
     * cut to its yyyy-MM-dd date and parsed back to midnight before subtracting. Example: 23:50 on
     * one day to 00:10 the next gives 1, although only 20 minutes passed; an end before the start
     * gives a negative count.
     */
    public static int intervalOfTwoDate(long startTime, long endTime) {

        //一天的毫秒数 : 24*60*60*1000

        long a = 0L;
        try {
            //将毫秒转换为日期，因为根据毫秒计算出来的天数不考虑0点
            String endStr = long2String(endTime, "yyyy-MM-dd");

            String startStr = long2String(startTime, "yyyy-MM-dd");
            Long startTimeTmp = string2Long(startStr, "yyyy-MM-dd");
            Long endTimeTmp = string2Long(endStr, "yyyy-MM-dd");

            // string2Long returns 0 on a parse error rather than throwing.
            a = endTimeTmp - startTimeTmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) (a / (24 * 60 * 60 * 1000));
    }

    public static boolean isSameDay(long millis1, long millis2, TimeZone timeZone) {
        // Times a full day or more apart are rejected first. Otherwise both must land on the same
        // day index after each is shifted by the zone offset at its own instant.
        long interval = millis1 - millis2;
        return interval < 24 * 3600 * 1000L && interval > -1 * 24 * 3600 * 1000L
                && millis2Days(millis1, timeZone) == millis2Days(millis2, timeZone);
    }

    /**
     * 判断事件是否为今年
     */
    public static boolean isThisYear(long time) {
        // Both years come from the device zone, so a time near the turn of the year can count
        // differently on devices in other zones.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR);
    }


    public static boolean isTodayInGMT8(long timestampMilliSec) {
        // An offset of zero means the same GMT+8 calendar day as now, whatever the device zone.
        return TimeAndDateUtils.getDayOffsetOfGMT8(timestampMilliSec, System.currentTimeMillis()) == 0L;
    }

    /**
     * 日期long型 转 string
     *
     * @param time      时间戳，单位毫秒
     * @param formatStr 日期格式
     */
    public static String long2String(long time, String formatStr) {
        // A new formatter is made on every call, so this pattern never touches the shared static
        // formatters.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(time);
    }

    private static long millis2Days(long millis, TimeZone timeZone) {
        // Adding the zone offset at that instant turns it into local wall time before dividing by
        // a day. Example: in GMT+8, a UTC 20:00 instant gains 8 h and moves into the next day
        // index.
        return (millis + timeZone.getOffset(millis)) / (24 * 3600 * 1000L);
    }

    /**
     * 日期string型 转long，解析失败返回0
     *
     * @param time      日期字符串
     * @param formatStr 日期格式
     */
    public static long string2Long(String time, String formatStr) {
        // A new formatter per call, parsing in the device zone.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            // On failure this returns 0, the same value the epoch instant itself would give.
            return 0L;
        } else {
            long l = date.getTime();
            return l;
        }
    }
}
