/*
 * A FrameLayout that paints a rounded-rectangle shadow as its own background. Shadow settings are
 * read from XML attributes at construction, and padding equal to the radius plus the offset
 * magnitude is reserved on each side. On every size change, an ALPHA_8 bitmap matching the view is
 * created, a rounded rect with a shadow layer is drawn into it, and the bitmap is set as the
 * background. The setters only change fields. Drawing happens again only on the next size change,
 * and padding is computed only in the constructor.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.squeak.base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShadowLayout extends FrameLayout {

    private float mShadowRadius;
    private float mCornerRadius;
    private float mDx;
    private float mDy;
    private int mShadowColor;
    /**
     * Holds one of the ShadowDirection constants; any other value is handled like WANT_ONLY in
     * setRectFShadow.
     */
    private int mShadowDirection;//0：指定边 1：四边 2：左，下，右


    public ShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Returning 0 stops the background bitmap from imposing its own size as the minimum height,
     * which the default implementation would do.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    /**
     * Same reason as for height: the bitmap background must not set a minimum width.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;

    /**
     * 检查背景图
     */
    private void checkBackgroundDrawable() {
        // The bitmap is reallocated only when the view size no longer matches it.
        int w = getWidth();
        int h = getHeight();
        if (mBitmap == null
                || mBitmap.getWidth() != w
                || mBitmap.getHeight() != h) {
            // The canvas is detached before the old bitmap is recycled, so it never points at a
            // recycled bitmap.
            if (null != mCanvas) {
                mCanvas.setBitmap(null);
            }
            if (null != mBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            // Before layout the size can be 0, and createBitmap rejects non-positive sizes, so a
            // 64 by 70 dp bitmap is made instead.
            if (w <= 0 || h <= 0) {
                w = ViewUtils.dipToPx(getContext(), 64);
                h = ViewUtils.dipToPx(getContext(), 70);
            }
            // ALPHA_8 keeps only per-pixel alpha, which is all a shadow mask needs.
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            mBitmap = bmp;
            // One Canvas is kept for the view's lifetime and pointed at each new bitmap.
            if (mCanvas == null) {
                mCanvas = new Canvas(mBitmap);
            } else {
                mCanvas.setBitmap(bmp);
            }
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        drawShadow(mCanvas, getWidth(), getHeight(), mCornerRadius, mShadowRadius, mDx, mDy, mShadowColor, 0);
    }

    /**
     * 获取TypedArray
     *
     * @param context
     * @param attributeSet
     * @param attr
     * @return
     */
    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        // Style attribute and style resource are both 0, so values come from the given
        // AttributeSet or from the defaults in initAttributes.
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getTypedArray(context, attrs, R.styleable.ShadowLayout);
        if (typedArray == null) {
            return;
        }
        try {
            mShadowDirection = typedArray.getInt(R.styleable.ShadowLayout_sl_shadow_direction, ShadowDirection.WANT_ONLY);
            // getDimension defaults are raw pixels, not dp: an unset corner or shadow radius is 4
            // px on every screen density.
            mCornerRadius = typedArray.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, 4);
            mShadowRadius = typedArray.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, 4);
            mDx = typedArray.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
            mDy = typedArray.getDimension(R.styleable.ShadowLayout_sl_dy, 0);

            // The default shadow colour is a translucent black.
            mShadowColor = typedArray.getColor(R.styleable.ShadowLayout_sl_shadowColor, Color.parseColor("#2D000000"));

        } finally {
            // Recycling in finally returns the pooled array even if a read throws.
            typedArray.recycle();
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);
        // Example: shadowRadius 4 and dx -3 give 7 px horizontal padding; dy 0 gives 4 px
        // vertical. abs means negative offsets reserve the same space, and the int cast truncates
        // fractions.
        int offset = (int) (mShadowRadius + Math.abs(mDx));
        int offsetV = (int) (mShadowRadius + Math.abs(mDy));

        // Relative padding keeps the start and end insets correct in right-to-left layouts.
        setPaddingRelative(offset, offsetV, offset, offsetV);
    }

    /**
     * 绘制圆角矩形阴影
     *
     * @param canvas
     * @param width
     * @param height
     * @param r
     * @param shadowRdius
     * @param dx
     * @param dy
     * @param shadowColor
     * @param startColor
     */
    private void drawShadow(Canvas canvas, int width, int height, float r, float shadowRdius, float dx, float dy, int shadowColor, int startColor) {
        // The rect is inset by the shadow radius so the blur fits inside the bitmap. Example: 200
        // by 100 with radius 8 gives (8, 8, 192, 92).
        RectF rectF = new RectF(shadowRdius, shadowRdius, width - shadowRdius, height - shadowRdius);
        setRectFShadow(rectF, dx, dy);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The fill uses the colour passed by the caller; checkBackgroundDrawable passes 0.
        paint.setColor(startColor);
        paint.setStyle(Paint.Style.FILL);
        // In the layout editor preview no shadow layer is set, so only the plain rounded rect is
        // drawn.
        if (!isInEditMode()) {
            paint.setShadowLayer(shadowRdius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(rectF, r, r, paint);
    }

    /**
     * 获取圆角
     *
     * @return
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * 获取X方向的偏移量
     *
     * @return
     */
    public float getDx() {
        return mDx;
    }

    /**
     * 获取Y方向的偏移量
     *
     * @return
     */
    public float getDy() {
        return mDy;
    }

    /**
     * 获取阴影颜色
     *
     * @return
     */
    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * 获取阴影方向
     *
     * @return
     */
    public int getShadowDirection() {
        return mShadowDirection;
    }

    /**
     * 获取阴影半径
     *
     * @return
     */
    public float getShadowRadius() {
        return mShadowRadius;
    }

    /**
     * The background is rebuilt from the freshly drawn bitmap whenever the size changes, so the
     * shadow tracks the view's bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        checkBackgroundDrawable();
        setBackgroundDrawable(new BitmapDrawable(mBitmap));
    }

    /**
     * 设置圆角
     *
     * @param mCornerRadius
     */
    public void setCornerRadius(float mCornerRadius) {
        // This and the other setters below do not redraw or change padding; new values show after
        // the next size change.
        this.mCornerRadius = mCornerRadius;
    }

    /**
     * 设置X方向的偏差
     *
     * @param mDx
     */
    public void setDx(float mDx) {
        this.mDx = mDx;
    }

    /**
     * 设置Y方向的偏差
     *
     * @param mDy
     */
    public void setDy(float mDy) {
        this.mDy = mDy;
    }

    /**
     * 根据阴影方向调整矩形区域
     *
     * @param rectF
     * @param dx
     * @param dy
     */
    public void setRectFShadow(RectF rectF, float dx, float dy) {
        // Mutates the given rect in place. WANT_ONLY shrinks both edges by the offset's magnitude,
        // so dy 3 or -3 moves top down 3 and bottom up 3. ALL with dy 10 and dx 2 moves top up 3,
        // bottom up 8, and both sides left 2. LEFT_BOTTOM_RIGHT with dx 5 and dy 10 moves top down
        // 8, bottom up 8, and both sides left 5.
        switch (mShadowDirection) {
            case ShadowDirection.WANT_ONLY:
            default:
                if (dy > 0) {
                    rectF.top += dy;
                    rectF.bottom -= dy;
                } else if (dy < 0) {
                    rectF.top += Math.abs(dy);
                    rectF.bottom -= Math.abs(dy);
                }
                if (dx > 0) {
                    rectF.left += dx;
                    rectF.right -= dx;
                } else if (dx < 0) {
                    rectF.left += Math.abs(dx);
                    rectF.right -= Math.abs(dx);
                }
                break;
            case ShadowDirection.ALL:
                rectF.top = (float) (rectF.top - 0.3 * dy);
                rectF.bottom = (float) (rectF.bottom - 0.8 * dy);
                rectF.left = rectF.left - dx;
                rectF.right = rectF.right - dx;
                break;
            case ShadowDirection.LEFT_BOTTOM_RIGHT:
                rectF.top = (float) (rectF.top + 1.6 * dx);
                rectF.bottom = (float) (rectF.bottom - 0.8 * dy);
                rectF.left = rectF.left - dx;
                rectF.right = rectF.right - dx;
                break;
        }
    }

    /**
     * @param shadowColor 设置阴影颜色
     */
    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    /**
     * @param shadowDirection <code>阴影方向</code> 阴影方向
     *                        0：指定边
     *                        1：四边
     *                        2：左，下，右
     */
    public void setShadowDirection(@ShadowDirection int shadowDirection) {
        // Takes effect the next time the shadow is drawn, which happens on a size change.
        this.mShadowDirection = shadowDirection;
    }

    /**
     * 设置阴影半径
     *
     * @param mShadowRadius
     */
    public void setShadowRadius(float mShadowRadius) {
        this.mShadowRadius = mShadowRadius;
    }

    /**
     * @hide
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShadowDirection {
        /**
         * 指定边
         */
        int WANT_ONLY = 0;

        /**
         * 四边
         */
        int ALL = 1;

        /**
         * 左，下，右
         */
        int LEFT_BOTTOM_RIGHT = 2;
    }
}
