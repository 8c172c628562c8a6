package com.dorvinia.cylavik.plugin.imagepicker.model.datamodel;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;

/**
 * One page of the image preview: the media, and how far its loading got (ready to be clicked,
 * original done, big image asked for, the cached original).
 */
public class PreviewItemMedia {
    public BaseMedia media;
    public boolean isReady;
    public boolean isDone;
    public boolean loadBigImg;
    public boolean loadThumbnail;
    public String originalCachePath;
}
