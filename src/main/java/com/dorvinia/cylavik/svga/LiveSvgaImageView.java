package com.dorvinia.cylavik.svga;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The platform's SVGA view of the live rooms' gift effects: an SVGA player view whose run can be
 * given a fixed length (the big gift's title and double-click plays); 0 plays the animation's own
 * frames at its own rate. Given an {@link SVGADrawable}, it plays that drawable's animation.
 */
public class LiveSvgaImageView extends SVGAImageView {
    private long givenDuration;

    public LiveSvgaImageView(Context context) {
        super(context);
    }

    public LiveSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The length of one run in ms; 0 or less: the animation's own length. */
    public void setGivenDuration(long duration) {
        givenDuration = duration;
    }

    @Override
    protected long durationMillis() {
        return givenDuration > 0 ? givenDuration : super.durationMillis();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof SVGADrawable) {
            setVideoItem(((SVGADrawable) drawable).getVideoItem());
        }
    }
}
