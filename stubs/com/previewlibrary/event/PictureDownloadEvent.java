// Stand-in for ZoomPreviewPicture (com.previewlibrary, the app's variant), which no registry serves: the library parts the app calls.
package com.previewlibrary.event;

/** Posted when the user asks to download the picture at url. */
public class PictureDownloadEvent {
    private final String url;

    public PictureDownloadEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
