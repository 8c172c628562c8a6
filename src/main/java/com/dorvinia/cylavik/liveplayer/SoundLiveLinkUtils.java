/*
 * Copies a set of sound files bundled in the soundslivelink assets folder to the directory given
 * by FilePathUtils.getSoundLiveLinkPath, and reports whether those copies exist. Two string-array
 * resources pair each asset name with its target file name by index. copySounds drives copyAssets,
 * which uses copyFile for each pair; isFilesExist and the two path getters only inspect the target
 * directory.
 */
package com.dorvinia.cylavik.liveplayer;

import android.content.Context;
import android.content.res.AssetManager;

import com.dorvinia.cylavik.ndklib.R;
import com.dorvinia.cylavik.utilities.FilePathUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundLiveLinkUtils {
    /**
     * 拷贝声音资源。
     * sdcard_sounds_live_link = sdcard的文件名；
     * asset_sounds_live_link 源文件名，assets目录下的。
     */
    public boolean copySounds(Context context) {
        LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/SoundLiveLinkUtils");
        LogzUtils.d("soundslivelink files copying");
        String[] asset_sounds = (context.getResources().getStringArray(R.array.asset_sounds_live_link));
        String[] sdcard_sounds = (context.getResources().getStringArray(R.array.sdcard_sounds_live_link));
        // Returns false without copying when either array is missing, and passes on a false from
        // copyAssets.
        if (null == asset_sounds || null == sdcard_sounds) {
            return false;
        }
        if (!copyAssets(context, asset_sounds, sdcard_sounds)) {
            return false;
        }
        LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/SoundLiveLinkUtils");
        LogzUtils.d("soundslivelink files copy done");
        return true;
    }

    /**
     * Copies in 1024-byte blocks until read returns -1, then closes both streams, so the caller
     * must not use them afterwards.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.flush();
        out.close();
    }

    /**
     * Returns false only when the asset folder cannot be listed; a file that fails to copy is
     * logged and skipped, and the result stays true. The listing serves only as a null check, not
     * to match names.
     */
    private boolean copyAssets(Context context, String[] asset_sounds, String[] sdcard_sounds) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("soundslivelink");
        } catch (IOException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/SoundLiveLinkUtils");
            LogzUtils.d("soundslivelink Failed to get asset file list.", e);
        }
        if (files != null) {
            // Pairs names by index and stops at the shorter array; for example, 5 asset names and
            // 4 target names copy only the first 4.
            for (int i = 0; i < asset_sounds.length; i++) {
                if (i >= sdcard_sounds.length) {
                    break;
                }
                try {
                    File outFile = new File(FilePathUtils.getSoundLiveLinkPath(), sdcard_sounds[i]);
                    // Any old copy is deleted first, so each call rewrites the target files.
                    if (outFile.exists())
                        outFile.delete();
                    InputStream in = assetManager.open("soundslivelink/" + asset_sounds[i]);
                    OutputStream out = new FileOutputStream(outFile);
                    copyFile(in, out);
                } catch (IOException e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/SoundLiveLinkUtils");
                    LogzUtils.d("soundslivelink Failed to copy asset file: ", e);
                }
            }
        } else {
            LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/SoundLiveLinkUtils");
            LogzUtils.d("soundslivelink in assert files does not exist");
            return false;
        }
        return true;
    }

    /**
     * True only when the directory exists and every name in sdcard_sounds_live_link is present in
     * it; an empty array gives true once the directory exists.
     */
    public boolean isFilesExist(Context context) {
        String mp3dir = FilePathUtils.getSoundLiveLinkPath();
        File file = new File(mp3dir);
        if (!file.exists())
            return false;
        String[] sdcard_sounds = (context.getResources().getStringArray(R.array.sdcard_sounds_live_link));
        for (int i = 0; i < sdcard_sounds.length; i++) {
            file = new File(FilePathUtils.getSoundLiveLinkPath(), sdcard_sounds[i]);
            if (!file.exists())
                return false;
        }
        return true;
    }

    public String getConnectingFilePath() {
        // The file name is appended directly to the directory string; null is returned when that
        // file is absent.
        String filepath = FilePathUtils.getSoundLiveLinkPath() + "通话连接中.mp3";
        File file = new File(filepath);
        if (file.exists())
            return filepath;
        else {
            LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/SoundLiveLinkUtils");
            LogzUtils.d("soundslivelink getConnectingFilePath file does not exist");
        }
        return null;
    }

    public String getDisconnectFilePath() {
        // Same existence check as getConnectingFilePath, for the disconnect sound.
        String filepath = FilePathUtils.getSoundLiveLinkPath() + "通话断开.mp3";
        File file = new File(filepath);
        if (file.exists())
            return filepath;
        else {
            LogzUtils.setTag("com/dorvinia/cylavik/liveplayer/SoundLiveLinkUtils");
            LogzUtils.d("soundslivelink getDsconnectFilePath file does not exist");
        }
        return null;
    }

}
