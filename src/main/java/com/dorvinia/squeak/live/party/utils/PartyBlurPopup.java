/*
 * Builds a blurred background with rounded top corners for a target view, from a snapshot of an
 * origin view or, failing that, from a placeholder drawable. The caller sets options with the
 * chained setters, names the source with from(), and finishes with into(). into() computes a cache
 * key, blurs at once if the target already has a size, and re-blurs whenever the target's height
 * changes. blurBackground() picks the source bitmap and blur() runs WeakFunction on a computation
 * thread; WeakObserver then sets the resulting drawable as the background on the main thread. A
 * static cache is shared by every instance, and onDestroy() removes the listener and cancels
 * pending work.
 */
package com.dorvinia.squeak.live.party.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BaseObserver;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.utils.blur.BlurKit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * 背景模糊 + 顶部圆角
 */
public class PartyBlurPopup {

    /**
     * Lets a screen supply the view to snapshot; from(ILiveBlurView) passes it on to from(View).
     */
    public interface ILiveBlurView {
        View getBlurOriginView();
    }

    /**
     * Prefix for every cache key, followed by the context key and, for derived bitmaps, a suffix
     * naming the kind and target height.
     */
    private final static String KEY_BITMAP = "bitmap_";

    /**
     * Read once at class load from the application context; the clip math and the fallback height
     * both depend on it.
     */
    private final static int screenHeight = ViewUtils.getDisplayHeight(ApplicationContext.getContext());
    private final static int targetWidth = ViewUtils.getDisplayWidth(ApplicationContext.getContext());

    /**
     * With LruCache's default entry size of 1, this holds at most three bitmaps across all
     * instances and all kinds of key, evicting the least recently used.
     */
    private static LruCache<String, Bitmap> mCache = new LruCache<>(3);

    @DrawableRes
    private int placeHolderId = R.drawable.party_blur_background;

    private View mOriginView;
    private View mTargetView;
    private float mScale = 0.2f;
    private int mRadius = 20;
    private boolean mNoCache = false;
    private int mBackgroundHeight;

    /**
     * Scopes cache entries, so popups with the same key reuse each other's snapshots and blurred
     * results.
     */
    private long mContextKey;

    private View.OnLayoutChangeListener mLayoutChangeListener;

    private WeakObserver mWeakObserver;
    private WeakFunction mWeakFunction;

    /**
     * Sentinel meaning setUniqueKey() was never called, so into() falls back to the origin view's
     * context.
     */
    private final static long NO_SET_UNIQUE = -1;
    private long uniqueKey = NO_SET_UNIQUE;

    private OnBlurListener listener;

    /**
     * Default of 10dp in pixels, applied only to the two top corners of the drawable.
     */
    private float mCornerRadius = ViewUtils.dipToPx(10);

    /**
     * 在后台线程模糊原图，完成后设置为背景
     *
     * @param view          背景 view
     * @param scale
     * @param radius
     * @param originBitmap
     */
    @SuppressLint("CheckResult")
    private void blur(View view, float scale, int radius, Bitmap originBitmap) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup");
        LogzTagUtils.i("blurCircle backgroundView = " + view.hashCode() + "  scale = " + scale + " radius = " + radius + " originBitmap = " + originBitmap.hashCode());
        // A target not yet measured is assumed to be a third of the screen height.
        int targetHeight = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : screenHeight / 3;
        // Fraction of the screen the target covers, used to crop that many bottom rows of the
        // snapshot; for example, 800 / 2400 = 0.333.
        float yPosition = 1f * targetHeight / screenHeight;
        // Cancels the previous subscription first, so an older, slower result cannot overwrite the
        // new background.
        dispose();
        mWeakObserver = new WeakObserver(view, listener);
        mWeakFunction = new WeakFunction(this, originBitmap, scale, radius, yPosition, targetHeight, mContextKey, mCornerRadius);
        // The emitted 1 only starts the chain; the bitmap work runs in map on the computation
        // scheduler, and the result is delivered on the main thread, where the background can be
        // set.
        Observable.just(1)
                .subscribeOn(Schedulers.computation())
                .map(mWeakFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mWeakObserver);
    }

    private void blurBackground() {
        Bitmap originBitmap = null;
        // A snapshot is taken only when the origin exists and has been laid out with a non-zero
        // size.
        if (null != mOriginView && mOriginView.getWidth() > 0 && mOriginView.getHeight() > 0) {
            originBitmap = getBitmap(mOriginView, mScale);
        }

        // A missing or recycled snapshot falls back to the placeholder.
        if (originBitmap != null && !originBitmap.isRecycled()) {
            // do nothing
        } else {
            originBitmap = getPlaceHolderBitmap();
        }

        if (originBitmap != null) {
            blur(mTargetView, mScale, mRadius, originBitmap);
        }
    }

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

    private Bitmap getBitmap(View backgroundView, float scale) {
        // With noCache on, the lookup is skipped and any stale entry is evicted, so the view is
        // always redrawn.
        Bitmap originBitmap = mNoCache ? null : mCache.get(KEY_BITMAP + mContextKey);
        if (mNoCache) {
            mCache.remove(KEY_BITMAP + mContextKey);
        }

        // A cached bitmap is used only if it is not recycled and has a positive size; anything
        // else is treated as a miss.
        if (originBitmap != null && !originBitmap.isRecycled() && originBitmap.getWidth() > 0 && originBitmap.getHeight() > 0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup");
            LogzTagUtils.d("getBitmap from view match cache");
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup");
            LogzTagUtils.d("getBitmap from view draw");
            originBitmap = BlurKit.getInstance().getBitmapForView(backgroundView, scale);
            // An empty or null snapshot is returned as null, so the caller switches to the
            // placeholder; only valid snapshots are cached.
            if (originBitmap == null || originBitmap.getWidth() <= 0 || originBitmap.getHeight() <= 0) {
                originBitmap = null;
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup");
                LogzTagUtils.d("getBitmap from view null");
            } else if (!mNoCache) {
                mCache.put(KEY_BITMAP + mContextKey, originBitmap);
            }
        }
        return originBitmap;
    }

    private Bitmap getPlaceHolderBitmap() {
        // Uses its own key suffix, so it does not replace the view snapshot stored under the base
        // key.
        Bitmap resultBitmap = mCache.get(KEY_BITMAP + mContextKey + "_placeholder");
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // Decoding at 1/32 of each dimension keeps it small; the blur hides the lost detail.
            options.inSampleSize = 32;
            resultBitmap = BitmapFactory.decodeResource(ApplicationContext.getContext().getResources(), placeHolderId, options);
            mCache.put(KEY_BITMAP + mContextKey + "_placeholder", resultBitmap);
        }
        return resultBitmap;
    }

    /**
     * 设置圆角
     */
    public PartyBlurPopup cornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        return this;
    }

    /**
     * 模糊的view
     *
     * @param originView
     */
    public PartyBlurPopup from(View originView) {
        mOriginView = originView;
        return this;
    }

    /**
     * 接受模糊的view
     *
     * @param targetView
     */
    public void into(View targetView) {
        mTargetView = targetView;
        // Key precedence: an explicit unique key, then the hash of the origin view's context, then
        // the placeholder resource id.
        mContextKey = uniqueKey != NO_SET_UNIQUE ? uniqueKey : mOriginView != null && mOriginView.getContext() != null ? mOriginView.getContext().hashCode() : placeHolderId;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup");
        LogzTagUtils.i("mContextKey = " + mContextKey);
        // Recorded before the listener exists, so a later layout at the same height does not blur
        // again.
        mBackgroundHeight = mTargetView.getHeight();
        // A target with no size yet is left to the layout listener, which fires once the height
        // becomes positive.
        if (mTargetView.getWidth() > 0 && mTargetView.getHeight() > 0) {
            blurBackground();
        }
        // Registered only on the first into() call, on that call's view; it always reads
        // mTargetView, the latest target.
        if (mLayoutChangeListener == null) {
            mLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a positive height that differs from the last one triggers a new blur;
                    // width changes alone do not.
                    int finalBottom = mTargetView.getHeight();
                    if (finalBottom > 0 && finalBottom != mBackgroundHeight) {
                        mBackgroundHeight = finalBottom;
                        blurBackground();
                    }
                }
            };
            targetView.addOnLayoutChangeListener(mLayoutChangeListener);
        }
    }

    /**
     * 是否使用内存缓存
     *
     * @param noCache
     */
    public PartyBlurPopup noCache(boolean noCache) {
        mNoCache = noCache;
        return this;
    }

    /**
     * Removes the listener and cancels any pending blur; the shared cache keeps its bitmaps.
     */
    public void onDestroy() {
        if (mTargetView != null && mLayoutChangeListener != null) {
            mTargetView.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutChangeListener = null;
        dispose();
    }

    public PartyBlurPopup placeHolder(@DrawableRes int id) {
        this.placeHolderId = id;
        return this;
    }

    public PartyBlurPopup radius(int radius) {
        this.mRadius = radius;
        return this;
    }

    public PartyBlurPopup scale(float scale) {
        this.mScale = scale;
        return this;
    }

    public PartyBlurPopup setCornerRadius(float mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
        return this;
    }

    public PartyBlurPopup setListener(OnBlurListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Overrides the context-derived cache key; into() reads it, so it must be set before that
     * call.
     */
    public PartyBlurPopup setUniqueKey(long key) {
        this.uniqueKey = key;
        return this;
    }

    public PartyBlurPopup from(ILiveBlurView partyBlurView) {
        return from(partyBlurView.getBlurOriginView());
    }

    /**
     * Uses the whole window's decor view as the source; a null activity leaves the origin
     * unchanged.
     */
    public PartyBlurPopup from(Activity activity) {
        if (activity != null) {
            return from(activity.getWindow().getDecorView());
        }
        return this;
    }

    public interface OnBlurListener {
        void onSuccess();
    }

    /**
     * Holds the popup and the source bitmap weakly, so pending background work keeps neither
     * alive; everything else is copied by value when the task starts.
     */
    private static class WeakFunction implements Function<Integer, Drawable> {

        private WeakReference<PartyBlurPopup> mBlurRef;
        private WeakReference<Bitmap> mOriginBitmapRef;
        private float scale;
        private int radius;
        private float yPosition;
        private int targetHeight;
        private long mContextKey;
        private float cornerRadius;

        WeakFunction(PartyBlurPopup blurPopup, Bitmap originBitmap, float scale, int radius, float yPosition,
                     int targetHeight, long contextKey, float cornerRadius) {
            mBlurRef = new WeakReference<>(blurPopup);
            mOriginBitmapRef = new WeakReference<>(originBitmap);
            this.scale = scale;
            this.radius = radius;
            this.yPosition = yPosition;
            this.targetHeight = targetHeight;
            this.mContextKey = contextKey;
            this.cornerRadius = cornerRadius;
        }

        @Override
        public Drawable apply(Integer integer) throws Exception {
            // If the popup has been collected, caching is assumed to be on.
            boolean noCache = false;
            if (mBlurRef != null) {
                PartyBlurPopup partyBlurPopup = mBlurRef.get();
                noCache = null != partyBlurPopup && partyBlurPopup.mNoCache;
            }

            // Keys include targetHeight, so each target height caches its own blurred and clipped
            // bitmaps.
            Bitmap resultBitmap = noCache ? null : mCache.get(KEY_BITMAP + mContextKey + "_blur_" + targetHeight);
            if (noCache) {
                mCache.remove(KEY_BITMAP + mContextKey + "_blur_" + targetHeight);
            }
            // Lookups go from cheapest to most costly: the finished blur, then the clipped and
            // tinted strip, then a new crop from the source.
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup$WeakFunction");
                LogzTagUtils.d("WeakFunction blurCircle bitmap not cache");
                Bitmap clipBitmap = noCache ? null : mCache.get(KEY_BITMAP + mContextKey + "_clip_bitmap_" + targetHeight);
                if (clipBitmap == null || clipBitmap.isRecycled()) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup$WeakFunction");
                    LogzTagUtils.d("WeakFunction clip bitmap not cache");
                    Bitmap originBitmap = mOriginBitmapRef.get();
                    if (originBitmap != null && !originBitmap.isRecycled()) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup$WeakFunction");
                        LogzTagUtils.d("WeakFunction origin bitmap not recycle, create clip bitmap");
                        // Crops the bottom strip of the source that matches the target's share of
                        // the screen; with a source height of 480 and a target of 800 out of 2400,
                        // it starts at row 320 and is 160 rows tall.
                        clipBitmap = Bitmap.createBitmap(originBitmap, 0, (int) (originBitmap.getHeight() * (1 -
                                yPosition)), originBitmap.getWidth(), (int) (originBitmap.getHeight()
                                * (1f * targetHeight / screenHeight)));
                        Canvas canvas = new Canvas(clipBitmap);
                        // Tints the strip with MASK_COLOR using OVERLAY blending before the blur.
                        canvas.drawColor(MASK_COLOR, PorterDuff.Mode.OVERLAY);
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup$WeakFunction");
                        LogzTagUtils.d("WeakFunction create clip bitmap: " + clipBitmap.getByteCount());
                        if (noCache) {
                            mCache.remove(KEY_BITMAP + mContextKey + "_clip_bitmap_" + targetHeight);
                        } else {
                            mCache.put(KEY_BITMAP + mContextKey + "_clip_bitmap_" + targetHeight, clipBitmap);
                        }
                    } else {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup$WeakFunction");
                        LogzTagUtils.w("WeakFunction origin bitmap is null");
                        // With no cached strip and the source gone, there is nothing to blur.
                        return null;
                    }
                }

                Bitmap scaledBitmap = clipBitmap;
                // Scales the small snapshot to the screen width and the target height, so the
                // blurred image matches the view's size.
                if (scale > 0) {
                    scaledBitmap = Bitmap.createScaledBitmap(clipBitmap, targetWidth, targetHeight, true);
                }
                resultBitmap = BlurKit.getInstance().blur(scaledBitmap, radius);
                if (noCache) {
                    mCache.remove(KEY_BITMAP + mContextKey + "_blur_" + targetHeight);
                } else {
                    mCache.put(KEY_BITMAP + mContextKey + "_blur_" + targetHeight, resultBitmap);
                }
            }

            // Clamp tiling stretches the edge pixels instead of repeating the image if the bounds
            // exceed it.
            RoundedDrawable roundDrawable = new RoundedDrawable(resultBitmap);
            roundDrawable.setTileModeX(Shader.TileMode.CLAMP);
            roundDrawable.setTileModeY(Shader.TileMode.CLAMP);
            roundDrawable.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
            // 242 out of 255 leaves the background slightly see-through.
            roundDrawable.setAlpha(242);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup$WeakFunction");
            LogzTagUtils.d("return drawable = " + roundDrawable.hashCode());
            return roundDrawable;
        }

        private void onDestroy() {
        }
    }

    /**
     * Holds the target view weakly and keeps the Disposable, so dispose() can cancel the
     * subscription.
     */
    private static class WeakObserver extends BaseObserver<Drawable> {

        private WeakReference<View> mViewRef;
        private Disposable mDisposable;
        private OnBlurListener listener;

        WeakObserver(View backgroundView, OnBlurListener listener) {
            mViewRef = new WeakReference<>(backgroundView);
            this.listener = listener;
        }

        private void onDestroy() {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);

            // Saved so that onDestroy() can cancel this subscription.
            mDisposable = d;
        }

        @Override
        public void onSuccess(Drawable drawable) {
            // Does nothing, and does not notify the listener, if the view has been collected.
            View backgroundView = mViewRef == null ? null : mViewRef.get();
            if (backgroundView != null) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/PartyBlurPopup$WeakObserver");
                LogzTagUtils.i("succeed backgroundView = " + backgroundView.hashCode() + "  setBackground  drawable = " + drawable.hashCode());
                // setBackground exists from API 16; older releases need the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    backgroundView.setBackground(drawable);
                } else {
                    backgroundView.setBackgroundDrawable(drawable);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
    }

    /**
     * Fields initialize in textual order, but this is read only inside apply(), after class
     * initialization has finished.
     */
    private static int MASK_COLOR = ApplicationContext.getContext().getResources().getColor(R.color.color_000000_70);
}
