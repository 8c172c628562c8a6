/*
 * Renders a blurred, darkened copy of the bottom strip of an origin view (or a placeholder
 * drawable) into a target view, which must be a PartyBezierImageView to receive it. The caller
 * configures the builder, and into() then snapshots the origin, starts the work and re-runs it
 * whenever the target's height changes. The work is a background RxJava chain: a WeakFunction
 * crops, masks, scales and blurs, and a WeakObserver hands the result to the target on the main
 * thread. Intermediate and final bitmaps live in a static three-entry cache that every instance
 * shares, keyed by a per-page context key.
 */
package com.dorvinia.squeak.live.party.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BaseObserver;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.utils.blur.BlurKit;
import com.dorvinia.squeak.live.party.views.gift.PartyBezierImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class PartyBlurBezier {

    /**
     * Downscale factor passed to BlurKit when snapshotting the origin view; in WeakFunction only
     * its sign matters, deciding whether the crop is rescaled to full target size.
     */
    private float mScale = 0.2F;
    private int mRadius = 20;
    /**
     * Stays at the NO_SET_UNIQUE sentinel unless setUniqueKey is called, so -1 itself can never
     * serve as an explicit key.
     */
    private long uniqueKey = -1;
    private static final long NO_SET_UNIQUE = -1;

    private View mOriginView;
    private View mTargetView;
    // if true don't use cache bitmap
    private boolean mNoCache = false;

    private int mBackgroundHeight;

    /**
     * Static, so all instances on all pages share it; with LruCache's default entry size of 1 it
     * holds three bitmaps in total, across the snapshot, placeholder, clip and blur keys.
     */
    private static LruCache<String, Bitmap> mCache = new LruCache<>(3);

    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * Crop and placeholder sizing treat the full display height as the height the origin snapshot
     * represents.
     */
    private static final int screenHeight = ViewUtils.getDisplayHeight(ApplicationContext.getContext());
    private static final int targetWidth = ViewUtils.getDisplayWidth(ApplicationContext.getContext());
    private float mCornerRadius = ViewUtils.dipToPx(10.0F);

    private static final String KEY_BITMAP = "bitmap_";

    private static int MASK_COLOR = ApplicationContext.getContext().getResources().getColor(R.color.color_000000_70);
    private WeakObserver mWeakObserver;
    private WeakFunction mWeakFunction;
    private OnBlurListener listener;
    /**
     * Resolved in into() and baked into every cache key, so two pages with different keys never
     * reuse each other's bitmaps.
     */
    private long mContextKey;
    @DrawableRes
    private int placeHolderId = R.drawable.party_blur_background;

    public interface OnBlurListener {
        void onSuccess();
    }

    public interface ILiveBlurView {
        View getBlurOriginView();
    }

    /**
     * Falls back to the placeholder when the origin has no size yet or its snapshot fails, so a
     * blur is still produced before layout.
     */
    private void blurBackground() {

        Bitmap mOriginBitmap = null;

        if (mOriginView != null && mOriginView.getWidth() > 0 && mOriginView.getHeight() > 0) {
            mOriginBitmap = getBitmap(mOriginView, mScale);
        }

        if (mOriginBitmap == null || mOriginBitmap.isRecycled()) {
            mOriginBitmap = getPlaceHolderBitmap();
        }

        if (mOriginBitmap != null) {
            blur(mTargetView, mScale, mRadius, mOriginBitmap);
        }
    }

    /**
     * Replaces any in-flight blur for this instance; only the newest request can still deliver to
     * the target.
     */
    private void blur(View backgroundView, float scale, int radius, Bitmap originBitmap) {
        LogzTagUtils.i("blurCircle backgroundView = " + backgroundView.hashCode() + "  scale = " + scale
                + " radius = " + radius + " originBitmap = " + originBitmap.hashCode());

        // An unmeasured target is assumed to be a third of the screen tall; e.g. on a 2400px
        // screen h becomes 800 and yPosition about 0.333.
        int h = backgroundView.getMeasuredHeight() > 0 ? backgroundView.getMeasuredHeight() : screenHeight / 3;
        float yPosition = h * 1.0f / screenHeight;

        // Must run before the new observer is created, otherwise an older, slower job could still
        // overwrite the target with a stale bitmap.
        dispose();
        mWeakObserver = new WeakObserver(backgroundView, listener);
        mWeakFunction = new WeakFunction(this, originBitmap, scale, radius, yPosition, h, mContextKey,
                mCornerRadius);

        // The single emitted value only triggers the chain: the map runs on the computation pool
        // and the observer receives the bitmap on the main thread.
        Observable.just(1)
                .subscribeOn(Schedulers.computation())
                .map(mWeakFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mWeakObserver);
    }

    public PartyBlurBezier setListener(OnBlurListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Cancels the current subscription through the observer; the function's own onDestroy does
     * nothing, so any computation already running still completes.
     */
    private void dispose() {
        if (mWeakFunction != null) {
            mWeakFunction.onDestroy();
            mWeakFunction = null;
        }
        if (mWeakObserver != null) {
            mWeakObserver.onDestroy();
            mWeakObserver = null;
        }
    }

    /**
     * Returns the cached snapshot for this context key if it is usable, otherwise draws the view
     * through BlurKit and caches the new snapshot unless caching is off; returns null when drawing
     * yields nothing.
     */
    private Bitmap getBitmap(View view, float scaleFactor) {
        Bitmap bitmap = null;

        if (!mNoCache) {
            bitmap = mCache.get(KEY_BITMAP + mContextKey);
        }

        // With caching off, the stale entry is also evicted so a later cached call cannot pick it
        // up.
        if (mNoCache) {
            mCache.remove(KEY_BITMAP + mContextKey);
        }

        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            LogzTagUtils.d("getBitmap from view match cache");
            return bitmap;
        } else {
            LogzTagUtils.d("getBitmap from view draw");
            bitmap = BlurKit.getInstance().getBitmapForView(view, scaleFactor);
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                if (!mNoCache) {
                    mCache.put(KEY_BITMAP + mContextKey, bitmap);
                }
                return bitmap;
            }
            LogzTagUtils.d("getBitmap from view null");
            return null;
        }
    }

    /**
     * The placeholder is cached under its own key even when noCache is set, and is used whenever
     * the origin cannot be drawn.
     */
    private Bitmap getPlaceHolderBitmap() {
        Bitmap bitmap = mCache.get(KEY_BITMAP + mContextKey + "_placeholder");
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // Decodes at 1/32 of each dimension, which is enough for an image that is about to be
            // blurred.
            options.inSampleSize = 32;
            bitmap = BitmapFactory.decodeResource(ApplicationContext.getContext().getResources(), placeHolderId,
                    options);
            mCache.put(KEY_BITMAP + mContextKey + "_placeholder", bitmap);

        }
        return bitmap;
    }

    public PartyBlurBezier noCache(boolean noCache) {
        this.mNoCache = noCache;
        return this;
    }

    public PartyBlurBezier cornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
        return this;
    }

    public PartyBlurBezier placeHolder(@DrawableRes int placeHolderId) {
        this.placeHolderId = placeHolderId;
        return this;
    }

    public PartyBlurBezier from(View origin) {
        this.mOriginView = origin;
        return this;
    }

    /**
     * Delegates to the view the host exposes; the host itself must be non-null, unlike the
     * Activity overload.
     */
    public PartyBlurBezier from(ILiveBlurView origin) {
        return from(origin.getBlurOriginView());
    }

    public PartyBlurBezier from(Activity activity) {
        if (activity != null) {
            return from(activity.getWindow().getDecorView());
        }
        return this;
    }

    /**
     * Call after configuring; calling again only re-resolves the key and re-blurs, because the
     * layout listener is added just once per instance.
     */
    public void into(final View target) {
        this.mTargetView = target;

        // Without an explicit key, the origin's Context hash is used; without an origin, the
        // placeholder resource id becomes the key.
        if (uniqueKey == NO_SET_UNIQUE) {
            // 用context 来区分不同页面
            if (mOriginView != null && mOriginView.getContext() != null) {
                //根据当前context 设置唯一key标识
                mContextKey = mOriginView.getContext().hashCode();
            } else {
                //当 mOriginView 为null 的时候使用默认的占位图作为唯一标识
                mContextKey = placeHolderId;
            }
        } else {
            mContextKey = uniqueKey;
        }

        LogzTagUtils.i("mContextKey = " + mContextKey);
        // Records the starting height so the layout listener only reacts to real height changes.
        mBackgroundHeight = mTargetView.getHeight();

        // An unlaid-out target is skipped here and picked up later by the layout listener once it
        // gets a height.
        if (mTargetView.getWidth() > 0 && mTargetView.getHeight() > 0) {
            blurBackground();
        }

        if (mLayoutChangeListener == null) {
            mLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    // Reads the stored target rather than the callback's view; the value is a
                    // height, compared with the last blurred height.
                    int w = PartyBlurBezier.this.mTargetView.getHeight();
                    if (w > 0 && w != mBackgroundHeight) {
                        mBackgroundHeight = w;
                        blurBackground();
                    }
                }
            };
            target.addOnLayoutChangeListener(mLayoutChangeListener);
        }
    }

    /**
     * Call when the page goes away, to detach the listener and cancel pending delivery; the
     * builder can be reused afterwards with into().
     */
    public void onDestroy() {
        if (mTargetView != null && mLayoutChangeListener != null) {
            mTargetView.removeOnLayoutChangeListener(mLayoutChangeListener);
        }

        mLayoutChangeListener = null;
        dispose();
    }

    /**
     * Holds the target only weakly so a pending blur does not keep a destroyed page's view alive.
     */
    private static class WeakObserver extends BaseObserver<Bitmap> {

        private WeakReference<View> mViewRef;
        private OnBlurListener listener;
        private Disposable mDisposable;

        WeakObserver(View view, OnBlurListener listener) {
            this.mViewRef = new WeakReference<>(view);
            this.listener = listener;
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            this.mDisposable = d;
        }

        /**
         * Results for targets that are gone or not PartyBezierImageView are dropped silently, and
         * the listener is then not notified.
         */
        @Override
        public void onSuccess(Bitmap resource) {
            View view = mViewRef != null ? mViewRef.get() : null;
            if (view != null && view instanceof PartyBezierImageView) {
                LogzTagUtils.i("succeed backgroundView = " + view.hashCode() + "  setBackground  drawable = " + resource.hashCode());
                ((PartyBezierImageView) view).setBitmap(resource);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }

        /**
         * Disposing the stored subscription stops onSuccess from being delivered.
         */
        private void onDestroy() {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    public PartyBlurBezier radius(int radius) {
        this.mRadius = radius;
        return this;
    }

    public PartyBlurBezier scale(float scale) {
        this.mScale = scale;
        return this;
    }

    public PartyBlurBezier setCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
        return this;
    }

    /**
     * Overrides the Context-derived cache key, letting separate pages share or isolate cached
     * blurs.
     */
    public PartyBlurBezier setUniqueKey(long mUniqueKey) {
        this.uniqueKey = mUniqueKey;
        return this;
    }

    /**
     * Runs on the computation thread and holds the builder and origin bitmap weakly; every other
     * input is copied at construction, so later builder changes do not affect a running job.
     */
    private static class WeakFunction implements Function<Integer, Bitmap> {
        private WeakReference<PartyBlurBezier> mBlurRef;
        /**
         * Weak, so if the origin snapshot is collected before the job runs and no crop is cached,
         * apply returns null.
         */
        private WeakReference<Bitmap> mOriginBitmapRef;
        private float scale;
        private int radius;
        private float yPosition;
        private int targetHeight;
        private long mContextKey;
        private float cornerRadius;

        WeakFunction(PartyBlurBezier blurBezier, Bitmap originBitmap, float scale, int radius, float yPosition, int h,
                     long mContextKey, float cornerRadius) {
            this.mBlurRef = new WeakReference<>(blurBezier);
            this.mOriginBitmapRef = new WeakReference<>(originBitmap);
            this.scale = scale;
            this.radius = radius;
            this.yPosition = yPosition;
            this.targetHeight = h;
            this.mContextKey = mContextKey;
            this.cornerRadius = cornerRadius;
        }

        @Override

        public Bitmap apply(Integer integer) throws Exception {
            // Reads noCache live from the builder when it still exists, otherwise assumes caching
            // is allowed.
            boolean noCache = false;
            PartyBlurBezier blurBezier = mBlurRef.get();
            if (blurBezier != null) {
                noCache = blurBezier.mNoCache;
            }

            Bitmap blurBitmap = null;

            // The blurred result is keyed by target height, so each distinct height gets its own
            // cache entry.
            if (!noCache) {
                blurBitmap = mCache.get(KEY_BITMAP + mContextKey + "_blur_" + targetHeight);
            }

            if (noCache) {
                mCache.remove(KEY_BITMAP + mContextKey + "_blur_" + targetHeight);
            }

            if ((blurBitmap == null || blurBitmap.isRecycled())) {
                LogzTagUtils.d("WeakFunction blurCircle bitmap not cache");
                Bitmap croppedBitmap = null;
                if (!noCache) {
                    croppedBitmap = mCache.get(KEY_BITMAP + mContextKey + "_clip_bitmap_" + targetHeight);
                }

                // Reaching here means neither the blurred nor the cropped bitmap could be reused
                // for this height.
                if (croppedBitmap == null || croppedBitmap.isRecycled()) {
                    LogzTagUtils.d("WeakFunction clip bitmap not cache");
                    Bitmap originBitmap = mOriginBitmapRef.get();
                    if (originBitmap == null || originBitmap.isRecycled()) {
                        LogzTagUtils.w("WeakFunction origin bitmap is null");
                        return null;
                    }
                    LogzTagUtils.d("WeakFunction origin bitmap not recycle, create clip bitmap");
                    // Takes the bottom strip of the origin in proportion to the target height;
                    // e.g. origin 400px tall, h 500 on a 2000px screen: yPosition 0.25, topHeight
                    // 300, tempHeight 100, rows 300–399.
                    int topHeight = (int) (originBitmap.getHeight() * (1 - yPosition));
                    int tempHeight = (int) (originBitmap.getHeight() * (targetHeight * 1.0f / screenHeight));
                    croppedBitmap = Bitmap.createBitmap(originBitmap, 0, topHeight, originBitmap.getWidth(),
                            tempHeight);
                    Canvas maskCanvas = new Canvas(croppedBitmap);
                    // Darkens the strip with the 70% black mask colour before blurring.
                    maskCanvas.drawColor(MASK_COLOR, PorterDuff.Mode.OVERLAY);
                    LogzTagUtils.d("WeakFunction create clip bitmap: " + croppedBitmap.getByteCount());
                    // With caching off, only the eviction runs; the crop is not stored.
                    if (noCache) {
                        mCache.remove(KEY_BITMAP + mContextKey + "_clip_bitmap_" + targetHeight);
                    } else {
                        mCache.put(KEY_BITMAP + mContextKey + "_clip_bitmap_" + targetHeight, croppedBitmap);
                    }
                }

                // Stretches the small crop back to full display width and the target height, so
                // the blur runs at the size it will be shown.
                if (scale > 0) {
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, targetWidth, targetHeight, true);
                }

                // The blur operates on the masked, rescaled crop with the configured radius.
                blurBitmap = BlurKit.getInstance().blur(croppedBitmap, radius);

                // Caching is skipped entirely when noCache is set, so every call recomputes the
                // blur.
                if (noCache) {
                    mCache.remove(KEY_BITMAP + mContextKey + "_blur_" + targetHeight);
                } else {
                    mCache.put(KEY_BITMAP + mContextKey + "_blur_" + targetHeight, blurBitmap);
                }
            }

            return blurBitmap;
        }

        private void onDestroy() {

        }
    }
}
