/*
 * Builds directory paths for sound and source files under one shared base path, creating each
 * directory on demand before returning its path with a trailing slash; the base starts as the
 * internal files directory until initFilePath replaces it.
 */
package com.dorvinia.cylavik.utilities;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.CylaVikExternalPath;
import com.dorvinia.cylavik.sdk.platformtools.Util;

import java.io.File;

/**
 * 文件目录工具类，声音文件目录等
 *
 */
public class FilePathUtils {

    /**
     * Every getter appends a subfolder name directly, so this base must end with a slash.
     */
    public static String filePath = ApplicationContext.getContext().getFilesDir().getAbsolutePath()  + "/";

    public static String getSoundMixPath() {
        createDir(filePath + "sounds/");
        return filePath + "sounds/";
    }

    public static String getSoundLiveLinkPath() {
        createDir(filePath + "soundsliveLink/");
        return filePath + "soundsliveLink/";
    }

    public static String getLiveSoundMixPath() {
        createDir(filePath + "livesounds/");
        return filePath + "livesounds/";
    }


    public static String getSourcePath() {
        createDir(filePath + "source/");
        return filePath + "source/";
    }


    /**
     * Failures from mkdirs are ignored, so the returned File may not exist.
     */
    public static File createDir(String path) {

        File file = new File(path);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {

        }
        return file;
    }

    public static void initFilePath(Context context) {

        // The chosen base applies to later getter calls only; paths already returned keep the old
        // base.
        if (Util.canWriteExternal()) {
            filePath = CylaVikExternalPath.CYLAVIK_FILE;
        } else {
            filePath = context.getFilesDir().getAbsolutePath() + "/";
        }
    }
}
