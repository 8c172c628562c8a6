package com.dorvinia.cylavik.middleware.imagepicker.model;

import java.io.Serializable;

/**
 * One picture of the picker or the preview: its original (local file or url), its thumbnail url,
 * size and format. isDelete marks a picture withdrawn while it is previewed.
 */
public class BaseMedia implements Serializable, Cloneable {

    public String mediaId;
    public String originPath;
    public String thumbPath;
    public long size;
    public int width;
    public int height;
    public String format;
    public boolean isDelete;
    /** The original picture is to be sent, not a compressed copy. */
    public boolean isOrigin;

    public BaseMedia() {
    }

    /**
     * The original when there is one, else the thumbnail.
     */
    public String getPath() {
        if (originPath != null && originPath.length() > 0) {
            return originPath;
        }
        return thumbPath;
    }

    /**
     * A picture on this device rather than behind a url.
     */
    public boolean isLocal() {
        String path = getPath();
        if (path == null || path.length() == 0) {
            return false;
        }
        String lower = path.toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }

    @Override
    public BaseMedia clone() {
        try {
            return (BaseMedia) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
