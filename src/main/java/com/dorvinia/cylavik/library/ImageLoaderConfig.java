/*
 * Holds the image-loading settings as one shared process-wide object, made by getInstance with
 * double-checked locking. Callers describe the settings they want on a Builder, build a separate
 * config, and pass it to applyConfig (as LZImageLoader.setAppConfig does) to copy those values
 * into the shared instance. Width limits, the webp flag, the resize rule and the CDN host hook all
 * travel together this way. Defaults live in static constants, and both the shared instance and
 * the Builder start from them, so an unset Builder field writes the same default back.
 */
package com.dorvinia.cylavik.library;

import com.dorvinia.cylavik.library.glide.model.CommonResizeRule;

import java.net.URL;

/**
 * @Description 网络加载图片的配置
 */
public class ImageLoaderConfig {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile ImageLoaderConfig instance = null;
    /**
     * These defaults are shared by the fields below and by the Builder, so a value left unset on
     * the Builder copies back the same default.
     */
    private static final int DEFAULT_IMAGE_SIZE_SECTION = 40;
    private static final int DEFAULT_WEBP_2G_MIN_WIDTH = 160;
    private static final int DEFAULT_WEBP_3G_MIN_WIDTH = 640;
    private static final int DEFAULT_WEBP_4G_MIN_WIDTH = 640;
    private static final int DEFAULT_MAX_IMAGE_WIDTH = 640;
    private static final int DEFAULT_WEBP_WIFI_MIN_WIDTH = 640;
    private static final int DEFAULT_MAX_IMAGE_HEIGHT = 640;
    private int imageSizeSection = DEFAULT_IMAGE_SIZE_SECTION;
    private int webp2GMinWidth = DEFAULT_WEBP_2G_MIN_WIDTH;
    private int webp3GMinWidth = DEFAULT_WEBP_3G_MIN_WIDTH;
    private int webp4GMinWidth = DEFAULT_WEBP_4G_MIN_WIDTH;
    private int webpWifiMinWidth = DEFAULT_WEBP_WIFI_MIN_WIDTH;
    private int maxImageWidth = DEFAULT_MAX_IMAGE_WIDTH;
    private int maxImageHeight = DEFAULT_MAX_IMAGE_HEIGHT;

    private boolean requestWebp = true;
    /**
     * Starts at 0; this class only stores and copies it.
     */
    private int cuccState = 0;

    /**
     * Null until a config carrying a listener is applied, and applyConfig never sets it back to
     * null.
     */
    private ValidCdnHostListener validCdnHostListener = null;

    /**
     * Every config, including the shared one, starts with a CommonResizeRule rather than null.
     */
    private ResizeRule resizeRule = new CommonResizeRule();

    /**
     * Strategy that turns a source url plus target width and height into the url string to
     * request.
     */
    public interface ResizeRule {
        public String resize(String url, int width, int height);
    }

    /**
     * Hook that receives a URL and returns the URL to use in its place.
     */
    public interface ValidCdnHostListener {
        public URL useValidCdnHost(URL url);
    }



    /**
     * Checks for null once without the lock and again inside it, so at most one instance is ever
     * created, even when threads race on first use.
     */
    public static ImageLoaderConfig getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderConfig.class) {
                if (null == instance) {
                    instance = new ImageLoaderConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Merges config into this object. Each primitive is copied whenever it differs, so the end
     * state equals a plain copy. The listener and resize rule are copied only when non-null, so a
     * config built without a listener keeps whatever listener the shared instance already has.
     */
    void applyConfig(ImageLoaderConfig config) {
        if (imageSizeSection != config.getImageSizeSection()) {
            imageSizeSection = config.getImageSizeSection();
        }

        if (webp2GMinWidth != config.getWebp2GMinWidth()) {
            webp2GMinWidth = config.getWebp2GMinWidth();
        }

        if (webp3GMinWidth != config.getWebp3GMinWidth()) {
            webp3GMinWidth = config.getWebp3GMinWidth();
        }

        if (webp4GMinWidth != config.getWebp4GMinWidth()) {
            webp4GMinWidth = config.getWebp4GMinWidth();
        }

        if (webpWifiMinWidth != config.getWebpWifiMinWidth()) {
            webpWifiMinWidth = config.getWebpWifiMinWidth();
        }

        if (maxImageWidth != config.getMaxImageWidth()) {
            maxImageWidth = config.getMaxImageWidth();
        }

        if (maxImageHeight != config.getMaxImageHeight()) {
            maxImageHeight = config.getMaxImageHeight();
        }

        if (requestWebp != config.isRequestWebp()) {
            requestWebp = config.isRequestWebp();
        }

        if (cuccState != config.getCuccState()) {
            cuccState = config.getCuccState();
        }

        if (null != config.validCdnHostListener) {
            validCdnHostListener = config.validCdnHostListener;
        }

        if(null != config.resizeRule){
            resizeRule = config.resizeRule;
        }


    }

    public int getCuccState() {
        return cuccState;
    }

    public int getImageSizeSection() {
        return imageSizeSection;
    }

    public int getMaxImageHeight() {
        return maxImageHeight;
    }

    public int getMaxImageWidth() {
        return maxImageWidth;
    }

    public ResizeRule getResizeRule() {
        return resizeRule;
    }

    public ValidCdnHostListener getValidCdnHostListener() {
        return validCdnHostListener;
    }

    public int getWebp2GMinWidth() {
        return webp2GMinWidth;
    }

    public int getWebp3GMinWidth() {
        return webp3GMinWidth;
    }

    public int getWebp4GMinWidth() {
        return webp4GMinWidth;
    }

    public int getWebpWifiMinWidth() {
        return webpWifiMinWidth;
    }

    public boolean isRequestWebp() {
        return requestWebp;
    }


    /**
     * Used only by getInstance; every field keeps its declared default.
     */
    private ImageLoaderConfig() {

    }

    /**
     * Copies every Builder field as is. A null passed to setResizeRule therefore reaches this
     * object, though applyConfig will not let it replace the shared rule.
     */
    private ImageLoaderConfig(Builder builder) {
        imageSizeSection = builder.imageSizeSection;
        webp2GMinWidth = builder.webp2GMinWidth;
        webp3GMinWidth = builder.webp3GMinWidth;
        webp4GMinWidth = builder.webp4GMinWidth;
        webpWifiMinWidth = builder.webpWifiMinWidth;
        maxImageWidth = builder.maxImageWidth;
        maxImageHeight = builder.maxImageHeight;
        requestWebp = builder.requestWebp;
        cuccState = builder.cuccState;
        validCdnHostListener = builder.validCdnHostListener;
        resizeRule = builder.resizeRule;
    }

    public static final class Builder {
        private int imageSizeSection = DEFAULT_IMAGE_SIZE_SECTION;
        private int webp2GMinWidth = DEFAULT_WEBP_2G_MIN_WIDTH;
        private int webp3GMinWidth = DEFAULT_WEBP_3G_MIN_WIDTH;
        private int webp4GMinWidth = DEFAULT_WEBP_4G_MIN_WIDTH;
        private int webpWifiMinWidth = DEFAULT_WEBP_WIFI_MIN_WIDTH;
        private int maxImageWidth = DEFAULT_MAX_IMAGE_WIDTH;
        private int maxImageHeight = DEFAULT_MAX_IMAGE_HEIGHT;
        private boolean requestWebp = true;
        private int cuccState = 0;
        private ValidCdnHostListener validCdnHostListener = null;
        private ResizeRule resizeRule = new CommonResizeRule();

        /**
         * Returns a new, independent config each time; the shared instance does not change until
         * this object goes through applyConfig.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }

        public Builder cuccState(int cuccState) {
            this.cuccState = cuccState;
            return this;
        }

        public Builder imageSizeSection(int imageSizeSection) {
            this.imageSizeSection = imageSizeSection;
            return this;
        }

        public Builder maxImageHeight(int maxImageHeight) {
            this.maxImageHeight = maxImageHeight;
            return this;
        }

        public Builder maxImageWidth(int maxImageWidth) {
            this.maxImageWidth = maxImageWidth;
            return this;
        }

        public Builder requestWebp(boolean requestWebp) {
            this.requestWebp = requestWebp;
            return this;
        }

        public Builder setResizeRule(ResizeRule resizeRule) {
            this.resizeRule = resizeRule;
            return this;
        }

        public Builder validCdnHostListener(ValidCdnHostListener validCdnHostListener) {
            this.validCdnHostListener = validCdnHostListener;
            return this;
        }

        public Builder webp2GMinWidth(int webp2GMinWidth) {
            this.webp2GMinWidth = webp2GMinWidth;
            return this;
        }

        public Builder webp3GMinWidth(int webp3GMinWidth) {
            this.webp3GMinWidth = webp3GMinWidth;
            return this;
        }

        public Builder webp4GMinWidth(int webp4GMinWidth) {
            this.webp4GMinWidth = webp4GMinWidth;
            return this;
        }

        public Builder webpWifiMinWidth(int webpWifiMinWidth) {
            this.webpWifiMinWidth = webpWifiMinWidth;
            return this;
        }

    }
}
