/*
 * Turns text into toneless lower-case pinyin one char at a time, keeping every non-Chinese char,
 * so names can be sorted and grouped by letter.
 */
package com.dorvinia.squeak.usermodule.base.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于按首字母排序和分组
 */
public class PinyinUtils {

    /**
     * Each Chinese character becomes its pinyin (lower case, no tone); other characters stay as
     * they are. "张三a" becomes "zhangsana".
     */
    public static String getPingYin(String inputString) {
        // Null yields an empty string instead of an exception, so a missing nickname still gets an
        // index key.
        if (inputString == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder output = new StringBuilder();
        for (char c : inputString.toCharArray()) {
            String[] pinyins = null;
            // Only chars in U+4E00–U+9FA5 go to the library. Digits, Latin letters, punctuation
            // and CJK chars outside this range are appended unchanged.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A bad format combination only prints the trace; the char then falls through
                    // to the else branch and is kept as is.
                    e.printStackTrace();
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                // A char with several readings takes the first one the library lists, which may
                // not be how the name is actually read.
                output.append(pinyins[0]);
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }
}
