/*
 * Maps each preview mode to its LizhiImagePicker int constant, which FunctionConfig stores through
 * getValue.
 */
package com.dorvinia.cylavik.middleware.imagepicker.model;

import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;

/**
 * What the preview offers: only viewing, selecting, or removing pictures.
 */
public enum PreviewMode {
    PREVIEW_MODE_NORMAL(LizhiImagePicker.PREVIEW_MODE_NORMAL),
    PREVIEW_MODE_SELECT(LizhiImagePicker.PREVIEW_MODE_SELECT),
    PREVIEW_MODE_REMOVE(LizhiImagePicker.PREVIEW_MODE_REMOVE);

    /**
     * The value is set once per constant, so getValue always gives that constant's
     * LizhiImagePicker value.
     */
    private final int value;

    PreviewMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
