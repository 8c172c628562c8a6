/*
 * Fluent wrapper for image loading: with() returns a Builder that collects display options into an
 * ImageLoaderOptions.Builder along with a url or drawable id and a listener. into() then hands
 * them to LZImageLoader, either for an ImageView or for a bare listener. into(ImageView) skips
 * loading when the view has no context or when its Activity is finishing or destroyed. prload
 * warms the Glide disk cache separately from the builder's options.
 */
package com.dorvinia.squeak.live.common.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class LiveImageLoader {
    private final static String TAG = "LiveImageLoader";
    private LiveImageLoader() {
    }

    public static LiveImageLoader.Builder with() {
        return new LiveImageLoader.Builder();
    }

    /**
     * No-op listener used as the default for url loads when the caller supplied none.
     */
    public static class ImageLoadingAdapter implements ImageLoadingListener {
        private static final ImageLoadingAdapter DEFAULT = new ImageLoadingAdapter();

        public void onException(String url, View imageView, Exception e) {
        }

        public void onResourceReady(String url, View imageView, Bitmap bitmap) {
        }
    }

    public static final class Builder implements ILiveImageLoaderBuilderService {

        private String url;
        private int drawableId;
        /**
         * Every option setter forwards here; options() builds a fresh ImageLoaderOptions from it
         * at each load call.
         */
        private ImageLoaderOptions.Builder realBuilder = new ImageLoaderOptions.Builder();
        private ImageLoadingListener mLoadingListener;

        private Builder() {
        }

        private ImageLoaderOptions options() {
            return realBuilder.build();
        }

        public LiveImageLoader.Builder centerCrop() {
            realBuilder.centerCrop();
            return this;
        }

        public LiveImageLoader.Builder circle() {
            realBuilder.circle();
            return this;
        }

        public LiveImageLoader.Builder roundCorner(int roundingRadius) {
            realBuilder.roundCorner(roundingRadius);
            return this;
        }

        /**
         * The two load overloads are mutually exclusive: setting a url clears the drawable id and
         * setting a drawable id clears the url, so the last call wins.
         */
        public LiveImageLoader.Builder load(String url) {
            this.url = url;
            this.drawableId = 0;
            return this;
        }

        public LiveImageLoader.Builder load(int drawableId) {
            this.drawableId = drawableId;
            this.url = null;
            return this;
        }

        public LiveImageLoader.Builder error(int errorResId) {
            realBuilder.error(errorResId);
            return this;
        }

        public LiveImageLoader.Builder error(Drawable errorDrawable) {
            realBuilder.error(errorDrawable);
            return this;
        }

        public LiveImageLoader.Builder placeholder(int placeHolderResId) {
            realBuilder.placeholder(placeHolderResId);
            return this;
        }

        public LiveImageLoader.Builder placeholder(Drawable placeHolderDrawable) {
            realBuilder.placeholder(placeHolderDrawable);
            return this;
        }

        public LiveImageLoader.Builder override(ImageLoaderOptions.ImageSize imageSize) {
            realBuilder.override(imageSize.getWidth(), imageSize.getHeight());
            return this;
        }

        public LiveImageLoader.Builder override(int width, int height) {
            realBuilder.override(width, height);
            return this;
        }

        public LiveImageLoader.Builder roundCorner(
                RoundedCornersTransformation.CornerType cornerType, int roundingRadius) {
            realBuilder.roundCorner(cornerType, roundingRadius);
            return this;
        }

        public LiveImageLoader.Builder listener(ImageLoadingListener listener) {
            mLoadingListener = listener;
            return this;
        }

        ///////////////////////////////////////////////////////////////////////////
        // glide base
        ///////////////////////////////////////////////////////////////////////////

        public LiveImageLoader.Builder diskCacheStrategy(
                ImageLoaderOptions.DiskCacheStrategy diskCacheStrategy) {
            realBuilder.diskCacheStrategy(diskCacheStrategy);
            return this;
        }

        public LiveImageLoader.Builder fitCenter() {
            realBuilder.fitCenter();
            return this;
        }

        public LiveImageLoader.Builder asBitmap() {
            realBuilder.asBitmap();
            return this;
        }

        public LiveImageLoader.Builder asGif() {
            realBuilder.asGif();
            return this;
        }

        public LiveImageLoader.Builder dontAnimate() {
            realBuilder.dontAnimate();
            return this;
        }

        /**
         * Loading is best effort: any exception thrown by LZImageLoader is caught below and only
         * logged.
         */
        public void into(ImageView imageView) {
            // Without a view or its context there is nothing to display into, so the call only
            // logs and returns.
            if (null == imageView || null == imageView.getContext()) {
                LogzTagUtils.e("%s ImageView  or ImageView.getContext is null : %s", LiveImageLoader.TAG, imageView);
                return;
            }
            if(imageView.getContext() instanceof Activity){
                Activity context = (Activity) imageView.getContext();
                // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
                // isFinishing alone.
                if(context.isFinishing()||(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&context.isDestroyed())){
                    LogzTagUtils.e("%s Activity isFinishing or isDestroyed: %s", LiveImageLoader.TAG, context);
                    return;
                }
            }
            try {
                if (null != url) {
                    if (null == mLoadingListener) {
                        // The default is stored on the builder, so any later into call on the same
                        // builder also uses it.
                        mLoadingListener = ImageLoadingAdapter.DEFAULT;
                    }
                    if (url.indexOf("file://") == 0) {
                        LZImageLoader.getInstance()
                                .displayImageWithoutChangeUrl(url,
                                        imageView,
                                        options(), mLoadingListener);
                    } else {
                        LZImageLoader.getInstance().displayImage(url, imageView, options(), mLoadingListener);
                    }
                } else {
                    // With no url the drawable id is loaded and a listener cannot be attached, so
                    // a supplied listener only causes an error log.
                    if (null != mLoadingListener) {
                        LogzTagUtils.e(new Exception("LoadingListener on local resource is not support yet"));
                    }
                    LZImageLoader.getInstance().displayImage(drawableId, imageView, options());
                }
            } catch (Exception e) {
                LogzTagUtils.e(e);
            }
        }

        public void into(final ImageLoadingListener listener) {
            // Loads the stored url with the built options without any view and reports through the
            // given listener; a drawable id set by load(int) is not used here.
            LZImageLoader.getInstance().loadImage(url, options(), listener);
        }

        public LiveImageLoader.Builder prload(String url){
            // Ignores the builder's url and options, caching the source data of the given url on
            // disk through Glide with the application context, and returns this for chaining.
            Glide.with(ApplicationContext.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload();
            return this;
        }
    }
}
