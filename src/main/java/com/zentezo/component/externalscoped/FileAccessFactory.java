/*
 * Decides where and how files go in shared storage. getDirectoryForFileName maps a filename to a
 * standard collection folder and uses getFileExtension only to check that an extension exists.
 * getIFile returns the storage implementation that suits the running Android version.
 */
package com.zentezo.component.externalscoped;

import android.os.Build;

import com.zentezo.component.externalscoped.impl.FileStoreImpl;
import com.zentezo.component.externalscoped.impl.MediaStoreAccessImp;

class FileAccessFactory {

    /**
     * Picks the shared collection directory for a file from its extension.
     *
     * @param filename filename
     * @return "Music", "Movies", "Pictures", or "Download" for anything else
     */
    static String getDirectoryForFileName(String filename) {
        // A name with no dot, or whose only dot is its first character, gives null, and a trailing
        // dot gives an empty string; both fall back to Download.
        String fileExtension = getFileExtension(filename);
        if (fileExtension == null || fileExtension.isEmpty()) {
            return "Download";
        }
        // Matching tests the end of the whole filename, case-sensitively, in the order Music,
        // Movies, Pictures, so the first list that matches wins. For example, song.mp3 gives Music
        // and clip.mkv gives Movies, but photo.JPG matches no list and gives Download.
        if (filename.endsWith("mp3") || filename.endsWith("wav") || filename.endsWith("wma")
                || filename.endsWith("mpga") || filename.endsWith("mpeg") || filename.endsWith("mp2")
                || filename.endsWith("m4a") || filename.endsWith("flac") || filename.endsWith("mid")
                || filename.endsWith("midi") || filename.endsWith("ota") || filename.endsWith("m3u")
                || filename.endsWith("aac")) {
            return "Music";
        } else if (filename.endsWith("mp4") || filename.endsWith("rmvb") || filename.endsWith("3gpp")
                || filename.endsWith("3gp") || filename.endsWith("3gpp2") || filename.endsWith("3g2")
                || filename.endsWith("dl") || filename.endsWith("dif") || filename.endsWith("dv")
                || filename.endsWith("fli") || filename.endsWith("m4v") || filename.endsWith("ts")
                || filename.endsWith("mpg") || filename.endsWith("mpe")
                || filename.endsWith("VOB") || filename.endsWith("qt") || filename.endsWith("mov")
                || filename.endsWith("mxu") || filename.endsWith("webm") || filename.endsWith("lsf")
                || filename.endsWith("lsx") || filename.endsWith("mkv") || filename.endsWith("mng")
                || filename.endsWith("asf") || filename.endsWith("asx") || filename.endsWith("wmv")
                || filename.endsWith("wmx") || filename.endsWith("movie") || filename.endsWith("avi")) {
            return "Movies";
        } else if (filename.endsWith("jpg") || filename.endsWith("webp") || filename.endsWith("bmp")
                || filename.endsWith("gif") || filename.endsWith("ico") || filename.endsWith("cur")
                || filename.endsWith("jpeg") || filename.endsWith("jpe") || filename.endsWith("pcx")
                || filename.endsWith("svg") || filename.endsWith("svgz") || filename.endsWith("wbmp")
                || filename.endsWith("cdr") || filename.endsWith("jng") || filename.endsWith("psd")
                || filename.endsWith("pbm") || filename.endsWith("rgb") || filename.endsWith("heic")
                || filename.endsWith("xbm") || filename.endsWith("xwd") || filename.endsWith("png")) {
            return "Pictures";
        }
        return "Download";
    }

    static String getFileExtension(String filename) {
        String extension;
        // Takes the text after the last dot, so archive.tar.gz gives gz; the i > 0 test rejects a
        // leading dot, so .nomedia gives null.
        int i = filename.lastIndexOf('.');
        if (i > 0) {
            extension = filename.substring(i + 1);
        } else {
            return null;
        }
        return extension;
    }

    public static IFile getIFile() {
        IFile iFile;
        // From Android 10 (API 29) onward this returns the instance from
        // MediaStoreAccessImp.getInstance(); older versions get a new FileStoreImpl on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            iFile = MediaStoreAccessImp.getInstance();
        } else {
            iFile = new FileStoreImpl();
        }
        return iFile;
    }
}
