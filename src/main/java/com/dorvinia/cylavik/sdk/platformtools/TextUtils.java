/*
 * Static string helpers for an Android UI. They cover null-tolerant emptiness checks and
 * fallbacks; number, size, distance, duration and date formatting with Chinese unit suffixes;
 * phone masking; URL query parsing; byte counting; raw-resource reading; and coloured HTML text.
 * The methods are independent apart from small chains: isMobile validates through isValidPattern,
 * which first requires isNumeric, and convertUrlQueryStringToMap delegates to
 * convertQueryStringToMap. Likewise, getHHMMSSString falls back to getMMSSString, and
 * containsEmoji checks each char with isEmojiCharacter. No state is kept beyond constants.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class TextUtils {
    public static final long REFRESH_DELAY_TIME = 200;

    /**
     * Matches a parenthesised token made of ASCII letters, digits, CJK characters from U+4E00 to
     * U+9FBB, '!' or '?', and captures the inner text; "(smile)" captures "smile".
     */
    private static final Pattern mEmotionPattern = Pattern.compile("\\(([a-zA-Z0-9\u4e00-\u9fbb!\\?]+)\\)");

    private TextUtils() {
    }

    /**
     * Null or empty parts are skipped, so append(null, "b") is "b" and two nulls give "".
     */
    public static String append(String s1, String s2) {
        StringBuffer sb = new StringBuffer();
        if (!isNullOrEmpty(s1)) {
            sb.append(s1);
        }
        if (!isNullOrEmpty(s2)) {
            sb.append(s2);
        }
        return sb.toString();
    }

    /**
     * Prints each byte as an unsigned decimal padded to at least two digits, so {5, -1} becomes
     * "[05,255]". Null or empty input gives "" rather than "[]".
     */
    public static String bytes2String(final byte[] data) {
        String str = "";
        if (data != null && data.length > 0) {
            final StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (int i = 0; i < data.length; i++) {
                String tmp = Integer.toString(data[i] & 0xFF);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                sb.append(tmp);
                if (i < data.length - 1) {
                    sb.append(",");
                }
            }
            sb.append("]");
            str = sb.toString();
        }
        return str;
    }

    /**
     * Tests exact equality with any element, not substring containment; a null element never
     * matches.
     */
    public static boolean checkIFContainStr(String str, String[] containsStr) {
        if (str == null || containsStr == null) {
            return false;
        }

        for (String containStr : containsStr) {
            if (str.equals(containStr)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans UTF-16 units one by one, so an emoji outside the Basic Multilingual Plane is detected
     * through its surrogate halves.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取url中query部分信息，使用 & 和 = 进行分割，转换为map
     */
    public static Map<String, String> convertQueryStringToMap(String queryString) {
        if (isEmpty(queryString)) {
            return Collections.emptyMap();
        }
        // "a=1&b=2" gives {a=1, b=2}, and a repeated key keeps its last value.
        String[] split = queryString.split("&");
        Map<String, String> map = new HashMap<>();
        for (String str : split) {
            String key = str.split("=")[0];
            String value = str.split("=")[1];
            map.put(key, value);
        }
        return map;
    }

    /**
     * 转换url中的query部分为map
     */
    public static Map<String, String> convertUrlQueryStringToMap(String url){
        // Only the query part of the URL is used. A malformed URL has its stack trace printed and
        // yields an empty map.
        if ((isEmpty(url))){
            return Collections.emptyMap();
        }
        try {
            URL mUrl = new URL(url);
            String query = mUrl.getQuery();
            return convertQueryStringToMap(query);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return Collections.emptyMap();
    }

    /**
     * 文件的大小，返回xxxGB、xxxMB或者xxxKB
     */
    public static String fileSizeString(long sizeKB) {
        String str = null;
        // The input is divided by 1024, 1024² or 1024³ depending on which threshold it reaches,
        // then printed with one decimal: 2048 gives "2.0KB" and 1572864 gives "1.5MB".
        // String.format uses the default locale, so the decimal separator can vary.
        if (sizeKB >= 1024 * 1024 * 1024) {
            str = String.format("%.1fGB", (double) sizeKB / (1024 * 1024 * 1024));
        } else if (sizeKB >= 1024 * 1024) {
            str = String.format("%.1fMB", (double) sizeKB / (1024 * 1024));
        } else {
            str = String.format("%.1fKB", (double) sizeKB / 1024);
        }
        return str;
    }

    /**
     * 格式化成邮箱数据
     */
    public static String[] formatEmailArray(CharSequence str) {
        // Each fixed domain suffix is prefixed with the text before the first '@', or with the
        // whole input if it has none. So "bob@x" yields "bob" joined to each of the eight
        // suffixes.
        String emailArrays[] = {"@qq.com", "@163.com", "@126.com", "@gmail.com", "@hotmail.com", "@sina.com", "@foxmail" +
                ".com", "@sohu.com"};
        for (int i = 0; i < emailArrays.length; i++) {
            if (str.toString().contains("@")) {
                emailArrays[i] = str.toString().substring(0, str.toString().indexOf("@")) + emailArrays[i];
            } else {
                emailArrays[i] = str.toString() + emailArrays[i];
            }
        }
        return emailArrays;
    }

    /**
     * 格式化手机号码
     */
    public static String formatPhoneNumer(String str) {
        if (TextUtils.isNullOrEmpty(str)) {
            return str;
        }
        // Drops everything up to the first '-', keeps the first and last length/3 characters and
        // stars out the rest. For example, "13812345678" (11 chars, num 3) becomes "138*****678".
        // Null or empty input is returned unchanged.
        if (str.contains("-")) {
            str = str.substring(str.indexOf("-") + 1);
        }
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/TextUtils");
        LogzUtils.d("TextUtils phoneStr=%s", str);
        int num = str.length() / 3;
        String ms = "";
        for (int i = 0; i < str.length() - num * 2; i++) {
            ms = ms + "*";
        }
        String rs = str.substring(0, num) + ms + str.substring(str.length() - num);
        return rs;
    }

    /**
     * 格式化成时间范围字符串
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static String formatTime(long startTime, long endTime) {
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/TextUtils");
        LogzUtils.d("TextUtils formatTime startTime=%s,endTime=%s", startTime, endTime);
        Date startDate = new Date(startTime);
        Date endDate = new Date(endTime);
        // The start shows month, day and time and the end only the time, both in the default time
        // zone, e.g. "3月5日 09:00 - 10:30".
        SimpleDateFormat format = new SimpleDateFormat("M月d日 HH:mm");
        SimpleDateFormat endFormat = new SimpleDateFormat("HH:mm");
        return format.format(startDate) + " - " + endFormat.format(endDate);
    }

    /**
     * 格式化数字为 123,343,333
     */
    public static String formatTosepara(int str) {
        // Groups digits in threes, so 123456789 becomes "123,456,789".
        DecimalFormat df = new DecimalFormat("###,###,###");
        return df.format(str);
    }

    public static String getAccountID(long userId) {
        return new StringBuffer().append(userId).toString();

    }

    /**
     * Counts UTF-8 bytes, not characters: a CJK character adds 3 and an ASCII letter adds 1.
     */
    public static int getCharacterLength(String s) {
        if (isNullOrEmpty(s)) {
            return 0;
        }
        try {
            return s.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Produces year, month, day, hour, minute and second as 14 digits with no separators, in the
     * default time zone.
     */
    public static String getDefaultRecordName(long currentTime) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(currentTime);
    }

    /**
     * The value is in metres. From 100000 up it shows whole kilometres, truncated, so 123456 gives
     * "123千米". From 1000 it shows two decimals, so 1500 gives "1.50千米". Values from 1 to 999 stay
     * in metres, and zero or negative becomes "1米".
     */
    public static String getDistanceText(long value) {
        String distanceText = "";

        long INT_THOUSAND = 1000;
        long INT_HUNDRED_THOUSAND = 100000;
        if (value >= INT_HUNDRED_THOUSAND) {
            int num = (int) (value / INT_THOUSAND); // 千米
            distanceText = new StringBuffer().append(num).append("千米").toString();
        } else if (value >= INT_THOUSAND) {
            DecimalFormat format = new DecimalFormat("##0.00");
            float floatValue = (float) value * 1.0f / (float) INT_THOUSAND;
            distanceText = new StringBuffer().append(format.format(floatValue)).append("千米").toString();
        } else {
            if (value > 0) {
                distanceText = new StringBuffer().append(value).append("米").toString();
            } else {
                distanceText = "1米";
            }
        }

        return distanceText;
    }

    /**
     * Trims whitespace and returns null instead of an empty string, so blank input reads as
     * absent.
     */
    public static String getEditTextContent(EditText editText) {
        String result = editText.getText().toString().trim();

        return (result.length() == 0) ? null : result;
    }

    /**
     * The time is in seconds: 3725 gives "01:02:05". Below one hour the hours are dropped, so 125
     * gives "02:05".
     */
    public static String getHHMMSSString(long time) {
        if (time >= 3600) {
            return String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        } else {
            return getMMSSString(time);
        }
    }

    public static String getMMSSString(long time) {
        return String.format("%02d:%02d", time / 60, time % 60);
    }

    /**
     * Decodes the raw resource as GBK and joins the lines without line breaks. Read errors
     * propagate to the caller.
     */
    public static String getStringFromRaw(Context context, int rawResId) throws Exception {
        InputStream inputStream = context.getResources().openRawResource(rawResId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "gbk"));
        StringBuffer buffer = new StringBuffer();
        while (true) {
            String tmp = reader.readLine();
            if (tmp == null) {
                return buffer.toString();
            }
            buffer.append(tmp);
        }
    }

    /**
     * Wraps text in a font tag carrying colorText and parses the result with Html.fromHtml. Null
     * pre and after texts count as empty, while null text returns null.
     */
    public static Spanned getTextWithColor(String colorText, Object text, String preText, String afterText) {
        if (text == null) {
            return null;
        }
        if (preText == null) {
            preText = "";
        }
        if (afterText == null) {
            afterText = "";
        }
        String html = preText + "<font color=\"" + colorText + "\">" + text + "</font>" + afterText;
        return Html.fromHtml(html);
    }

    /**
     * Caps the badge text: 98 shows "98", and any value from 99 up shows "99".
     */
    public static String getUnreadMsgString(int unreadMsg) {
        if (unreadMsg < 99) {
            return String.valueOf(unreadMsg);
        } else {
            return "99";
        }
    }

    public static String getValibText(String str1) {
        return getValibText(str1, "");
    }

    /**
     * isEmpty and isNullOrEmpty apply the same test, and a whitespace-only string counts as
     * non-empty.
     */
    public static boolean isEmpty(String target) {
        return null == target || 0 >= target.length();
    }

    /**
     * 验证是否为手机号码
     */
    public static boolean isMobile(String mobile) {
        // Accepts exactly 11 digits beginning 13, 15 or 18. isValidPattern rejects non-digit input
        // before the regex runs.
        Pattern pattern = Pattern.compile("13\\d{9}|15\\d{9}|18\\d{9}");
        return isValidPattern(mobile, pattern);
    }

    public static boolean isNullOrEmpty(String target) {
        return null == target || 0 >= target.length();
    }

    /**
     * Returns true for "" because the loop has nothing to reject. Character.isDigit also accepts
     * non-ASCII digits.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 对指定正则验证
     */
    public static boolean isValidPattern(String match, Pattern pattern) {
        // A null match fails here through isNumeric, before the pattern is consulted.
        if (!isNumeric(match)) {
            return false;
        }

        if (pattern == null) {
            return false;
        }

        if (!pattern.matcher(match).matches()) {
            return false;
        }

        return true;
    }

    /**
     * Replaces each "\n" with two spaces and leaves carriage returns alone.
     */
    public static String newLineToBr(String str) {
        return str.replaceAll("\n", "  ");
    }

    /**
     * Below 10000 the number is printed plainly. Up to 99999999 it is shown in 万 with one decimal,
     * so 15000 gives "1.5万". Larger values give 亿 plus rounded 万, so 123450000 gives "1亿2345万".
     */
    public static String numberString(long num) {
        try {
            if (num < 10000) {
                return String.valueOf(num);
            } else if (num >= 10000 && num < 100000000) {
                float x = new BigDecimal((float) num / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                int y = new BigDecimal((float) num / 10000).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                // x is the value rounded to one decimal and y the value rounded to an integer.
                // When they are equal the decimal adds nothing: 19990 gives x 2.0 and y 2, hence
                // "2万".
                if (x == y) {
                    return y + "万";
                } else {
                    return x + "万";
                }
            }
            int yi = new BigDecimal(num / 100000000).intValue();
            long leftnum = num % 100000000;
            return yi + "亿" + new BigDecimal((float) leftnum / 10000).setScale(0, BigDecimal.ROUND_HALF_UP)
                    .intValue() + "万";

        } catch (StringIndexOutOfBoundsException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/TextUtils");
            LogzUtils.e(e);
        }
        return String.valueOf(num);
    }

    /**
     * Same as numberString, except plain digits continue up to 99999: 50000 stays "50000" and
     * 100000 becomes "10万".
     */
    public static String numberString2(long num) {
        try {
            if (num < 100000) {
                return String.valueOf(num);
            } else if (num >= 100000 && num < 100000000) {
                float x = new BigDecimal((float) num / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                int y = new BigDecimal((float) num / 10000).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                if (x == y) {
                    return y + "万";
                } else {
                    return x + "万";
                }
            }
            int yi = new BigDecimal(num / 100000000).intValue();
            long leftnum = num % 100000000;
            return yi + "亿" + new BigDecimal((float) leftnum / 10000).setScale(0, BigDecimal.ROUND_HALF_UP)
                    .intValue() + "万";
        } catch (StringIndexOutOfBoundsException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/TextUtils");
            LogzUtils.e(e);
        }
        return String.valueOf(num);
    }

    /**
     * Returns strDef for null or "" and the input otherwise.
     */
    public static String getValibText(String str1, String strDef) {
        if (isNullOrEmpty(str1)) {
            return strDef;
        }
        return str1;
    }

    /**
     * 是否是emoji表情
     *
     * @param codePoint 字符
     * @return 是否是emoji表情
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for UTF-16 units outside the ranges listed. These are control characters other than
        // tab, LF and CR, the surrogate halves U+D800 to U+DFFF, and U+FFFE and U+FFFF.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
