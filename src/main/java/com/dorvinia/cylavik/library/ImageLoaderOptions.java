/*
 * Describes how one image request should be loaded, shown and cached, as an immutable bag of flags
 * and values built only through Builder. Builder methods set related fields together: asBitmap and
 * asGif turn each other off, and centerCrop and fitCenter turn each other off. circle, roundCorner
 * and decodeFormat also force asBitmap on. Resource ids and the corner radius use -1 to mean
 * unset, and overrideSize stays null unless override is called. Nested ImageSize, DecodeFormat and
 * DiskCacheStrategy are the value types the loader strategy reads back through the getters.
 */
package com.dorvinia.cylavik.library;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.dorvinia.cylavik.library.glide.transformation.RoundedCornersTransformation;

public class ImageLoaderOptions {
    /**
     * 加载资源类型
     */
    private boolean asBitmap = true;
    /**
     * The initializer here is always overwritten by the constructor, so a built object's asBitmap
     * comes from the Builder, which starts at false.
     */
    private boolean asGif = false;

    /**
     * -1 means no animation resource was chosen.
     */
    private int animationId = -1;
    @Deprecated
    private Animation animation = null;
    /**
     * 缓存磁盘策略
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
    /**
     * 加载的图片不需要动画
     */
    private boolean dontAnimate = false;
    /**
     * 加载失败的图片
     */
    private int errorId = -1;
    /**
     * 加载失败的图片
     */
    private Drawable errorDrawable = null;
    /**
     * 加载图片大小
     */
    private ImageSize overrideSize = null;
    /**
     * 加载中的图片
     */
    private int placeholderId = -1;
    /**
     * 加载中的图片
     */
    private Drawable placeholderDrawable = null;
    /**
     * 是否跳过内存缓存
     */
    private boolean isSkipMemoryCache = false;
    /**
     * 加载的格式
     */
    private DecodeFormat decodeFormat = DecodeFormat.RGB_565;

    /**
     * At most one of fitCenter and centerCrop is true when set through the Builder; the later call
     * wins.
     */
    private boolean fitCenter = false;
    private boolean centerCrop = false;
    private boolean roundCorner = false;
    private boolean circle = false;
    /**
     * -1 until roundCorner supplies a radius.
     */
    private int roundCornerRadius = -1;

    /**
     * Stays ALL unless the two-argument roundCorner is used.
     */
    private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;

    @Deprecated
    public Animation getAnimation() {
        return animation;
    }

    public int getAnimationId() {
        return animationId;
    }

    public RoundedCornersTransformation.CornerType getCornerType() {
        return cornerType;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getErrorId() {
        return errorId;
    }

    public ImageSize getOverrideSize() {
        return overrideSize;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getRoundCornerRadius() {
        return roundCornerRadius;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isRoundCorner() {
        return roundCorner;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    /**
     * The only constructor, so every instance reflects a Builder snapshot taken at build time.
     */
    private ImageLoaderOptions(Builder builder) {
        asBitmap = builder.asBitmap;
        asGif = builder.asGif;
        animationId = builder.animationId;
        animation = builder.animation;
        diskCacheStrategy = builder.diskCacheStrategy;
        dontAnimate = builder.dontAnimate;
        errorId = builder.errorId;
        errorDrawable = builder.errorDrawable;
        overrideSize = builder.overrideSize;
        placeholderId = builder.placeholderId;
        placeholderDrawable = builder.placeholderDrawable;
        isSkipMemoryCache = builder.isSkipMemoryCache;
        decodeFormat = builder.decodeFormat;
        fitCenter = builder.fitCenter;
        centerCrop = builder.centerCrop;
        roundCorner = builder.roundCorner;
        circle = builder.circle;
        roundCornerRadius = builder.roundCornerRadius;
        cornerType = builder.cornerType;
    }

    public static final class Builder {
        /**
         * Defaults to false, unlike the field above. Options built without asBitmap, circle,
         * roundCorner or decodeFormat end up with asBitmap false.
         */
        private boolean asBitmap = false;
        private boolean asGif = false;
        private int animationId = -1;
        @Deprecated
        private Animation animation = null;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
        private boolean dontAnimate = false;
        private int errorId = -1;
        private Drawable errorDrawable = null;
        private ImageSize overrideSize = null;
        private int placeholderId = -1;
        private Drawable placeholderDrawable = null;
        private boolean isSkipMemoryCache = false;
        private DecodeFormat decodeFormat = DecodeFormat.RGB_565;

        private boolean fitCenter = false;
        private boolean centerCrop = false;
        private boolean roundCorner = false;
        private boolean circle = false;
        private int roundCornerRadius = -1;

        private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;

        /**
         * Stores a resource id; the deprecated Animation overload is kept separately, and both can
         * be set at once.
         */
        public Builder animate(int animationId) {
            this.animationId = animationId;
            return this;
        }

        /**
         * Clears asGif so the two type flags do not both end up true through these two methods.
         */
        public Builder asBitmap() {
            this.asBitmap = true;
            if (asGif) {
                asGif = false;
            }
            return this;
        }

        /**
         * Mirror of asBitmap: selecting gif clears the bitmap flag.
         */
        public Builder asGif() {
            this.asGif = true;
            if (asBitmap) {
                asBitmap = false;
            }
            return this;
        }

        /**
         * Each call creates a new options object from the current Builder state, so one Builder
         * can produce several snapshots.
         */
        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }

        /**
         * Clears fitCenter. For example, fitCenter().centerCrop() leaves centerCrop true and
         * fitCenter false.
         */
        public Builder centerCrop() {
            centerCrop = true;
            fitCenter = false;
            return this;
        }

        /**
         * Forces bitmap output but leaves asGif unchanged, so asGif().circle() leaves both flags
         * true.
         */
        public Builder circle() {
            this.asBitmap = true;
            circle = true;
            return this;
        }

        /**
         * Choosing a pixel format also turns on bitmap loading.
         */
        public Builder decodeFormat(DecodeFormat decodeFormat) {
            this.decodeFormat = decodeFormat;
            this.asBitmap = true;
            return this;
        }


        public Builder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder dontAnimate() {
            this.dontAnimate = true;
            return this;
        }

        public Builder error(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        /**
         * Clears centerCrop, the reverse of centerCrop().
         */
        public Builder fitCenter() {
            fitCenter = true;
            centerCrop = false;
            return this;
        }

        /**
         * Wraps the size in a new ImageSize; overrideSize stays null unless this is called.
         */
        public Builder override(int width, int height) {
            this.overrideSize = new ImageSize(width, height);
            return this;
        }

        public Builder placeholder(Drawable placeholderDrawable) {
            this.placeholderDrawable = placeholderDrawable;
            return this;
        }

        /**
         * Sets radius and corner type together and forces bitmap output. The one-argument overload
         * keeps the current corner type.
         */
        public Builder roundCorner(RoundedCornersTransformation.CornerType cornerType, int radius) {
            this.asBitmap = true;
            roundCorner = true;
            roundCornerRadius = radius;
            this.cornerType = cornerType;
            return this;
        }

        public Builder skipMemoryCache(boolean isSkipMemoryCache) {
            this.isSkipMemoryCache = isSkipMemoryCache;
            return this;
        }

        @Deprecated
        public Builder animate(Animation animation) {
            this.animation = animation;
            return this;
        }

        /**
         * Resource id overload; it is stored apart from error(Drawable), so both can be set.
         */
        public Builder error(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public Builder placeholder(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        /**
         * Same as the two-argument form, but cornerType stays at ALL or at the value from an
         * earlier call.
         */
        public Builder roundCorner(int radius) {
            this.asBitmap = true;
            roundCorner = true;
            roundCornerRadius = radius;
            return this;
        }


    }

    /**
     * Plain width and height pair used for override sizes and sized loads.
     */
    public static final class ImageSize {
        private int width = 0;
        private int height = 0;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

    }

    /**
     * Pixel formats a request may ask for; RGB_565 is the default in both the options and the
     * Builder.
     */
    public enum DecodeFormat {
        ARGB_8888,
        RGB_565
    }

    public enum DiskCacheStrategy {
        //缓存源资源和转换后的资源
        All,
        //不作任何磁盘缓存
        NONE,
        //只缓存原来分辨率的图片
        SOURCE,
        //只缓存转换过后的图片
        RESULT,
        //会根据图片资源智能地选择使用哪一种缓存策略（默认选项）
        DEFAULT;
    }
}
