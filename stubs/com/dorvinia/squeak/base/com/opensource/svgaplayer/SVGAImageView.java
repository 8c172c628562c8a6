// Stand-in for the app's fork of the SVGA animation player (com.dorvinia.squeak.base.com.opensource.svgaplayer), whose
// sources the tree does not hold: the members the app calls; frames are timed but not rendered.
package com.dorvinia.squeak.base.com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Plays the SVGADrawable it holds: steps through its frames at the animation's frame rate, loops
 * (0 = forever) and reports to the callback.
 */
public class SVGAImageView extends AppCompatImageView {

    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    /** Whether the drawable is dropped when the view leaves the window (the animation stops either way). */
    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /** Loads the animation from this url (or asset name) and plays it. */
    public void startAnimation(String url) {
        startAnimation(url, null);
    }

    /** Loads the animation from this url (or asset name), plays it and tells the callback. */
    public void startAnimation(String url, final SVGAParser.ParseCompletion callback) {
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                setImageDrawable(new SVGADrawable(videoItem));
                startAnimation();
                if (callback != null) {
                    callback.onComplete(videoItem);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        };
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.parse(new java.net.URL(url), completion);
        } catch (java.net.MalformedURLException e) {
            parser.parse(url, completion);
        }
    }

    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        stopAnimator();
        final SVGADrawable svga = (SVGADrawable) drawable;
        final int frames = Math.max(1, svga.getVideoItem().getFrames());
        int fps = Math.max(1, svga.getVideoItem().getFPS());
        animator = ValueAnimator.ofInt(0, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(frames * 1000L / fps);
        animator.setRepeatCount(loops > 0 ? loops - 1 : ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                svga.setCurrentFrame(frame);
                if (callback != null) {
                    callback.onStep(frame, (frame + 1) / (double) frames);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                stopAnimation(clearsAfterStop);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator.start();
    }

    /** Stops at the current frame. */
    public void pause() {
        pauseAnimation();
    }

    /** Plays the held animation again after pause(). */
    public void resume() {
        startAnimation();
    }

    /** Stops and drops the held animation. */
    public void clear() {
        stopAnimation(true);
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stopAnimator();
        if (clear) {
            setImageDrawable(null);
        }
    }

    private void stopAnimator() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
            running.removeAllListeners();
            running.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimator();
        if (clearsAfterDetached) {
            setImageDrawable(null);
        }
    }
}
