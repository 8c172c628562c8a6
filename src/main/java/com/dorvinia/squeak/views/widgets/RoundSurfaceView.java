/*
 * Draws a SurfaceView with rounded corners, using a radius read once at construction from the
 * splash_video_radius dimension. Each draw logs the view size and SDK level. On Lollipop and later
 * it clips through an outline provider, while older devices clip the canvas to a rounded-rectangle
 * path before normal drawing runs.
 */
package com.dorvinia.squeak.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class RoundSurfaceView extends SurfaceView {

    private Path clipPath;
    private int radius;

    public RoundSurfaceView(Context context) {
        super(context);

        init();
    }

    public RoundSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public RoundSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // The radius in pixels serves both the outline provider and the fallback path; clipPath is
        // reused across draws instead of being allocated each frame.
        radius = getResources().getDimensionPixelSize(R.dimen.splash_video_radius);
        clipPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        LogzTagUtils.setTag("com/dorvinia/squeak/views/widgets/RoundSurfaceView");
        LogzTagUtils.d("------surface draw----this.getWidth()=%s, this.getHeight()=%s",this.getWidth(),this.getHeight());
        LogzTagUtils.setTag("com/dorvinia/squeak/views/widgets/RoundSurfaceView");
        LogzTagUtils.d("------surface draw----Build.VERSION.SDK_INT=%s",Build.VERSION.SDK_INT);
        // A new SurfaceViewOutlineProvider built with the radius is installed on every draw, and
        // clipToOutline makes the system clip the view to it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setOutlineProvider(new SurfaceViewOutlineProvider(radius));
            this.setClipToOutline(true);
        } else {
            try {
                // The rectangle is rebuilt from the current size on each draw, so resizing needs
                // no extra step; a 400x300 view with radius 20 clips to 400x300 with 20-pixel
                // corners.
                RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
                clipPath.reset();
                clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // REPLACE drops any clip the canvas already holds, and any exception in this block
                // is logged while drawing continues without the rounded clip.
                canvas.clipPath(clipPath, Region.Op.REPLACE);
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/views/widgets/RoundSurfaceView");
                LogzTagUtils.e(e);
            }
        }
        // This runs in both branches after the clip is set up, so the content is drawn inside it.
        super.draw(canvas);
    }
}
