/*
 * Turns bytes, strings and files into lowercase hex digests, mostly MD5 with one SHA-1 variant,
 * and compares them with expected hex strings. The MD5 paths end in bufferToHex, which writes two
 * hex characters per byte, so a 16-byte MD5 digest becomes 32 characters. Files are hashed either
 * by memory-mapping the whole file or by streaming it in 1024-byte chunks. The streaming helpers
 * return null on any failure, while the other helpers throw to the caller. It also turns hex back
 * into bytes and XOR-decodes a byte array into a string.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * <p>
 * Description:这里以0~f来编码，即转成16进制，自然转化后长度增加一倍
 */

public class Md5Util {

    /**
     * Lookup table indexed by a nibble value from 0 to 15; the order 0-9 then a-f is what makes
     * the output lowercase hex.
     */
    private static char md5Chars[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    
    /**
     * Appends exactly two characters, high nibble first. Example: byte 0x3C (60) gives (0x3C &
     * 0xf0) >> 4 = 3, which is '3', and 0x3C & 0x0f = 12, which is 'c', so "3c". Masking before
     * the shift drops the sign-extended bits of negative bytes such as (byte) 0xF0.
     */
    private static void appendHexPair(byte bt, StringBuilder buf) {
        char c0 = md5Chars[(bt & 0xf0) >> 4];// 取字节中高 4 位的数字转换
        char c1 = md5Chars[(bt & 0x0f)];// 取字节中低 4 位的数字转换

        buf.append(c0);
        buf.append(c1);
    }

    public static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Hexes n bytes starting at offset m into a builder presized to 2n, because each byte yields
     * two characters; an empty array gives "".
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuilder stringBuf = new StringBuilder(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringBuf);
        }
        return stringBuf.toString();
    }

    /**
     * The comparison is case-sensitive against lowercase hex, so an uppercase expected value never
     * matches, and a null md5 gives false.
     */
    public static boolean check(String text, String md5) throws Exception {
        String value = getStringMD5String(text);

        if(value.equals(md5)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the streaming fileToMD5, which catches its own errors and returns null, so an
     * unreadable file is rejected here instead of reaching equals.
     */
    public static boolean checkFileMd5 (String filePath, String md5) throws Exception {
        String fileMd5String = fileToMD5(filePath);
        LogzTagUtils.setTag("com/yibasan/lizhifm/sdk/platformtools/Md5Util");
        LogzTagUtils.i("checkFileMd5 method ,fileMd5String  is %s", fileMd5String);
        if (TextUtils.isEmpty(fileMd5String)) {
            return false;
        }
        if (fileMd5String.equals(md5)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike checkFileMd5, this hashes through a memory mapping and lets I/O errors reach the
     * caller.
     */
    public static boolean check(File file, String md5) throws Exception {
        LogzTagUtils.setTag("com/yibasan/lizhifm/sdk/platformtools/Md5Util");
        LogzTagUtils.i("md5 is %s", md5);
        String value = getFileMD5String(file);
        if(value.equals(md5)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getBytesMD5String(byte[] bytes) throws Exception {
        // A new MessageDigest is obtained on each call, so no digest state is shared between calls
        // or threads.
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        messagedigest.update(bytes);
        return bufferToHex(messagedigest.digest());
    }

    public static String getStringMD5String(String text) throws Exception {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        // UTF-8 is named explicitly so the digest does not depend on the platform's default
        // charset.
        messagedigest.update(text.getBytes("utf8"));
        return bufferToHex(messagedigest.digest());
    }

    public static String getFileMD5String(File file) throws Exception {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        FileChannel ch = in.getChannel();
        // Maps the file read-only from offset 0 through its full length as one buffer;
        // FileChannel.map rejects sizes above Integer.MAX_VALUE.
        messagedigest.update(ch.map(FileChannel.MapMode.READ_ONLY, 0,
                file.length()));
        in.close();
        String fileMd5String = bufferToHex(messagedigest.digest());
        LogzTagUtils.setTag("com/yibasan/lizhifm/sdk/platformtools/Md5Util");
        LogzTagUtils.i("fileMd5String  is %s,the file path is %s", fileMd5String, file.getAbsolutePath());
        return fileMd5String;
    }

    /**
     * convert hex string to bytes
     * 
     * @param hex
     * @return
     */
    public static byte[] hexToBuffer(String hex) {
        if (hex == null) {
            return null;
        }

        // Two hex characters make one output byte, so a trailing single character is dropped by
        // the integer division.
        byte[] ret = new byte[hex.length() / 2];
        for (int i = 0; i < ret.length; ++i) {
            // Character.getNumericValue maps '0'-'9' to 0-9 and both 'a'-'f' and 'A'-'F' to 10-15.
            // Example: "3c" gives 3 << 4 | 12 = 60.
            int value = Character.getNumericValue(hex.charAt(i * 2)) << 4
                    | Character.getNumericValue(hex.charAt(i * 2 + 1));

            // Values 128 to 255 wrap back to negative bytes, restoring the original signed value;
            // for example "f0" gives 240, which becomes (byte) -16.
            ret[i] = (byte) (value & 0xFF);
        }

        return ret;
    }

    /**
     * Streams the file in 1024-byte chunks into SHA-1 and returns 40 lowercase hex characters, or
     * null on any exception.
     */
    public String fileToSHA1(String filePath) {
        String resultString = null;
        InputStream inputStream = null;
        try {

            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("SHA-1");
            int numRead = 0;
            // Reads until read() returns -1; a zero-length read is skipped by the numRead > 0
            // guard.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                }
            }
            resultString = convertHashToString(md5.digest());
            return resultString;
        } catch (Exception e) {

            return null;
        } finally {
            // destroy
            if (inputStream != null) {
                try {
                    // A failure on close is swallowed, so it never replaces a computed result.
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }

        }

    }

    /**
     * 根据文件生成md5值,如果有异常则返回null
     * 
     * @param filePath
     *            文件路径
     * @return
     */
    public static String fileToMD5(String filePath) {
        InputStream inputStream = null;
        try {

            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                }
            }
            // Hex is built by bufferToHex, so the output matches the lowercase form of
            // getFileMD5String and can be compared with it.
            return bufferToHex(md5.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // destroy
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }

        }

    }

    private static String convertHashToString(byte[] messageDigest) {
        String returnVal = "";
        for (int i = 0; i < messageDigest.length; i++) {
            int c = messageDigest[i] & 0xff;
            // Adding 256 forces a three-digit hex string (100 to 1ff), and dropping its first
            // character keeps the leading zero. Example: byte 0x0a gives 10 + 256 = 266, which is
            // "10a", which becomes "0a".
            returnVal += Integer.toString(c + 256, 16).substring(1);
        }
        return returnVal.toLowerCase();
    }

    private static final byte URL_MASK = (byte) 0xDC;

    public static String decodeUrl(byte[] paramArrayOfByte) {
        for (int i = 0;; i++) {

            if (i >= paramArrayOfByte.length) {
                return new String(paramArrayOfByte);
            }
            // Each byte is XORed with URL_MASK in place, so the caller's array is changed;
            // applying the method twice restores the input. The String uses the platform default
            // charset.
            paramArrayOfByte[i] = (byte) (paramArrayOfByte[i] ^ URL_MASK);

        }

    }
    
    /**
     * 获取目标字符串的MD5值
     *
     * @param target 目标字符串
     * @return MD5值
     */
    public static String getMD5String(String target) {
        try {
            return getStringMD5String(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When hashing throws, for example on a null target, the input itself is returned instead
        // of a digest.
        return target;
    }

}
