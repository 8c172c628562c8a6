/*
 * Derives a local file name for an audio URL, using a fixed default name for empty input or when
 * no name can be guessed.
 */
package com.dorvinia.squeak.common.base.utils;

import android.webkit.URLUtil;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

public class PlayerFileNameUtil {

    public static String getFileNameByUrl(String playUrl) {
        if (TextUtils.isNullOrEmpty(playUrl)){
            return "zhiya_player_file.aac";
        }
        String fileName = URLUtil.guessFileName(playUrl, null, null);
        if (fileName != null) {
            // Names with no .aac, .m4a or .mp3 anywhere get .aac appended, e.g. "clip.wav" becomes
            // "clip.wav.aac".
            if (!fileName.contains(".aac") && !fileName.contains(".m4a") && !fileName.contains(".mp3")){
                fileName  += ".aac";
            }
        } else{
            fileName = "zhiya_player_file.aac"; //默认文件名，如果url中没有
        }
        return fileName;
    }
}
