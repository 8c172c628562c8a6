package com.zentezo.component.basetool.algorithm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between text and hex strings using the platform default charset. It also tests whether
 * a string contains a character in the CJK range U+4E00 to U+9FA5.
 */
public class HexUtils {

    private static final String hexString = "0123456789ABCDEF";

    private static final Pattern P_CHINESE = Pattern.compile("[\u4E00-\u9FA5]");

    // 将16进制字符串转换为字符串
    public static String hexStr2Str(String hexStr) {
        // Each pair of characters forms one byte, and an odd trailing character is ignored. The
        // table holds only uppercase digits, and indexOf returns -1 for any character not in it.
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            n = hexString.indexOf(hexs[2 * i]) * 16;
            n += hexString.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    // 判断是否存在中文
    public static boolean isContainChinese(String str) {
        // find returns true as soon as any character in the string falls in the range.
        Matcher m = P_CHINESE.matcher(str);
        return m.find();
    }

    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes();
        int bit;
        for (byte b : bs) {
            // Each byte gives two uppercase hex digits, high nibble first, so "A" becomes "41".
            bit = (b & 0xf0) >> 4;
            sb.append(chars[bit]);
            bit = b & 0xf;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

}
