/*
 * Builds the sound console and template directory paths under FileModel.filePath, creating the
 * directory on every call before returning the path with its trailing slash.
 */
package com.dorvinia.squeak.base.base.models.file;

import com.dorvinia.cylavik.sdk.platformtools.FileUtils;
import com.dorvinia.squeak.base.base.models.FileModel;

/**
 * 录音相关文件存储路径
 */
public class RecordFileModel {
    public RecordFileModel() {
    }



    public static String getSoundConsolePath() {
        String path = FileModel.filePath + "soundconsole/";
        FileUtils.createDir(path);
        return path;
    }

    public static String getSoundTemplatePath() {
        String path = FileModel.filePath + "template/";
        FileUtils.createDir(path);
        return path;
    }

}
