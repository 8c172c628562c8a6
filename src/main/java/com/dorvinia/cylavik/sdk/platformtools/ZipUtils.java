/*
 * Decompresses data in two forms: unGZip inflates a GZIP byte array fully in memory, and upZipFile
 * extracts each entry of a ZIP archive under a target directory after wiping that directory. Both
 * copy through a buffer of BUFF_SIZE bytes. unGZip signals failure by returning null, while
 * upZipFile throws IOException subclasses to its caller.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip 解压文件
 *
 */
public class ZipUtils {

    /**
     * Copy buffer size, 5120 bytes, used for every read in both methods.
     */
    private static final int BUFF_SIZE = 5 * 1024;

    /**
     * Unzip data.
     *
     * @param data unzip data
     * @return unzipped data
     */
    public static byte[] unGZip(byte[] data) {
        // Stays null unless the whole stream is read, so any failure returns null after the stack
        // trace is printed. This includes a bad GZIP header rejected by the GZIPInputStream
        // constructor.
        byte[] b = null;

        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gunzip = new GZIPInputStream(bis);
            byte[] buffer = new byte[BUFF_SIZE];
            int n;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // A read may return fewer bytes than the buffer holds, so only the first n bytes
                // are written each pass.
                while ((n = gunzip.read(buffer, 0, BUFF_SIZE)) != -1) {
                    out.write(buffer, 0, n);
                }
                b = out.toByteArray();
                out.flush();
            } catch (Exception ex) {
                // This IOException is caught by the outer catch below, so it never reaches the
                // caller.
                throw new IOException("Failed to unzip file");
            } finally {
                out.close();
                gunzip.close();
                bis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 解压文件
     *
     * @param zipFile 待解压的zip文件
     * @param tagetpath 解压缩的目标文件路径
     * @throws java.io.IOException 解压错误
     */
    public static void upZipFile(File zipFile, String tagetpath) throws java.io.IOException {
        // A null target, or one containing "../", returns at once without extracting or throwing.
        if (tagetpath == null) {
            return;
        }
        if (tagetpath.contains("../")) {
            return;
        }

        File desDir = new File(tagetpath);

        // An existing target directory is removed first, so afterwards it holds only this
        // archive's contents.
        if (desDir.exists()) {
            FileUtils.deleteDir(desDir);
        }
        desDir.mkdirs();

        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[BUFF_SIZE];
            int length;
            int file = 0;
            while ((entry = zis.getNextEntry()) != null) {
                file++;
                String name = entry.getName();
                desDir = null;
                // An entry name containing "../" ends extraction at once without an exception.
                // Entries written before it stay on disk.
                if (name != null && name.contains("../")) {
                    return;
                } else {
                    desDir = new File(tagetpath, name);
                }
                // A directory entry needs its own path created and a file entry needs its parent,
                // since an archive need not list directories as separate entries.
                File dir = entry.isDirectory() ? desDir : desDir.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }
                if (entry.isDirectory()) {
                    continue;
                }
                FileOutputStream fos = new FileOutputStream(desDir);
                try {
                    // zis.read returns -1 at the end of the current entry, not of the archive, so
                    // each output file gets only its own bytes.
                    while ((length = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new IOException("Failed to unzip file", ex);
                } finally {
                    fos.close();
                }
            }
            // A stream that yields no entries at all is reported with this exception; a file that
            // is not a ZIP archive ends up here.
            if (file == 0) {
                throw new UnsupportedEncodingException("file is not zip encode");
            }
        } finally {
            zis.close();
        }
    }
}
