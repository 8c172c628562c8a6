// Stand-in for the app's fork of the SVGA animation player (com.dorvinia.squeak.base.com.opensource.svgaplayer), whose
// sources the tree does not hold: the members the app calls; frames are timed but not rendered.
package com.dorvinia.squeak.base.com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;


import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an animation (a zip holding movie.spec) from a file, an asset or a URL on a worker thread
 * and reports on the main thread; a source that cannot be read or holds no movie.spec is an error.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** name is a file path or the name of an asset. */
    public void parse(final String name, final ParseCompletion callback) {
        decode(new Source() {
            @Override
            public InputStream open() throws IOException {
                File file = new File(name);
                return file.isFile() ? new FileInputStream(file) : context.getAssets().open(name);
            }
        }, callback);
    }

    public void parse(final URL url, final ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        decode(new Source() {
            @Override
            public InputStream open() throws IOException {
                // The URL is read directly on every call, with no disk cache, unlike the public
                // SVGA player, which caches downloaded animations.
                return url.openStream();
            }
        }, callback);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void decode(final Source source, final ParseCompletion callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try (InputStream in = source.open()) {
                    entity = read(in);
                } catch (IOException | JSONException | RuntimeException e) {
                    Log.w("SVGAParser", "cannot read the animation", e);
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only the zip form holding movie.spec is read. The public parser also reads the newer
     * compressed binary form, which here ends in onError.
     */
    private static SVGAVideoEntity read(InputStream in) throws IOException, JSONException {
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if ("movie.spec".equals(entry.getName())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                JSONObject params = new JSONObject(out.toString("UTF-8")).optJSONObject("movie");
                if (params == null) {
                    params = new JSONObject();
                }
                JSONObject viewBox = params.optJSONObject("viewBox");
                // Only the view box, frame rate and frame count are kept. Images and sprites are
                // not loaded, unlike the public player.
                return new SVGAVideoEntity(
                        viewBox != null ? viewBox.optDouble("width", 0) : 0,
                        viewBox != null ? viewBox.optDouble("height", 0) : 0,
                        params.optInt("fps", 20), params.optInt("frames", 0));
            }
        }
        return null;
    }
}
