/*
 * Adapts the Glide image library to the ImageLoaderStrategy interface, turning ImageLoaderOptions
 * into Glide request builders and request options. Each display or load call routes through
 * loadRequest, which picks bitmap, gif or drawable decoding, and loadOptions, which builds
 * matching RequestOptions; the two chain into a Glide request aimed at an ImageView, a
 * notification or a custom callback target. Network URLs are wrapped in CustomImageSizeModel,
 * while strings that start with "/" are loaded as given. Load failures are reported through
 * GlideRdsUtil and, where given, an ImageLoadingListener. The context field and the shared static
 * cacheDirectory are set by init, and the methods that use the context need init to have run
 * first.
 */
package com.dorvinia.cylavik.library;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.library.glide.diskCache.EmptySignature;
import com.dorvinia.cylavik.library.glide.diskCache.OriginalKey;
import com.dorvinia.cylavik.library.glide.diskCache.SafeKeyGenerator;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;
import com.dorvinia.cylavik.library.glide.rds.GlideRdsUtil;
import com.dorvinia.cylavik.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GlideImageLoaderStrategy implements ImageLoaderStrategy {

    /**
     * Public and non-final, so other code can reassign it at runtime; nothing in this class reads
     * it.
     */
    public static int DEFAULT_DISK_CACHE_SIZE = 367001600;
    /**
     * Resolved once at class load from the external storage root; init(Context) reuses it, and
     * init(Context, String) replaces it with a caller-chosen directory.
     */
    public static final String DEFAULT_DISK_CACHE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/183/LizhiFM/Caches/Image/";
    /**
     * Built once and shared by every overload that takes no options, so all of those calls use the
     * builder's defaults.
     */
    private static final ImageLoaderOptions DEFAULT_IMAGE_LOADER_OPTIONS = new ImageLoaderOptions
            .Builder()
            .build();

    /**
     * Static, so every instance shares it and the most recent init call decides where
     * getDiskCacheFile and getDiskCacheDir look.
     */
    private static File cacheDirectory = new File(DEFAULT_DISK_CACHE_DIR);
    private Context context;
    /**
     * Bound to the main looper so that work posted from background threads, such as clearMemory
     * and cache-file results, runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns false when the view's context is an Activity that is destroyed or finishing, so
     * callers drop the load silently instead of starting Glide on a dead Activity. A null view or
     * a null context throws instead. Only contexts that are Activity instances themselves are
     * checked; any other context passes.
     */
    private static boolean assertNotDestroyed(ImageView target) {
        if (target == null || target.getContext() == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else {
            Context context = target.getContext();
            if (context instanceof FragmentActivity || context instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so older devices rely on the
                // isFinishing check alone.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (((Activity) context).isDestroyed()) {
                        return false;
                    }
                }
                if (((Activity) context).isFinishing()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Streams source into target in 1024-byte chunks. The nested finally blocks close the output
     * and then the input even when a read or write throws, and the IOException still reaches the
     * caller.
     */
    private static void copy(@NonNull File source, @NonNull File target) throws IOException {
        InputStream fis = new FileInputStream(source);
        try {
            OutputStream fos = new FileOutputStream(target);
            try {
                byte[] buf = new byte[1024];
                int i;
                // The loop stops as soon as read returns 0 or -1, so an empty source produces an
                // empty target file.
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    private ImageLoaderOptions getDefaultImageLoaderOptions() {
        return DEFAULT_IMAGE_LOADER_OPTIONS;
    }

    public static File getDiskCacheDir() {
        XLog.d("getDiskCacheDir() called");
        return cacheDirectory;
    }

    /**
     * Derives the file name from the URL through OriginalKey with an empty signature and
     * SafeKeyGenerator, so the same URL always maps to the same key.
     */
    private String getDiskCacheKey(String url) {
        OriginalKey originalKey = new OriginalKey(url, EmptySignature.obtain());
        SafeKeyGenerator safeKeyGenerator = new SafeKeyGenerator();
        return safeKeyGenerator.getSafeKey(originalKey);
    }

    /**
     * With inJustDecodeBounds set, only the header is read and no pixel memory is allocated;
     * outMimeType stays null when the file cannot be decoded.
     */
    private String getImageMimeType(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        return options.outMimeType;
    }

    /**
     * Builds options for bitmap requests and is the only path that applies rounded-corner and
     * circle shapes. Example: with round corners and center crop both set, the result is
     * CenterCrop followed by RoundedCorners of the given radius; if isCircle is also set,
     * CircleCrop replaces that pair.
     */
    @NonNull
    private RequestOptions loadBitmapOptions(ImageLoaderOptions imageLoaderOptions) {
        RequestOptions requestOptions = new RequestOptions();
        //BitmapFormat
        if (imageLoaderOptions.getDecodeFormat() == ImageLoaderOptions.DecodeFormat.ARGB_8888) {
            requestOptions = requestOptions.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
        }
        Transformation transformation = null;
        if (imageLoaderOptions.isFitCenter()) {
            requestOptions = requestOptions.fitCenter();
        }
        if (imageLoaderOptions.isRoundCorner()) {
            if (imageLoaderOptions.isCenterCrop()) {
                // CenterCrop runs first so the corners are rounded on the cropped bitmap and not
                // on the uncropped source.
                transformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(imageLoaderOptions.getRoundCornerRadius()));
            } else {
                // Without center crop, the radius and corner type go to
                // RoundedCornersTransformation with a margin of 0.
                transformation = new RoundedCornersTransformation(context, imageLoaderOptions.getRoundCornerRadius(), 0, imageLoaderOptions.getCornerType());
            }
        } else {
            if (imageLoaderOptions.isCenterCrop()) {
                requestOptions = requestOptions.centerCrop();
            }
        }
        // Assigned after the rounding branch, so a circle request always wins over any
        // rounded-corner choice.
        if (imageLoaderOptions.isCircle()) {
            transformation = new CircleCrop();
        }
        // Applied after fitCenter, so a shape transformation takes the place of the fit-center
        // transform set above.
        if (transformation != null) {
            requestOptions = requestOptions.transform(transformation);
        }

        requestOptions = loadNormalOptions(imageLoaderOptions, requestOptions);

        return requestOptions;
    }

    /**
     * Drawable requests honour only fitCenter and centerCrop; corner and circle settings are
     * ignored here. When both flags are set, centerCrop is applied last and replaces fitCenter.
     */
    private RequestOptions loadDrawableOptions(ImageLoaderOptions imageLoaderOptions) {
        RequestOptions requestOptions = new RequestOptions();
        if (imageLoaderOptions.isFitCenter()) {
            requestOptions = requestOptions.fitCenter();
        }
        if (imageLoaderOptions.isCenterCrop()) {
            requestOptions = requestOptions.centerCrop();
        }
        requestOptions = loadNormalOptions(imageLoaderOptions, requestOptions);

        return requestOptions;
    }

    /**
     * Matches loadDrawableOptions, including centerCrop winning when both scale flags are set;
     * shape options are not applied to gifs.
     */
    private RequestOptions loadGifOptions(ImageLoaderOptions imageLoaderOptions) {
        RequestOptions requestOptions = new RequestOptions();
        if (imageLoaderOptions.isFitCenter()) {
            requestOptions = requestOptions.fitCenter();
        }
        if (imageLoaderOptions.isCenterCrop()) {
            requestOptions = requestOptions.centerCrop();
        }

        requestOptions = loadNormalOptions(imageLoaderOptions, requestOptions);

        return requestOptions;
    }

    /**
     * Adds the settings shared by all three request kinds: animation, memory cache, disk cache,
     * error and placeholder images, and size override.
     */
    private RequestOptions loadNormalOptions(ImageLoaderOptions imageLoaderOptions, RequestOptions requestOptions) {
        if (imageLoaderOptions.isDontAnimate()) {
            requestOptions = requestOptions.dontAnimate();
        }
        // Always set, so a false value explicitly turns the memory cache back on.
        requestOptions = requestOptions.skipMemoryCache(imageLoaderOptions.isSkipMemoryCache());

        // A direct Animation object is only logged and has no effect on the request; crossfade by
        // animation id is handled in loadRequest.
        if (imageLoaderOptions.getAnimation() != null) {
            XLog.d("not support direct Animation any more");
        }

        //DiskCacheStrategy
        switch (imageLoaderOptions.getDiskCacheStrategy()) {
            // Maps the option enum to Glide strategies: SOURCE to DATA, RESULT to RESOURCE, NONE,
            // All and DEFAULT to NONE, ALL and AUTOMATIC, and any other value falls back to DATA.
            case SOURCE: requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case RESULT: requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case NONE : requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case All : requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case DEFAULT : requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
            default: requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        //Error Placeholder
        if (imageLoaderOptions.getErrorDrawable() != null) {
            requestOptions = requestOptions.error(imageLoaderOptions.getErrorDrawable());
        }
        // -1 means no resource id. When both a drawable and an id are given, the id is applied
        // last and takes precedence.
        if (imageLoaderOptions.getErrorId() != -1) {
            requestOptions = requestOptions.error(imageLoaderOptions.getErrorId());
        }

        //Override
        if (imageLoaderOptions.getOverrideSize() != null) {
            // Width and height go straight to Glide, so the decode uses that size instead of the
            // target view's measured size.
            requestOptions = requestOptions.override(imageLoaderOptions.getOverrideSize().getWidth(),
                    imageLoaderOptions.getOverrideSize().getHeight());
        }

        //PlaceHolder
        if (imageLoaderOptions.getPlaceholderDrawable() != null) {
            requestOptions = requestOptions.placeholder(imageLoaderOptions.getPlaceholderDrawable());
        }
        // As with the error image, a resource id other than -1 is applied after the drawable and
        // wins over it.
        if (imageLoaderOptions.getPlaceholderId() != -1) {
            requestOptions = requestOptions.placeholder(imageLoaderOptions.getPlaceholderId());
        }
        return requestOptions;
    }

    /**
     * Uses the same precedence as loadRequest (bitmap first, then gif, then drawable), so the
     * options always match the builder's resource type.
     */
    @NonNull
    private RequestOptions loadOptions(@NonNull ImageLoaderOptions imageLoaderOptions) {
        RequestOptions requestOptions;
        if (imageLoaderOptions.isAsBitmap()) {
            requestOptions = loadBitmapOptions(imageLoaderOptions);
        } else if (imageLoaderOptions.isAsGif()) {
            requestOptions = loadGifOptions(imageLoaderOptions);
        } else {
            requestOptions = loadDrawableOptions(imageLoaderOptions);
        }
        return requestOptions;
    }

    /**
     * Picks the resource type Glide decodes to. Null options give a plain drawable request. A
     * crossfade transition is attached only for bitmap and drawable requests whose animation id is
     * not -1; gif requests never get one. The raw RequestBuilder is returned as whatever type the
     * caller expects.
     */
    @NonNull
    private <T> RequestBuilder<T> loadRequest(RequestManager requestManager, ImageLoaderOptions imageLoaderOptions) {
        RequestBuilder requestBuilder;
        if (imageLoaderOptions == null) {
            requestBuilder = requestManager.asDrawable();
        } else {
            if (imageLoaderOptions.isAsBitmap()) {
                requestBuilder = requestManager.asBitmap();
                if (imageLoaderOptions.getAnimationId() != -1) {
                    requestBuilder = requestBuilder.transition(BitmapTransitionOptions.withCrossFade().transition(imageLoaderOptions.getAnimationId()));
                }
            } else if (imageLoaderOptions.isAsGif()) {
                requestBuilder = requestManager.asGif();
            } else {
                requestBuilder = requestManager.asDrawable();
                if (imageLoaderOptions.getAnimationId() != -1) {
                    requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade().transition(imageLoaderOptions.getAnimationId()));
                }
            }
        }
        return requestBuilder;

    }

    @Override
    public void clearDiskCache() {

        // Glide requires its disk cache to be cleared off the main thread, hence the dedicated
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void clearMemory() {
        // Glide requires clearMemory to run on the main thread, so the call is posted to the
        // main-looper handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
    }

    @Override
    public void clearTask(View imageView) {
        // Cancels any request bound to the view and releases its resource.
        Glide.with(context).clear(imageView);
    }

    @Override
    public void displayImage(final String url, final ImageView imageView) {
        XLog.d("displayImage() called with: url = [" + url + "], imageView = [" + imageView + "]");
        if (!assertNotDestroyed(imageView)) {
            return;
        } else {
            // A string that starts with "/" is taken as a local file path and loaded as given;
            // anything else, including null or empty, is wrapped in CustomImageSizeModel through
            // the options overload.
            if (!TextUtils.isNullOrEmpty(url) && url.startsWith("/")) {
                displayImageWithoutChangeUrl(url, imageView);
            } else {
                displayImage(url, imageView, getDefaultImageLoaderOptions());
            }
        }
    }

    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView) {
        XLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "]");
        if (!assertNotDestroyed(imageView)) {
            return;
        }
        displayImageWithoutChangeUrl(url, imageView, getDefaultImageLoaderOptions());
    }

    @Override
    public void displayNotificationImage(String url, RemoteViews remoteViews,
                                         int viewId, Notification notification, int notifyId) {
        XLog.d("displayNotificationImage() called with: url = [" + url + "], remoteViews = [" + remoteViews + "], viewId = [" + viewId + "], notification = [" + notification + "], notificationId = [" + notifyId + "]");
        // NotificationTarget puts the bitmap into the RemoteViews view with this id and posts the
        // notification again under notifyId.
        NotificationTarget target = new NotificationTarget(context, viewId, remoteViews, notification, notifyId);
        // The application context keeps the request from being tied to any Activity's lifecycle.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(target);
    }

    /**
     * Synchronous lookup that downloads nothing: it checks only whether the cache directory
     * already holds the key's ".0" file and returns null otherwise.
     */
    @Nullable
    @Override
    public File getDiskCacheFile(String url) {
        String diskCacheKey = getDiskCacheKey(url);
        File diskCacheFile = new File(cacheDirectory, diskCacheKey + ".0");
        if (diskCacheFile.exists()) {
            return diskCacheFile;
        } else {
            return null;
        }
    }

    @Override
    public void init(Context context) {
        XLog.d("init() called with: context = [" + context + "]");

        this.context = context;
        // Falls back to the default external directory; the result of mkdirs is not checked, so
        // the directory may still be missing.
        cacheDirectory = new File(DEFAULT_DISK_CACHE_DIR);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }

    @Override
    public void loadImage(final String url, final ImageLoadingListener listener) {
        XLog.d("loadImage() called with: url = [" + url + "], listener = [" + listener + "]");
        loadImage(url, getDefaultImageLoaderOptions(), listener);
    }

    @Override
    public void pauseRequests() {
        Glide.with(context.getApplicationContext()).pauseRequests();
    }

    @Override
    public void resumeRequests() {
        Glide.with(context.getApplicationContext()).resumeRequests();
    }


    @Override
    public void loadImage(final String url, final ImageLoaderOptions options, final ImageLoadingListener listener) {

        XLog.d("loadImage() called with: url = [" + url + "], options = [" + options + "], listener = [" + listener + "]");

        // Uses the application context, so the load is not cancelled when an Activity stops. The
        // URL is loaded as given, without the CustomImageSizeModel wrapper.
        loadRequest(Glide.with(ApplicationContext.getContext()), options)
                .load(url)
                .apply(loadOptions(options))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        GlideRdsUtil.postRds(e, url);
                        // Returning false lets Glide go on to notify the target, so onLoadFailed
                        // below still runs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new CustomTarget() {
                    // Reduces every resource to one Bitmap: a Bitmap as is, a BitmapDrawable's
                    // bitmap, or a gif's first frame. Any other drawable type reaches the listener
                    // as a null bitmap.
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        Bitmap bitmap = null;
                        if (resource instanceof Bitmap) {
                            bitmap = (Bitmap) resource;
                        } else if (resource instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                            bitmap = bitmapDrawable.getBitmap();
                        } else if (resource instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            bitmap = gifDrawable.getFirstFrame();
                        }
                        listener.onResourceReady(url, null, bitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The listener gets no view and no exception here; the GlideException was
                        // reported to GlideRdsUtil by the request listener above.
                        super.onLoadFailed(errorDrawable);
                        listener.onException(url, null, null);
                    }
                });
    }


    @Override
    public void displayImageWithoutChangeUrl(final String url, final ImageView imageView, final ImageLoaderOptions options) {
        XLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "], options = [" + options + "]");
        if (!assertNotDestroyed(imageView)) {
            return;
        }

        loadRequest(Glide.with(imageView.getContext()), options)
                .load(url)
                .apply(loadOptions(options))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (!TextUtils.isEmpty(url)) {
                            XLog.e(e);
                            GlideRdsUtil.postRds(e, url);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void getDiskCacheFile(final String url, final LZImageLoader.RequestDiskCacheListener listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until the download finishes, which is why this runs on its own
                    // thread rather than on the caller's.
                    final File file = Glide.with(context.getApplicationContext())
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    // A successful or null result is posted to the main thread before the listener
                    // is called.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (file != null) {
                                listener.onFetchCacheSuccess(file);
                            } else {
                                listener.onFetchCacheFail();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed download calls the listener directly on the worker thread, not
                    // through the handler.
                    listener.onFetchCacheFail();
                }
            }
        }).start();
    }

    @Override
    public void displayImage(final String url,
                             final ImageView imageView,
                             final ImageLoaderOptions options) {
        XLog.d("displayImage() called with: url = [" + url + "], imageView = [" + imageView + "], options = [" + options + "]");
        if (!assertNotDestroyed(imageView)) {
            return;
        } else {
            if (!TextUtils.isNullOrEmpty(url) && url.startsWith("/")) {
                displayImageWithoutChangeUrl(url, imageView, options);
            } else {
                final CustomImageSizeModel model = new CustomImageSizeModel(url);
                try {
                    loadRequest(Glide.with(imageView.getContext()), options)
                            .load(model)
                            .apply(loadOptions(options))
                            .listener(new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object requestModel, Target target, boolean isFirstResource) {
                                    if (!TextUtils.isEmpty(url)) {
                                        XLog.e(e);
                                        GlideRdsUtil.postRds(e, model.getSizeUrl());
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object requestModel, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(imageView);
                } catch (Exception e) {
                    // Catches exceptions thrown while the request is built or started, before
                    // Glide's own listener can see them, and reports them wrapped with the label
                    // "display".
                    GlideRdsUtil.postRds(new Exception("display", e), model.getSizeUrl());
                }

            }
        }
    }


    @Override
    public void init(Context context, String cacheDir) {
        XLog.d("init() called with: context = [" + context + "], diskCacheDir = [" + cacheDir + "]");

        this.context = context;
        cacheDirectory = new File(cacheDir);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }

    @Override
    public void loadImage(String url, final ImageLoaderOptions.ImageSize size, final ImageLoadingListener listener) {
        XLog.d("loadImage() called with: url = [" + url + "], imageSize = [" + size + "], listener = [" + listener + "]");
        final CustomImageSizeModel model = new CustomImageSizeModel(url);
        Glide.with(ApplicationContext.getContext())
                .asBitmap()
                .load(model)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object requestModel, Target<Bitmap> target, boolean isFirstResource) {
                        // The failure is reported and sent to the listener here with the
                        // GlideException; returning false then lets the CustomTarget run its own
                        // default failure handling.
                        GlideRdsUtil.postRds(e, model.getSizeUrl());
                        listener.onException(model.getSizeUrl(), null, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object requestModel, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new CustomTarget<Bitmap>(size.getWidth(), size.getHeight()) {
                    // The listener gets the sized URL and no view, because there is no view in
                    // this call.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                        listener.onResourceReady(model.getSizeUrl(), null, resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


    }

    @Override
    public void displayImageWithoutChangeUrl(final String url, final ImageView imageView, final ImageLoadingListener listener) {
        XLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "], listener = [" + listener + "]");
        if (!assertNotDestroyed(imageView)) {
            return;
        }
        displayImageWithoutChangeUrl(url, imageView, getDefaultImageLoaderOptions(), listener);
    }

    @Override
    public void displayImageWithoutChangeUrl(final String url, final ImageView view, final ImageLoaderOptions options, final ImageLoadingListener listener) {
        XLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + view + "], options = [" + options + "], listener = [" + listener + "]");
        if (!assertNotDestroyed(view)) {
            return;
        }
        loadRequest(Glide.with(view.getContext()), options)
                .load(url).apply(loadOptions(options))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // modelUrl is filled only when the model is a CustomImageSizeModel; for
                        // the plain string loaded here it stays null, and that null goes to both
                        // the listener and GlideRdsUtil.
                        String modelUrl = null;
                        if (model instanceof CustomImageSizeModel) {
                            modelUrl = ((CustomImageSizeModel) model).getSizeUrl();
                        }
                        listener.onException(modelUrl, view, e);
                        GlideRdsUtil.postRds(e, modelUrl);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        String modelUrl = null;
                        if (model instanceof CustomImageSizeModel) {
                            modelUrl = ((CustomImageSizeModel) model).getSizeUrl();
                        }
                        // Only Bitmap and BitmapDrawable resources give a bitmap; gifs and other
                        // drawables reach the listener as null.
                        Bitmap resourceBitmap = null;
                        if (resource instanceof Bitmap) {
                            resourceBitmap = (Bitmap) resource;
                        } else if (resource instanceof BitmapDrawable) {
                            resourceBitmap = ((BitmapDrawable) resource).getBitmap();
                        }
                        listener.onResourceReady(modelUrl, view, resourceBitmap);
                        // Returning false lets Glide still put the resource into the view after
                        // the listener has seen it.
                        return false;
                    }
                })
                .into(view);
    }

    @Override
    public void loadImage(final String url, final ImageLoaderOptions.ImageSize imageSize, final ImageLoaderOptions options, final ImageLoadingListener listener) {
        XLog.d("loadImage() called with: url = [" + url + "], imageSize = [" + imageSize + "], options = [" + options + "], listener = [" + listener + "]");

        final CustomImageSizeModel model = new CustomImageSizeModel(url);
        Glide.with(ApplicationContext.getContext())
                .asBitmap()
                .apply(loadOptions(options))
                .load(model)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object requestModel, Target<Bitmap> target, boolean isFirstResource) {
                        GlideRdsUtil.postRds(e, model.getSizeUrl());
                        listener.onException(model.getSizeUrl(), null, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object requestModel, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(new CustomTarget<Bitmap>(imageSize.getWidth(), imageSize.getHeight()) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                listener.onResourceReady(model.getSizeUrl(), null, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    @Override
    public void displayImage(int drawable, ImageView imageView) {
        XLog.d("displayImage() called with: drawable = [" + drawable + "], imageView = [" + imageView + "]");
        if (!assertNotDestroyed(imageView)) {
            return;
        }
        displayImage(drawable, imageView, getDefaultImageLoaderOptions());
    }

    @Override
    public void displayImage(final int drawableId,
                             final ImageView view,
                             final ImageLoaderOptions options) {
        XLog.d("displayImage() called with: drawable = [" + drawableId + "], imageView = [" + view + "], options = [" + options + "]");
        if (!assertNotDestroyed(view)) {
            return;
        }
        loadRequest(Glide.with(view.getContext()), options)
                .load(drawableId).apply(loadOptions(options))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        GlideRdsUtil.postRds(e, String.valueOf(drawableId));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(view);
    }

    @Override
    public void displayImage(String url, ImageView view, ImageLoadingListener listener) {
        XLog.d("displayImage() called with: url = [" + url + "], imageView = [" + view + "], listener = [" + listener + "]");
        if (!assertNotDestroyed(view)) {
            return;
        }
        if (!TextUtils.isNullOrEmpty(url) && url.startsWith("/")) {
            displayImageWithoutChangeUrl(url, view, listener);
        } else {
            displayImage(url, view, getDefaultImageLoaderOptions(), listener);
        }

    }

    @Override
    public void displayImage(final String url,
                             final ImageView view,
                             final ImageLoaderOptions options,
                             final ImageLoadingListener listener) {
        XLog.d("displayImage() called with: url = [" + url + "], imageView = [" + view + "], options = [" + options + "], listener = [" + listener + "]");

        if (!assertNotDestroyed(view)) {
            return;
        }
        if (!TextUtils.isNullOrEmpty(url) && url.startsWith("/")) {
            displayImageWithoutChangeUrl(url, view, options, listener);
            return;
        }
        // Only a ClassCastException thrown while the request is built or started is caught, and it
        // is logged only when the URL is non-empty; any other exception reaches the caller.
        try {
            loadRequest(Glide.with(view.getContext()), options)
                    .load(new CustomImageSizeModel(url))
                    .apply(loadOptions(options))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Here the model is always the CustomImageSizeModel built above, so
                            // the listener receives its sized URL.
                            String modelUrl = null;
                            if (model instanceof CustomImageSizeModel) {
                                modelUrl = ((CustomImageSizeModel) model).getSizeUrl();
                            }
                            listener.onException(modelUrl, view, e);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            String modelUrl = null;
                            if (model instanceof CustomImageSizeModel) {
                                modelUrl = ((CustomImageSizeModel) model).getSizeUrl();
                            }
                            // As on the other listener path, only Bitmap and BitmapDrawable
                            // resources give a bitmap; other drawables come through as null.
                            Bitmap resourceBitmap = null;
                            if (resource instanceof Bitmap) {
                                resourceBitmap = (Bitmap) resource;
                            } else if (resource instanceof BitmapDrawable) {
                                resourceBitmap = ((BitmapDrawable) resource).getBitmap();
                            }
                            listener.onResourceReady(modelUrl, view, resourceBitmap);
                            return false;
                        }
                    }).into(view);
        } catch (ClassCastException e) {
            if (!TextUtils.isEmpty(url)) {
                XLog.e(e);
            }
        }
    }
}
