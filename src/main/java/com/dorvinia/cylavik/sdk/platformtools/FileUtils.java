package com.dorvinia.cylavik.sdk.platformtools;

import java.io.File;
import java.io.IOException;

/**
 * File and directory helpers by path.
 */
public class FileUtils {

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the file and its parent directories; true when it exists afterwards.
     */
    public static boolean createFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) throws IOException {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean delFile(String path) throws IOException {
        return deleteFile(path);
    }

    /** Deletes the file (not a folder); false when there is none. */
    public static boolean delFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
