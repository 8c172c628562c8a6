/*
 * Builds the app's storage directory paths under the context's cache and files directories.
 * initFile must run first: it sets the public static roots and creates each missing one with
 * mkdirs. Each getter then appends a fixed subfolder to a root, passes the result to
 * FileUtils.createDir, stores it in a field and returns it. One instance is shared through the
 * nested holder class.
 */
package com.dorvinia.squeak.base.base.models;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;

import java.io.File;

/**
 * 文件路径初始化
 */
public class FileModel {

    private FileModel() {
    }

    /**
     * Returns the single shared instance; INSTANCE is built when the holder class first loads, on
     * the first call.
     */
    public static FileModel getInstance() {
        return FileModelInstance.INSTANCE;
    }


    /**
     * Public static roots written by initFile; they are null until it runs, and each ends with a
     * slash so subfolder names can be appended directly.
     */
    public static String cachePath;
    public static String filePath;
    public static String musicPath;
    public static String magicPath;
    public static String animPath;//资源文件放在这里面
    /**
     * Shared by the identification, upload, station and magic upload getters, so it only holds
     * whichever ran last; use the returned value instead.
     */
    private String uploadPath;
    //上传图片
    private String imagePath;

    /**
     * Shared by getPairGuidePath and getTempPath in the same way.
     */
    private String tempPath;

    private String adMediaSplashPath;

    private String liveAnimResUnZipPath;

    private String liveAnimResZipPath;

    private String webResUnZipPath;
    private String webResZipPath;

    private String partyEnterAnimSrcPath;

    private String userSaveImagePath;

    /**
     * 初始化路径
     */
    public void initFile() {
        // getAbsolutePath gives no trailing slash, so one is added; for a files directory F,
        // musicPath becomes F/music/.
        cachePath = ApplicationContext.getContext().getCacheDir().getAbsolutePath() + "/";
        filePath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/";
        // animPath is the same directory as filePath, so the animation folders sit beside the Web
        // ones under zhiya/.
        animPath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/";
        musicPath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/music/";
        magicPath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/magicPath/";
        partyEnterAnimSrcPath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/partyEnterAnimSrcPath/";
        // mkdirs also creates missing parents; the exists check skips directories already there.
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File animFile = new File(animPath);
        if (!animFile.exists()) {
            animFile.mkdirs();
        }
        File music = new File(musicPath);
        if (!music.exists()) {
            music.mkdirs();
        }
        File magic = new File(magicPath);
        if (!magic.exists()) {
            magic.mkdirs();
        }

        File partyEnterAnimSrcFile = new File(partyEnterAnimSrcPath);
        if (!partyEnterAnimSrcFile.exists()) {
            partyEnterAnimSrcFile.mkdirs();
        }
    }

    /**
     * Recomputes the path and calls FileUtils.createDir on every call instead of reusing the
     * stored field.
     */
    public String getIdentificationPath() {
        uploadPath = filePath + "identificaiton/";
        FileUtils.createDir(uploadPath);
        return uploadPath;
    }

    public String getUploadPath() {
        uploadPath = filePath + "upload/";
        FileUtils.createDir(uploadPath);
        return uploadPath;
    }

    public String getUserSaveImagePath() {
        userSaveImagePath = filePath + "LizhiSaveImage/";
        FileUtils.createDir(userSaveImagePath);
        return userSaveImagePath;
    }

    public String getStationPath() {
        uploadPath = filePath + "station/";
        FileUtils.createDir(uploadPath);
        return uploadPath;
    }

    /**
     * The getters from here down to getAdMediaSplashPath sit under cachePath, not filePath.
     */
    public String getImagePath() {
        imagePath = cachePath + "Image/";
        FileUtils.createDir(imagePath);
        return imagePath;
    }

    public String getPairGuidePath() {
        tempPath = cachePath + "pair_guide/";
        FileUtils.createDir(tempPath);
        return tempPath;
    }

    /**
     * 默认的path
     */
    public String getTempPath() {
        tempPath = cachePath + "tmp/";
        FileUtils.createDir(tempPath);
        return tempPath;
    }

    public String getAdMediaSplashPath() {
        adMediaSplashPath = cachePath + "ad/";
        FileUtils.createDir(adMediaSplashPath);
        return adMediaSplashPath;
    }

    /**
     * Returns the root set by initFile unchanged, calling createDir on it first.
     */
    public String getMagicPath() {
        FileUtils.createDir(magicPath);
        return magicPath;
    }

    /**
     * Gives magicPath + upload/, a different folder from getUploadPath's filePath + upload/.
     */
    public String getMagicUploadPath() {
        uploadPath = magicPath + "upload/";
        FileUtils.createDir(uploadPath);
        return uploadPath;
    }

    public String getMusicPath() {
        FileUtils.createDir(musicPath);
        return musicPath;
    }

    public String getPartyEnterAnimSrcPath() {
        FileUtils.createDir(partyEnterAnimSrcPath);
        return partyEnterAnimSrcPath;
    }

    /**
     * 智鸭直播动画特效解压资源压缩包 文件保存地址
     */
    public String getZyLiveWebAnimResUNZIPRoot() {
        // For a files directory F this yields F/zhiya/AnimRes/UNZIP/, since animPath equals
        // filePath.
        liveAnimResUnZipPath = animPath + "zhiya/AnimRes/UNZIP/";
        FileUtils.createDir(liveAnimResUnZipPath);
        return liveAnimResUnZipPath;
    }

    /**
     * 智鸭直播动画特效资源解压 压缩包 文件保存地址
     */
    public String getZyLiveWebAnimResZIPRoot() {
        liveAnimResZipPath = animPath + "zhiya/AnimRes/ZIP/";
        FileUtils.createDir(liveAnimResZipPath);
        return liveAnimResZipPath;
    }

    /**
     * 智鸭 Web资源解压 压缩包 文件保存地址
     */
    public String getZyWebResUNZIPRoot() {
        webResUnZipPath = filePath + "zhiya/Web/UNZIP/";
        FileUtils.createDir(webResUnZipPath);
        return webResUnZipPath;
    }

    /**
     * 智鸭 Web资源 压缩包 文件保存地址
     */
    public String getZyWebResZIPRoot() {
        webResZipPath = filePath + "zhiya/Web/ZIP/";
        FileUtils.createDir(webResZipPath);
        return webResZipPath;
    }

    /**
     * 内部类单例方式
     */
    private static class FileModelInstance {
        private static final FileModel INSTANCE = new FileModel();
    }

}
