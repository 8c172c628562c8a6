// Stand-in for the image picker's copy of the LargeImageView library (not in the tree): shows one
// image (a drawable, a bitmap, a resource, or a file decoded sampled to the view's size) fitted into
// the view, reports the image size, the end of loading or the failure, and double taps. The
// library's tiled decoding and its pinch zoom are not reproduced; the zoom limits are kept.
package com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends View {

    public interface OnDoubleClickListener {
        boolean onDoubleClick(LargeImageView view, MotionEvent event);
    }

    public interface CriticalScaleValueHook {
        float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float viewScale);

        float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float viewScale);
    }

    private Drawable drawable;
    private BlockImageLoader.OnImageLoadListener onImageLoadListener;
    private OnDoubleClickListener onDoubleClickListener;
    /**
     * Only stored: with no zoom here it is never asked, whereas the library takes the view's
     * minimum and maximum scale from this hook once the image size is known.
     */
    private CriticalScaleValueHook criticalScaleValueHook;
    private final GestureDetector gestureDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onDoubleClickListener != null && onDoubleClickListener.onDoubleClick(LargeImageView.this, e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setImage(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null && onImageLoadListener != null) {
            onImageLoadListener.onLoadImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        setImage(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    public void setImage(int drawableRes) {
        setImage(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    /** Decodes the image, sampled down to about the view's (or the screen's) size. */
    public void setImage(BitmapDecoderFactory factory) {
        // Decodes on the calling thread, so the listener is told before this method returns; the
        // library's BlockImageLoader decodes on a background thread and reports back later.
        try {
            int[] size = factory.getImageInfo();
            int maxW = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int maxH = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            int sample = 1;
            while (size[0] / (sample * 2) >= maxW || size[1] / (sample * 2) >= maxH) {
                sample *= 2;
            }
            setImage(factory.decode(sample));
            if (onImageLoadListener != null) {
                onImageLoadListener.onBlockImageLoadFinished();
            }
        } catch (Exception e) {
            if (onImageLoadListener != null) {
                onImageLoadListener.onLoadFail(e);
            }
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener) {
        this.onImageLoadListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.onDoubleClickListener = listener;
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.criticalScaleValueHook = hook;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        int iw = drawable.getIntrinsicWidth(), ih = drawable.getIntrinsicHeight();
        if (iw <= 0 || ih <= 0) {
            drawable.setBounds(0, 0, w, h);
        } else {
            float scale = Math.min(w / (float) iw, h / (float) ih);
            int dw = Math.round(iw * scale), dh = Math.round(ih * scale);
            int left = (w - dw) / 2, top = (h - dh) / 2;
            drawable.setBounds(left, top, left + dw, top + dh);
        }
        drawable.draw(canvas);
    }
}
