package com.zentezo.component.basetool.algorithm;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Computes MD5 or SHA-1 digests of strings, byte arrays and files with MessageDigest, renders them
 * as lowercase hex, and compares the hex with expected values. Other helpers turn hex text back
 * into bytes and XOR a byte array with a fixed constant.
 */
public class Md5Util {
    private static char md5Chars[] = new char[]{'0', '1', '2', '3'
            , '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将一个字节转换为两位十六进制字符追加到stringBuilder
     */
    private static void appendHexPair(byte bt, StringBuilder stringBuilder) {
        // Masking after promotion to int drops the sign bits, so both indexes fall in 0 to 15. For
        // example, byte 0xAB gives 'a' and then 'b'.
        char c0 = md5Chars[(bt & 0xf0) >> 4];// 取字节中高 4 位的数字转换
        char c1 = md5Chars[bt & 0xf];// 取字节中低 4 位的数字转换
        stringBuilder.append(c0);
        stringBuilder.append(c1);
    }

    /**
     * 把byte[]数组转换成十六进制字符串表示形式
     *
     * @param bytes byte[]
     * @return String 十六进制字符串
     */
    public static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * n is a count, not an end index, so bytes m through m+n-1 are written at two characters each.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuilder stringBuilder = new StringBuilder(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringBuilder);
        }
        return stringBuilder.toString();
    }

    /**
     * 判断原始字符串的md5校验和跟给定的md5摘要是否相同
     *
     * @param passwd    原始密码
     * @param md5PwdStr md5摘要
     * @return boolean 是否相同
     */
    public static boolean check(String passwd, String md5PwdStr) throws Exception {
        // The comparison is case-sensitive against lowercase hex, so an uppercase expected digest
        // never matches.
        String s = getStringMD5String(passwd);
        return s.equals(md5PwdStr);
    }

    public static boolean check(File file, String md5PwdStr) throws Exception {
        String s = getFileMD5String(file);
        return s.equals(md5PwdStr);
    }

    /**
     * A file that cannot be read makes fileToMD5 return null, which gives false here; a null
     * expected value also gives false.
     */
    public static boolean checkFileMd5(String filePath, String serverFileMD5) {
        String fileMD5 = fileToMD5(filePath);
        if (TextUtils.isEmpty(fileMD5)) {
            return false;
        }
        if (fileMD5 != null) {
            if (fileMD5.equals(serverFileMD5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件的MD5值
     *
     * @param path 文件路径
     * @return String MD5值
     */
    public static String fileToMD5(String path) {
        try (InputStream inputStream = new FileInputStream(path)) {
            byte[] buffer = new byte[1024];
            int numRead = 0;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // read returns -1 at the end of the stream, which ends the loop, and only the bytes
            // actually read are fed to the digest.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    md5.update(buffer, 0, numRead);
                }
            }
            return bufferToHex(md5.digest());
        } catch (Exception e) {

        }
        // Any failure, such as a missing file, is swallowed and reported as null.
        return null;
    }

    /**
     * Unlike the other hash methods, this one is an instance method. It returns SHA-1 as hex, or
     * null on any failure.
     */
    public String fileToSHA1(String path) {
        try (InputStream inputStream = new FileInputStream(path)) {
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("SHA-1");
            int numRead = 0;
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) md5.update(buffer, 0, numRead);
            }
            return convertHashToString(md5.digest());
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 获得文件MD5结果
     *
     * @return String
     */
    public static String getFileMD5String(File file) throws Exception {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        FileInputStream fileinputstream = new FileInputStream(file);
        FileChannel filechannel = fileinputstream.getChannel();
        // The whole file is memory-mapped and digested in a single update.
        messagedigest.update(filechannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
        fileinputstream.close();
        return bufferToHex(messagedigest.digest());
    }

    public static String getMD5String(String p) {
        try {
            return getStringMD5String(p);
        } catch (Exception exception) {
            exception.printStackTrace();
            // On failure the input string itself is returned instead of a digest.
            return p;
        }
    }

    /**
     * 获得字符串MD5结果
     *
     * @param passwd 源字符串
     * @return String
     */
    public static String getStringMD5String(String passwd) throws Exception {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        // The string is encoded as UTF-8 before hashing, so the digest does not depend on the
        // platform charset.
        messagedigest.update(passwd.getBytes(StandardCharsets.UTF_8));
        return bufferToHex(messagedigest.digest());
    }

    public static String getBytesMD5String(byte[] bytes) throws Exception {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        messagedigest.update(bytes);
        return bufferToHex(messagedigest.digest());
    }

    public static byte[] hexToBuffer(String source) {
        if (source == null) {
            return null;
        }

        // Each pair of characters becomes one byte, and an odd trailing character is ignored.
        // getNumericValue reads the letters a to f in either case as 10 to 15, so "1F" and "1f"
        // both give 0x1F.
        byte[] output = new byte[source.length() / 2];
        int i = -1;
        while (++i < output.length) {
            output[i] = (byte) ((Character.getNumericValue(source.charAt(i * 2)) << 4)
                    | (Character.getNumericValue(source.charAt(i * 2 + 1))));
        }

        return output;
    }

    private static String convertHashToString(byte[] md5Bytes) {
        StringBuilder hashString = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            // Adding 0x100 forces three hex digits so that a leading zero survives. For example,
            // byte 0x0A gives "10a", and substring drops the 1 to leave "0a".
            hashString.append(Integer.toString((md5Byte & 0xff) + 0x100, 16).substring(1));
        }

        return hashString.toString().toLowerCase();
    }

    public static String decodeUrl(byte[] bytes) {
        // XOR is its own inverse, so calling this twice restores the input. The caller's array is
        // changed in place.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xdc;
        }
        return new String(bytes);
    }
}
