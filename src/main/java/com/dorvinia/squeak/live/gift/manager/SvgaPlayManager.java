/*
 * Plays SVGA animations into SVGAImageView instances through one process-wide instance, and reuses
 * parsed drawables from an in-memory LRU cache keyed by URL. Each play method first restarts a
 * drawable the view already holds. Failing that, it tries the cache, and only then parses the URL
 * or path with SVGAParser and caches the result on success. The URL is stored as a view tag so
 * later calls can tell whether the view already holds that animation. ConfigBuild collects
 * optional text, avatar and per-layer image and text content, which applyConfig writes into a
 * drawable's dynamic item before playback.
 */
package com.dorvinia.squeak.live.gift.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ListUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADrawable;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADynamicEntity;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.SVGAUtil;
import com.dorvinia.squeak.live.gift.models.bean.SvgaImageLayer;
import com.dorvinia.squeak.live.gift.models.bean.SvgaTextContent;
import com.dorvinia.squeak.live.gift.models.bean.SvgaTextLayer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SvgaPlayManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SvgaPlayManager mInstance;

    /**
     * Maximum heap size converted from bytes to KiB.
     */
    private int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

    private int cacheSize = maxMemory / 8;

    private Context mContext;
    /**
     * Shared paint for the single content text, reset and reconfigured on every applyConfig call.
     */
    private TextPaint mTextPaint;
    /**
     * LruCache is not given a sizeOf override, so each drawable counts as 1 and cacheSize is an
     * entry limit: a 256 MiB heap gives 262144 KiB / 8 = 32768 entries.
     */
    private LruCache<String, SVGADrawable> mMemoryCache = new LruCache<>(cacheSize);

    public SvgaPlayManager(Context context) {
        // Keeps the application context so the long-lived singleton never holds on to the Activity
        // or View context passed in.
        this.mContext = context.getApplicationContext();
        this.mTextPaint = new TextPaint();
    }

    /**
     * Keeps the first drawable stored for a key; a later drawable for the same URL is dropped
     * until that entry is evicted or cleared.
     */
    private void addCache(String key, SVGADrawable drawable) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, drawable);
        }
    }

    /**
     * 应用配置动画配置资源
     *
     * @param drawable
     * @param config
     */
    private void applyConfig(SVGADrawable drawable, ConfigBuild config) {
        // Writes the config into the drawable's dynamic item, which the player uses to replace
        // named layers with the given text or images.
        if (drawable == null || config == null)
            return;

        // Reset first so settings from a previous config do not carry over; then only size, bold
        // and colour are set from this one.
        if (mTextPaint != null) {
            mTextPaint.reset();
            mTextPaint.setTextSize(config.textSize);
            mTextPaint.setFakeBoldText(config.fakeBoldText);
            mTextPaint.setColor(config.textColor);

        }

        if (!TextUtils.isEmpty(config.content)) {
            drawable.getDynamicItem().setDynamicText(config.content, mTextPaint, ConfigBuild.KEY_NOTICE_TEXT);
        }

        if (!TextUtils.isEmpty(config.avatar)) {
            drawable.getDynamicItem().setDynamicImage(config.avatar, ConfigBuild.KEY_NOTICE_IMAGE);
        }
        // Each image layer binds its URL to the layer name it carries, so several layers can be
        // filled in one pass.
        if(!ListUtils.isEmpty(config.imageLayerList)){
            for (SvgaImageLayer imageLayer : config.imageLayerList) {
                drawable.getDynamicItem().setDynamicImage(imageLayer.imageUrl, imageLayer.layerName);
            }
        }
        if(!ListUtils.isEmpty(config.textLayerList)){
            for (SvgaTextLayer textLayer : config.textLayerList) {
                // Builds one styled string per text layer by appending each content segment and
                // spanning only that segment.
                SpannableStringBuilder spSb = new SpannableStringBuilder();
                for (SvgaTextContent textContent : textLayer.contents) {
                    spSb.append(textContent.text);
                    int length = spSb.length();
                    try {
                        // The span covers the segment just appended: appending "ab" then "cde"
                        // gives length 5, so the second segment spans 2 to 5.
                        spSb.setSpan(new ForegroundColorSpan((int) textContent.color), length - textContent.text.length(), length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // Font size is scaled by 1.65 and applied in pixels, so a fontSize of 20
                        // becomes 33 px.
                        spSb.setSpan(new AbsoluteSizeSpan((int) (textContent.fontSize * 1.65f)), length - textContent.text.length(), length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (Exception e) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                        LogzTagUtils.d(e.toString());
                    }
                }
                // Base paint for parts the spans do not style: white, size 22.
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(22);
                // Lays out the whole styled string centred, with normal line spacing and no extra
                // font padding, and binds it to the layer's name.
                StaticLayout mStaticLayout = new StaticLayout(spSb, 0, spSb.length(),
                        textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                drawable.getDynamicItem().setDynamicText(mStaticLayout, textLayer.layerName);
            }
        }
    }

    private SVGADrawable getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context of the first call is
     * the one kept, and later contexts are ignored.
     */
    public static final synchronized SvgaPlayManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SvgaPlayManager(context);
        }
        return mInstance;
    }


    /**
     * 加载svga文件
     */
    private void loadSvgaAnimation(Context context, String svgaUrl, final SVGAUtil.OnSvgaDrawableLoadListener loadListener) {
        // A new parser per load; results come back through the completion, which wraps the parsed
        // entity in a plain drawable for the listener.
        final SVGAParser parser = new SVGAParser(context);
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager$5");
                LogzTagUtils.i("SVGAUtil loadSvgaAnimation onComplete....");
                SVGADrawable drawable = new SVGADrawable(videoItem);
                if (loadListener != null) {
                    loadListener.onLoadSuccess(drawable, videoItem);
                }
            }

            @Override
            public void onError() {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager$5");
                LogzTagUtils.e("SVGAUtil loadSvgaAnimation onError....");
                if (loadListener != null) {
                    loadListener.onLoadFailed();
                }
            }
        };
        // A null URL starts no parse, so neither listener method is ever called.
        if (svgaUrl != null) {
            // Strings starting with http go through the URL overload; anything else goes to the
            // string overload of parse.
            if (svgaUrl.startsWith("http") || svgaUrl.startsWith("https")) {
                try {
                    parser.parse(new URL(svgaUrl), completion);
                } catch (MalformedURLException e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                    LogzTagUtils.e(e);
                }
            } else {
                parser.parse(svgaUrl, completion);
            }
        }
    }

    /**
     * Removes the entry for one URL so the next play parses it again.
     */
    public void clearCache(String key) {
        if (getBitmapFromMemCache(key) != null) {
            mMemoryCache.remove(key);
        }
    }

    /**
     * Plays once with no config and no start or finish callbacks.
     */
    public void playSvgaAnimation(SVGAImageView image, String url) {
        playSvgaAnimation(image, url, null);
    }

    /**
     * 播放svga动画
     *
     * @param view
     * @param url
     */
    public void playSvgaAnimationLoop(@NonNull final SVGAImageView view, @NonNull final String url) {
        // Loop count 0, which the SVGA player treats as repeating without end.
        view.setLoops(0);
        // The view counts as already holding this animation when it has a drawable and either no
        // URL is tagged under live_image_svga or its plain tag equals url; it is then only
        // restarted if idle.
        if (view.getDrawable() != null && (view.getTag(R.id.live_image_svga) == null || url.equals(view.getTag()))) {
            if (!view.isAnimating()) {
                view.startAnimation();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                LogzTagUtils.d("[cgp] svgaplayer startAnimation");
            }
        } else {
            SVGADrawable drawable = getBitmapFromMemCache(url);
            if (drawable != null) {
                view.setImageDrawable(drawable);
                view.startAnimation();
                // Only the cache path makes the view visible; the other paths leave visibility as
                // it was.
                view.setVisibility(View.VISIBLE);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                LogzTagUtils.d("[cgp] svgaplayer play from cache");
            } else {
                loadSvgaAnimation(mContext, url, new SVGAUtil.OnSvgaDrawableLoadListener() {
                    @Override
                    public void onLoadSuccess(SVGADrawable svgaDrawable, @NotNull SVGAVideoEntity videoItem) {
                        if (svgaDrawable != null) {
                            // Caches the drawable built by the loader itself, with no dynamic
                            // entity of its own.
                            addCache(url, svgaDrawable);
                            view.setImageDrawable(svgaDrawable);
                            view.startAnimation();
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager$1");
                            LogzTagUtils.d("[cgp] svgaplayer play from load");
                        }
                    }

                    // Failure leaves the view as it was, with no retry.
                    @Override
                    public void onLoadFailed() {

                    }
                });

            }
            // Tagged right away, before any async load finishes, so a repeated call for the same
            // URL sees the tag at once.
            view.setTag(R.id.live_image_svga, url);
        }
    }

    public void playingSvgaAnimation(@NonNull final SVGAImageView view, @NonNull final String url) {
        // The view clears its drawable when playback stops.
        view.setClearsAfterStop(true);
        if (view.getDrawable() != null && (view.getTag(R.id.live_image_svga) == null || url.equals(view.getTag()))) {
            if (!view.isAnimating()) {
                view.startAnimation();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                LogzTagUtils.d("[cgp] svgaplayer startAnimation");
            }
        } else {
            SVGADrawable drawable = getBitmapFromMemCache(url);
            if (drawable != null) {
                view.setImageDrawable(drawable);
                view.startAnimation();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                LogzTagUtils.d("[cgp] svgaplayer play from cache");
            } else {
                loadSvgaAnimation(mContext, url, new SVGAUtil.OnSvgaDrawableLoadListener() {
                    @Override
                    public void onLoadSuccess(SVGADrawable svgaDrawable, @NotNull SVGAVideoEntity videoItem) {
                        // Builds a fresh drawable with an empty dynamic entity instead of using
                        // the loader's, and caches that one.
                        SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                        view.setImageDrawable(drawable);
                        view.startAnimation();
                        addCache(url, drawable);
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager$2");
                        LogzTagUtils.d("[cgp] svgaplayer play from load");
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
            view.setTag(R.id.live_image_svga, url);
        }
    }

    /**
     * Plays once with no config, reporting start and finish to the listener.
     */
    public void playSvgaAnimation(SVGAImageView image, String url, OnSvgaPerformListener listener) {
        playSvgaAnimation(image, url, null, listener);
    }

    /**
     * 播放svga动画
     *
     * @param view
     * @param url
     */
    public void playSvgaAnimation(@NonNull final SVGAImageView view, @NonNull final String url, final ConfigBuild config, @Nullable final OnSvgaPerformListener listener) {
        view.setClearsAfterStop(true);
        if (view.getDrawable() != null && (view.getTag(R.id.live_image_svga) == null || url.equals(view.getTag()))) {
            if (!view.isAnimating()) {
                view.startAnimation();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                LogzTagUtils.d("[cgp] svgaplayer startAnimation");
            }
        } else {
            SVGADrawable drawable = getBitmapFromMemCache(url);
            if (drawable != null) {
                // Config is applied to the cached drawable object itself, so its dynamic layers
                // keep this content for later plays of the same URL unless another config
                // overwrites them.
                if (config != null) {
                    applyConfig(drawable, config);
                }
                view.setImageDrawable(drawable);
                view.startAnimation();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager");
                LogzTagUtils.d("[cgp] svgaplayer play from cache");
            } else {
                loadSvgaAnimation(mContext, url, new SVGAUtil.OnSvgaDrawableLoadListener() {
                    @Override
                    public void onLoadSuccess(SVGADrawable svgaDrawable, @NotNull SVGAVideoEntity videoItem) {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                        view.setImageDrawable(drawable);
                        // Config is applied after the drawable is set on the view but before
                        // playback starts, so the first frame already shows the dynamic content.
                        if (config != null) {
                            applyConfig(drawable, config);
                        }
                        view.startAnimation();
                        addCache(url, drawable);
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/SvgaPlayManager$3");
                        LogzTagUtils.d("[cgp] svgaplayer play from load");
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
            view.setTag(R.id.live_image_svga, url);
            // The callback is installed only on this path; a view that just restarts its drawable
            // keeps whatever callback it had.
            view.setCallback(new com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGACallback() {
                @Override
                public void onStep(int frame, double percentage) {
                    // Frame 0 is reported as the start, so onStart fires each time playback passes
                    // frame 0.
                    if (frame == 0 && listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onFinished() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                    // Stops and clears the view, drops its drawable and removes this callback so
                    // it cannot fire again for this view.
                    view.stopAnimation(true);
                    view.setImageDrawable(null);
                    view.setCallback(null);
                    view.clearAnimation();
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }
            });
        }
    }


    /**
     * Start and finish events; these are fired only from the four-argument playSvgaAnimation.
     */
    public interface OnSvgaPerformListener {
        void onStart();

        void onFinish();
    }

    /**
     * Fluent builder whose setters return this; applyConfig uses KEY_NOTICE_TEXT and
     * KEY_NOTICE_IMAGE as layer names for content and avatar.
     */
    public static class ConfigBuild {
        //音符发生者头像的KEY
        public static final String KEY_NOTICE_IMAGE = "head";
        //图片
        public static final String KEY_NOTICE_IMAGE_0 = "image0";
        public static final String KEY_NOTICE_IMAGE_1 = "image1";
        //勋章
        public static final String KEY_NOTICE_BADGE = "badge";
        //内容
        public static final String KEY_NOTICE_TEXT = "text";
        public static final String KEY_NOTICE_TEXT_0 = "text0";
        public static final String KEY_NOTICE_TEXT_1 = "text1";
        /**
         * Defaults used when no setter is called: white text, size 22, no fake bold.
         */
        private int textColor = Color.WHITE;
        private int textSize = 22;
        private boolean fakeBoldText = false;
        private String content, avatar, badge;
        /**
         * Empty by default so applyConfig skips the layer loops when no lists are set.
         */
        private List<SvgaImageLayer> imageLayerList = new ArrayList<>();
        private List<SvgaTextLayer> textLayerList = new ArrayList<>();

        public ConfigBuild fakeBoldText(boolean fakeBoldText) {
            this.fakeBoldText = fakeBoldText;
            return this;
        }

        public ConfigBuild setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public ConfigBuild setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Copies the items into its own list after clearing, so later changes to the caller's list
         * do not reach the config; a null argument throws from addAll.
         */
        public ConfigBuild setImageLayerList(List<SvgaImageLayer> imageLayerList) {
            this.imageLayerList.clear();
            this.imageLayerList.addAll(imageLayerList);
            return this;
        }

        public ConfigBuild setTextColor(@IdRes int color) {
            this.textColor = color;
            return this;
        }

        /**
         * Same copy semantics as setImageLayerList: replaces any earlier text layers.
         */
        public ConfigBuild setTextLayerList(List<SvgaTextLayer> textLayerList) {
            this.textLayerList.clear();
            this.textLayerList.addAll(textLayerList);
            return this;
        }

        public ConfigBuild setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public ConfigBuild setbadge(String badge) {
            this.badge = badge;
            return this;
        }

    }
}
