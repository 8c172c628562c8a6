/*
 * Reads a text file as UTF-8 and logs each line at debug level under the given tag. A null path or
 * a missing file makes it return without logging anything.
 */
package com.elvofen.trace_canary;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Echoes a trace file to the log, one line a record.
 */
public class TiyaUtils {

    private TiyaUtils() {
    }

    public static void printFileByLine(String tag, String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // try-with-resources closes the file even when reading fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Logz.tag(tag).d(line);
            }
        } catch (IOException e) {
            // A read error is logged under the same tag, and lines already logged stay in the log.
            Logz.tag(tag).e(e);
        }
    }
}
