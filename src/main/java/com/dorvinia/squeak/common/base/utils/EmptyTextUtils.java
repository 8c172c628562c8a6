/*
 * Static helpers for blank checks and whitespace clean-up of strings. They cover testing several
 * values for blankness, stripping whitespace, capping line breaks, trimming trailing control
 * characters from a char array and turning null into an empty string. Each method stands alone and
 * keeps no state.
 */
package com.dorvinia.squeak.common.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmptyTextUtils {

    /**
     * 判断是否有EmptyText
     * @param strings 判断数组
     * @return true 有空字符 false 没有空字符
     */
    public static boolean isAllEmpty(String... strings) {
        // Returns true as soon as any one argument is null or only whitespace, not only when all
        // are, and an empty argument list yields false.
        for (String str : strings) {
            if (str == null || str.trim().length() == 0) {
                return true;
            }
        }
        return false;
    }


    public static String replaceBlank(String str) {
        // A null input yields the empty string rather than null.
        String dest = "";
        if (str != null) {
            // Every whitespace character is removed, so "a b\nc" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String trimContent(String content) {
        int pos = -1;
        //处理换行情况太多的内容
        content = Pattern.compile("\n+").matcher(content.trim()).replaceAll("\n");

        int enterNum = 0;
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '\n') {
                enterNum += 1;
            }
            // pos lands on the 20th newline, and every newline from there on is removed, so the
            // result keeps at most 19 line breaks.
            if (enterNum >= 20) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            return content.substring(0, pos) + content.substring(pos).replace("\n", "");
        } else {
            return content;
        }
    }

    public static String trimEnd(char[] paramArrayOfChar) {
        int i = paramArrayOfChar.length;
        // Drops trailing characters with codes up to the space character, which includes control
        // characters; an array made only of such characters gives an empty string.
        while ((i > 0) && (paramArrayOfChar[(i - 1)] <= ' ')) {
            i--;
        }
        if (i < paramArrayOfChar.length) {
            return new String(paramArrayOfChar).substring(0, i);
        }
        return new String(paramArrayOfChar);
    }

    public static String getNotNullText(String text){
        return text==null?"":text;
    }


}
