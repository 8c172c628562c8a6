/*
 * Holds the options of one picker or preview launch as read-only values. Builder starts from
 * defaults, its setters overwrite single options, and build copies them into a new FunctionConfig
 * whose getters the picker reads. The select and preview modes are stored as their enums' int
 * values, not as the enums themselves.
 */
package com.dorvinia.cylavik.middleware.imagepicker.model;

import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;

/**
 * The options of one picker or preview launch, made with Builder.
 */
public class FunctionConfig {

    /**
     * The fields are final and have no setters, so a built config never changes, and a builder
     * reused after build does not affect configs already made.
     */
    private final int selectMode;
    private final int selectMaxSize;
    private final boolean camera;
    private final boolean enablePreview;
    private final boolean crop;
    private final boolean enableSelectOrigin;
    private final int previewMode;
    private final int startPosition;
    private final int language;
    private final String selectTitle;
    private final int thumbCompressMaxSideLength;
    private final int originCompressMaxSideLength;
    private final boolean enableDownload;
    private final boolean enableSend;

    private FunctionConfig(Builder builder) {
        // A null SelectMode given to setSelectMode makes this throw NullPointerException at build;
        // the preview mode below behaves the same way.
        this.selectMode = builder.selectMode.getValue();
        this.selectMaxSize = builder.selectMaxSize;
        this.camera = builder.camera;
        this.enablePreview = builder.enablePreview;
        this.crop = builder.crop;
        this.enableSelectOrigin = builder.enableSelectOrigin;
        this.previewMode = builder.previewMode.getValue();
        this.startPosition = builder.startPosition;
        this.language = builder.language;
        this.selectTitle = builder.selectTitle;
        this.thumbCompressMaxSideLength = builder.thumbCompressMaxSideLength;
        this.originCompressMaxSideLength = builder.originCompressMaxSideLength;
        this.enableDownload = builder.enableDownload;
        this.enableSend = builder.enableSend;
    }

    /**
     * Returns the SelectMode's int value, which is SELECT_MODE_MULTIPLE's by default.
     */
    public int getSelectMode() {
        return selectMode;
    }

    public int getSelectMaxSize() {
        return selectMaxSize;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isEnableSelectOrigin() {
        return enableSelectOrigin;
    }

    /**
     * Returns the PreviewMode's int value, LizhiImagePicker.PREVIEW_MODE_NORMAL by default, not
     * the enum.
     */
    public int getPreviewMode() {
        return previewMode;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getLanguage() {
        return language;
    }

    public String getSelectTitle() {
        return selectTitle;
    }

    public int getThumbCompressMaxSideLength() {
        return thumbCompressMaxSideLength;
    }

    public int getOriginCompressMaxSideLength() {
        return originCompressMaxSideLength;
    }

    public boolean isEnableDownload() {
        return enableDownload;
    }

    public boolean isEnableSend() {
        return enableSend;
    }

    /**
     * By default it allows multiple selection of up to 9 pictures, with camera and preview on and
     * crop and original selection off. It uses the normal preview from position 0, English and no
     * title. Thumbnails are compressed to a longest side of 400, downloading is on and sending is
     * off.
     */
    public static class Builder {
        private SelectMode selectMode = SelectMode.SELECT_MODE_MULTIPLE;
        private int selectMaxSize = 9;
        private boolean camera = true;
        private boolean enablePreview = true;
        private boolean crop = false;
        private boolean enableSelectOrigin = false;
        private PreviewMode previewMode = PreviewMode.PREVIEW_MODE_NORMAL;
        private int startPosition = 0;
        private int language = LizhiImagePicker.ENGLISH;
        private String selectTitle;
        private int thumbCompressMaxSideLength = 400;
        private int originCompressMaxSideLength = 0;
        private boolean enableDownload = true;
        private boolean enableSend = false;

        public Builder setSelectMode(SelectMode selectMode) {
            this.selectMode = selectMode;
            return this;
        }

        /**
         * The value is not checked, so 0 or a negative size is stored as given.
         */
        public Builder setSelectMaxSize(int selectMaxSize) {
            this.selectMaxSize = selectMaxSize;
            return this;
        }

        public Builder setEnableCamera(boolean camera) {
            this.camera = camera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public Builder setEnableCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setEnableSelectOrigin(boolean enableSelectOrigin) {
            this.enableSelectOrigin = enableSelectOrigin;
            return this;
        }

        public Builder setPreviewMode(PreviewMode previewMode) {
            this.previewMode = previewMode;
            return this;
        }

        /**
         * The value is not checked against the number of pictures, which the config does not know.
         */
        public Builder setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder setLanguage(int language) {
            this.language = language;
            return this;
        }

        public Builder setSelectTitle(String selectTitle) {
            this.selectTitle = selectTitle;
            return this;
        }

        public Builder setThumbCompressMaxSideLength(int thumbCompressMaxSideLength) {
            this.thumbCompressMaxSideLength = thumbCompressMaxSideLength;
            return this;
        }

        public Builder setOriginCompressMaxSideLength(int originCompressMaxSideLength) {
            this.originCompressMaxSideLength = originCompressMaxSideLength;
            return this;
        }

        public Builder setEnableDownload(boolean enableDownload) {
            this.enableDownload = enableDownload;
            return this;
        }

        public Builder setEnableSend(boolean enableSend) {
            this.enableSend = enableSend;
            return this;
        }

        /**
         * Each call makes a new config from the current settings, so one builder can make several
         * configs that differ by the setters called between builds.
         */
        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
