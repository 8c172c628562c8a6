/*
 * Loads SVGA animations from a url or other source string. The Context overload runs SVGAParser
 * and reports an SVGADrawable or a failure to an OnSvgaDrawableLoadListener. The listener overload
 * for an SVGAImageView sets that drawable on the view and relays the result. The two boolean
 * overloads supply a listener that starts playback. Success and failure arrive through the
 * parser's completion callbacks rather than as a return value.
 */
package com.dorvinia.squeak.live.common.base.utils;

import android.content.Context;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADrawable;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SVGAUtil {
    /**
     * SVGA 加载回调
     */
    public interface OnSvgaAnimationLoadListener {
        void onLoadSuccess(SVGAImageView imageView, SVGAVideoEntity videoEntity);
        void onLoadFailed(SVGAImageView imageView);
    }

    /**
     * 设置SVGA动效
     *
     * @param imageView
     * @param url
     * @param startAnim
     */
    public static void loadSvgaAnimation(SVGAImageView imageView, String url, boolean startAnim) {
        // With startAnim false the listener is null, so the drawable is still set on the view but
        // playback is not started.
        SVGAUtil.loadSvgaAnimation(imageView, url, startAnim ? new OnSvgaAnimationLoadListener() {
            @Override
            public void onLoadSuccess(SVGAImageView imageView, SVGAVideoEntity videoEntity) {
                imageView.startAnimation();
                // 不管是否 循环播放  都默认清除SVGA资源 防止前后播放SVGA资源冲突导致播放异常
                imageView.setClearsAfterStop(true);
            }

            @Override
            public void onLoadFailed(SVGAImageView imageView) {

            }
        } : null);
    }

    /**
     * 设置SVGA动效
     *
     * @param imageView
     * @param url
     * @param autoClean 播放完成是否释放内存
     */
    public static void loadSvgaAnimation(SVGAImageView imageView, String url, boolean startAnim, boolean autoClean) {
        SVGAUtil.loadSvgaAnimation(imageView, url, startAnim ? new OnSvgaAnimationLoadListener() {
            @Override
            public void onLoadSuccess(SVGAImageView imageView, SVGAVideoEntity videoEntity) {
                imageView.startAnimation();
                // Unlike the three-argument overload, whether resources are cleared after stopping
                // is left to the caller through autoClean.
                imageView.setClearsAfterStop(autoClean);
            }

            @Override
            public void onLoadFailed(SVGAImageView imageView) {

            }
        } : null);
    }

    /**
     * 设置SVGA动效
     *
     * @param imageView
     * @param url
     * @param listener
     */
    public static void loadSvgaAnimation(SVGAImageView imageView, String url, OnSvgaAnimationLoadListener listener) {
        loadSvgaAnimation(imageView.getContext(), url, new SVGAUtil.OnSvgaDrawableLoadListener() {
            @Override
            public void onLoadSuccess(SVGADrawable drawable, SVGAVideoEntity videoEntity) {
                // The drawable is set before the listener runs, so a listener that starts
                // animation finds it already attached to the view.
                imageView.setImageDrawable(drawable);
                if (listener != null) {
                    listener.onLoadSuccess(imageView, videoEntity);
                }
            }

            @Override
            public void onLoadFailed() {
                if (listener != null) {
                    listener.onLoadFailed(imageView);
                }
            }
        });
    }

    /**
     * 回调 SVGA Drawable
     */
    public interface OnSvgaDrawableLoadListener {
        void onLoadSuccess(SVGADrawable drawable, SVGAVideoEntity videoEntity);
        void onLoadFailed();
    }

    /**
     * 设置SVGA动效
     */
    public static void loadSvgaAnimation(Context context, String url, OnSvgaDrawableLoadListener listener) {
        // A new parser is created on every call with the given context.
        SVGAParser parser = new SVGAParser(context);
        SVGAParser.ParseCompletion parseCompletion = new  SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoEntity) {
                LogzTagUtils.i( "SVGAUtil loadSvgaAnimation onComplete....");
                // A new SVGADrawable is built from each parsed entity, so every success gets its
                // own drawable.
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                if (listener != null) {
                    listener.onLoadSuccess(drawable, videoEntity);
                }
            }

            @Override
            public void onError() {
                LogzTagUtils.e("SVGAUtil loadSvgaAnimation onError....");
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        };

        // A null url does nothing and neither callback fires.
        if (url != null){
            // Any string beginning with http, including https, is parsed as a URL; anything else
            // is passed to the parser as a plain string.
            if (url.startsWith("http") || url.startsWith("https")){
                try {
                    parser.parse(new URL(url),parseCompletion);
                }catch (MalformedURLException e){
                    // A malformed URL is only logged, so the listener receives neither success nor
                    // failure.
                    LogzTagUtils.e(e);
                }
            }else {
                parser.parse(url,parseCompletion);
            }
        }

    }
}
