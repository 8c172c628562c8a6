// Stand-in for ZoomPreviewPicture (com.previewlibrary, the app's variant), which no registry serves: the library parts the app calls.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private volatile IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        if (loader == null) {
            throw new IllegalStateException("ZoomMediaLoader.getInstance().init(...) was not called");
        }
        return loader;
    }
}
