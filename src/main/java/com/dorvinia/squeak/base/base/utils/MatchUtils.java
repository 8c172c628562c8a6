/*
 * Checks strings against fixed regular expressions and length rules, and scans text for characters
 * outside a set of allowed ranges. check compiles the pattern on every call and turns any
 * exception, such as null input or an invalid pattern, into false. The digit and plus-number
 * checks call Pattern directly, so they throw on null instead of returning false.
 */
package com.dorvinia.squeak.base.base.utils;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUtils {
    public static boolean check(String str, String regEx) {
        Pattern pattern;
        Matcher matcher;
        boolean isMatch;
        try {
            pattern = Pattern.compile(regEx);
            matcher = pattern.matcher(str);
            isMatch = matcher.matches();
            return isMatch;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkEmail(String email) {
        String str = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
        return check(email, str);
    }

    /**
     * No leading anchor is needed because matches() requires the whole input to fit; input must be
     * 8 to 16 characters from the listed set, so a space or a 17th character fails.
     */
    public static final String emailPwdPattern = "[a-zA-Z0-9_*!\"#$%&'()+,-./:;<=>?@\\[\\]^`{|}~]{8,16}$";

    public static boolean checkEmailPwd(String pwd) {
        return check(pwd, emailPwdPattern);
    }

    public static boolean checkLizhiNumer(String numer) {
        // Requires a plus sign, digits, a hyphen, then digits, so "+1-555" matches and "1-555"
        // does not.
        String str = "^[+][0-9]+[-][0-9]+$";
        return Pattern.compile(str).matcher(numer).matches();
    }

    public static boolean checkPureNumer(String numer) {
        // The star also accepts the empty string, so "" returns true.
        String str = "^[0-9]*$";
        return Pattern.compile(str).matcher(numer).matches();
    }

    public static boolean check6Numer(String numer) {
        if (TextUtils.isNullOrEmpty(numer)) {
            return false;
        }
        // Checks only length, not content, so "abcdef" passes.
        if (numer.length() >= 6) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean check11PhoneNumer(String numer) {
        if (TextUtils.isNullOrEmpty(numer)) {
            return false;
        }
        // Accepts any characters, as long as there are at least 11; longer input passes too.
        if (numer.length() >= 11) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean check11Numer(String numer) {
        Pattern pattern;
        Matcher matcher;
        // Needs exactly eleven digits, unlike the length-only check above.
        String str = "^[0-9]{11}$";
        boolean isMatch;
        pattern = Pattern.compile(str);
        matcher = pattern.matcher(numer);
        isMatch = matcher.matches();
        return isMatch;
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // Returns true at the first character outside the allowed ranges, such as control
            // character 0x1 or either half of a surrogate pair, which is how characters above
            // 0xFFFF are stored in a Java string.
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    public static boolean containsEmoji(CharSequence cs) {
        int len = cs.length();
        for (int i = 0; i < len; i++) {
            char codePoint = cs.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    public static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD;
        // false for other control characters, the surrogate block 0xD800 to 0xDFFF, and 0xFFFE and
        // 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
