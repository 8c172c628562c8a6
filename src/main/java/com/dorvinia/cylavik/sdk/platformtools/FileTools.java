package com.dorvinia.cylavik.sdk.platformtools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The upload folder (where resumable uploads keep their chunk records) and the SHA-1 that names
 * those records.
 */
public class FileTools {

    private static String sUploadPath;

    private FileTools() {
    }

    /**
     * Creates the upload folder under the app's cache folder if it is missing.
     */
    public static void initPath() {
        File dir = new File(CylaVikExternalPath.getCachePath(), "upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        sUploadPath = dir.getAbsolutePath() + "/";
    }

    public static String getUploadPath() {
        if (sUploadPath == null) {
            initPath();
        }
        return sUploadPath;
    }

    public static byte[] sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(text.getBytes("UTF-8"));
        return md.digest();
    }
}
