/*
 * Stand-in for the app's uCrop fork (com.yalantis.ucrop, which no registry serves): util.FileUtils,
 * the random cache copies that edit my info shows a picked portrait from and removes when it closes.
 * Only the members that the app calls.
 */
package com.yalantis.ucrop.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.UUID;

public class FileUtils {

    private static final String RANDOM_CACHE_DIR = "ucrop_random";

    private FileUtils() {
    }

    /** A new file path in the app's cache folder for random copies. */
    public static String getRandomCacheFilePath(Context context) {
        File dir = new File(context.getCacheDir(), RANDOM_CACHE_DIR);
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + ".jpg").getAbsolutePath();
    }

    /** Deletes every random copy made by getRandomCacheFilePath. */
    public static void clearRandomCacheFiles(Context context) {
        File[] files = new File(context.getCacheDir(), RANDOM_CACHE_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /** Copies the file at pathFrom to pathTo; the same path is left as it is. */
    public static void copyFile(String pathFrom, String pathTo) throws IOException {
        if (pathFrom.equalsIgnoreCase(pathTo)) {
            return;
        }
        try (FileChannel in = new FileInputStream(pathFrom).getChannel();
             FileChannel out = new FileOutputStream(pathTo).getChannel()) {
            in.transferTo(0, in.size(), out);
        }
    }
}
