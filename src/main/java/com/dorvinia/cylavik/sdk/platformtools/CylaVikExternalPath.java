/*
 * Builds the app's storage paths once, when the class is first loaded, from two string resources
 * and the external-storage root. It hands out a cache path that falls back to internal storage
 * when external storage can't be written. The native crash helpers each build a path under that
 * cache path, create the directory if it is missing, and return the path with a trailing slash.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.os.Environment;

import java.io.File;

/**
 * 用于管理应用相关路径的处理
 */
public class CylaVikExternalPath {
    /**
     * Index into NATIVE_CARSH_TYPE_NAME, which names the crash subfolder; any type other than 0, 1
     * or 2 makes getNativeCachePath(pkg, type) throw ArrayIndexOutOfBoundsException.
     */
    public static final int NATIVE_CARSH_TYPE_PLAYER = 0;
    public static final int NATIVE_CARSH_TYPE_RECORD = 1;
    public static final int NATIVE_CARSH_TYPE_LIVE_PLAYER = 2;

    private static final String[] NATIVE_CARSH_TYPE_NAME = {"player", "record", "liveplayer"};

    private CylaVikExternalPath() {
    }

    /**
     * These initialisers call ApplicationContext.getContext() during class loading, so the context
     * must be set before any member of this class is first touched.
     */
    public static final String ROOT_PATH = ApplicationContext.getContext().getString(R.string.root_path);
    public static final String APP_PATH = ApplicationContext.getContext().getString(R.string.app_path);
    /**
     * With ROOT_PATH "a" and APP_PATH "b" this gives "/a/b", which the external paths below append
     * to the storage root.
     */
    public static final String ROOT_APP_PATH = String.format("/%s/%s", ROOT_PATH, APP_PATH);
    public static final String CORE_PATH = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + String.format("/%s/", APP_PATH);
    //  用户手机的外部路径 只是SDCard 位置
    public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String CYLAVIK_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_APP_PATH + "/";
    public static final String CYLAVIK_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_APP_PATH + "/Caches/";
    public static final String CYLAVIK_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_APP_PATH + "/Files/";
    public static final String CYLAVIK_BACK_UP = Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_APP_PATH + "/Backups/";
    public static final String CYLAVIK_LIVE_WEB_ANIM_RES_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_APP_PATH + "/AnimRes/";
    public static final String CYLAVIK_LIVE_WEB_ANIM_RES_ZIP = CYLAVIK_LIVE_WEB_ANIM_RES_ROOT + "ZIP/";
    public static final String CYLAVIK_LIVE_WEB_ANIM_RES_UNZIP = CYLAVIK_LIVE_WEB_ANIM_RES_ROOT + "UNZIP/";

    /**
     * 获取Cache的目录
     * 外部存储不可写时使用应用内部的缓存目录
     *
     * @return 缓存目录路径
     */
    public static String getCachePath() {
        if (Util.canWriteExternal()) {
            return CYLAVIK_CACHE;
        } else {
            // Ends with "/" like CYLAVIK_CACHE, so callers can append names the same way in either
            // branch.
            return ApplicationContext.getContext().getCacheDir().getAbsolutePath() + "/";
        }
    }

    /**
     * 主DataBase的地址
     *
     * @return String
     */
    public static String getMainDatabasePath() {
        // With APP_PATH "b" the database sits at <filesDir>/b/b.db in internal storage, whatever
        // the external storage state.
        return CORE_PATH + APP_PATH + ".db";
    }

    public static String getNativeCachePath(String pkg, int type) {
        String result = getCachePath() + "native_crash/" + pkg + "/" + NATIVE_CARSH_TYPE_NAME[type] + "/";
        File disFile = new File(result);
        if (!disFile.exists()) {
            disFile.mkdirs();
        }
        return result;
    }


    public static String getNativeCacheRootPath() {
        String result = getCachePath() + "native_crash/";
        File disFile = new File(result);
        if (!disFile.exists()) {
            disFile.mkdirs();
        }
        return result;
    }

    public static String getNativeCachePath(String pkg) {
        String result = getCachePath() + "native_crash/" + pkg + "/";
        File disFile = new File(result);
        if (!disFile.exists()) {
            disFile.mkdirs();
        }
        return result;
    }
}
