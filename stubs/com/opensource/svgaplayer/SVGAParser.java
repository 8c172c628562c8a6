// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: the members the app calls.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an animation file (a zip holding movie.spec) on a worker thread and reports on the main
 * thread. Only the JSON movie.spec form is read; a file without one is reported as an error.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** name is a file path, or else the name of an asset. */
    public void parse(final String name, final ParseCompletion callback) {
        new Thread(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = open(name)) {
                entity = decode(in);
            } catch (IOException | RuntimeException | org.json.JSONException ignored) {
                entity = null;
            }
            final SVGAVideoEntity result = entity;
            mainHandler.post(() -> {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        }, "SVGAParser").start();
    }

    private InputStream open(String name) throws IOException {
        File file = new File(name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(name);
    }

    static SVGAVideoEntity decode(InputStream in) throws IOException, org.json.JSONException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if ("movie.spec".equals(entry.getName())) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    JSONObject spec = new JSONObject(out.toString("UTF-8"));
                    JSONObject movie = spec.optJSONObject("movie");
                    return new SVGAVideoEntity(movie != null ? movie : new JSONObject());
                }
            }
        }
        return null;
    }
}
