/*
 * Draws a full-screen tutorial overlay. It dims the screen, cuts a two-ring circular spotlight
 * next to a caller-given rectangle, and shows wrapped hint text with a confirm button below it.
 * onSizeChanged builds the paints through prepareDraw, and onDraw lays everything out from
 * mHoleRect. onDraw also records mBtnRect, which onTouchEvent hit-tests. setHoleRect must be
 * called before the first draw, because onDraw reads mHoleRect without a null check. A tap
 * released inside the button clears the pair-tutorial preference, hides the view and notifies the
 * optional close listener.
 */
package com.dorvinia.squeak.common.base.views.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

//引导view
public class TutorialPairViewV2 extends RelativeLayout {

    /**
     * Used by dip2px to read the display density.
     */
    private Context mContext;

    /**
     * Size of the offscreen layer and backdrop. Both are updated together only when the width
     * changes, so a height-only change keeps the earlier height.
     */
    private int mWidth;
    private int mHeight;

    /**
     * All paints are created in prepareDraw, so onDraw depends on onSizeChanged having run first.
     */
    private Paint mPaintText;
    private Paint mPaintBtn;
    private Paint mPaintGrayCircle;
    private Paint mPaintBackground;
    private Paint mPaintHole;

    /**
     * mBtnRect is rebuilt on every draw and read by isValidClick. mHoleRect is a private copy
     * filled by setHoleRect.
     */
    private RectF mBtnRect;
    private RectF mHoleRect;

    private ICloseListener mICloseListener;

    public TutorialPairViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        removeAllViews();
        // With a null root the inflated view is not attached, so the overlay keeps no children and
        // paints everything itself.
        inflate(context, R.layout.view_tutorial, null);

        // Setting a background, even a fully transparent one, makes this ViewGroup draw itself, so
        // onDraw is called.
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * 提示按钮
     */
    private boolean isValidClick(float x, float y) {
        // Before the first draw there is no button, so every touch is ignored. The bounds are
        // strict, so a touch exactly on an edge does not count.
        if (null == mBtnRect) return false;
        return mBtnRect.left < x && x < mBtnRect.right && mBtnRect.top < y && y < mBtnRect.bottom;
    }

    private void prepareDraw() {
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(0xFFFFFCF5);
        mPaintText.setTextAlign(Paint.Align.LEFT);
        mPaintText.setTextSize(dip2px(17));

        // 背景
        mPaintBackground = new Paint();
        mPaintBackground.setColor(0xB2000000);
        // XOR means each later shape cuts into this dim layer instead of covering it.
        mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        // 遮罩
        mPaintHole = new Paint();
        mPaintHole.setAntiAlias(true);
        mPaintHole.setColor(0xFFFFFFFF);
        mPaintHole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        // 按钮框
        mPaintBtn = new Paint();
        mPaintBtn.setAntiAlias(true);
        mPaintBtn.setColor(0xFFFFFFFF);
        mPaintBtn.setStyle(Paint.Style.STROKE);
        mPaintBtn.setStrokeWidth(dip2px(1));

        // 灰色圆圈
        mPaintGrayCircle = new Paint();
        mPaintGrayCircle.setAntiAlias(true);
        mPaintGrayCircle.setColor(0XFFFFFFFF);
        // Alpha 25 of 255 makes the outer ring only about 10% opaque.
        mPaintGrayCircle.setAlpha(25);
        mPaintGrayCircle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    /**
     * Rounds to the nearest pixel: 17dp at density 2.625 gives 44.625 + 0.5, truncated to 45.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shapes are drawn into an offscreen layer so that XOR combines them with each other,
        // not with the window content underneath.
        int sc = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);

        canvas.drawRect(0, 0, mWidth, mHeight, mPaintBackground);
        canvas.save();

        // 计算两个灰色圈的大小和中心位置
        int grayCircleWidth = dip2px(72);//上部圆圈直径
        int grayCircleHeight = dip2px(72);//上部圆圈直径
        // At density 2 the inner circle is 144px and the outer ring 24 + 144 = 192px, both centred
        // vertically on the hole.
        int biggerCircleWidth = dip2px(12) * 2 + grayCircleWidth;//下部圆圈直径
        int biggerCircleHeight = dip2px(12) * 2 + grayCircleHeight;//下部圆圈直径
        //待提示框标记直径
        float holeWidth = mHoleRect.right - mHoleRect.left;
        float holeHeight = mHoleRect.bottom - mHoleRect.top;
        //圆圈水平偏移
        float offsetX = (biggerCircleWidth - holeWidth) / 2 - dip2px(28);
        //灰色圆圈(下部)
        canvas.drawOval(new RectF(mHoleRect.left - (biggerCircleWidth - holeWidth) / 2 - offsetX,
                mHoleRect.top - (biggerCircleHeight - holeHeight) / 2,
                (mHoleRect.left - (biggerCircleWidth - holeWidth) / 2 - offsetX) + biggerCircleWidth,
                (mHoleRect.top - (biggerCircleHeight - holeHeight) / 2) + biggerCircleHeight),
                mPaintGrayCircle);
        //遮罩(上部)
        canvas.drawOval(new RectF(mHoleRect.left - (grayCircleWidth - holeWidth) / 2 - offsetX,
                mHoleRect.top - (grayCircleHeight - holeHeight) / 2,
                (mHoleRect.left - (grayCircleWidth - holeWidth) / 2 - offsetX) + grayCircleWidth,
                (mHoleRect.top - (grayCircleHeight - holeHeight) / 2) + grayCircleHeight),
                mPaintHole);
        // 画字1
        mPaintText.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        float top = fm.top;
        float bottom = fm.bottom;
        float height = bottom - top;
        //待提示框组件 到文案的距离
        float offsetY = dip2px(20);
        // The text starts 20dp below the bottom edge of the inner circle.
        float textTop = mHoleRect.top - (grayCircleHeight - holeHeight) / 2 + grayCircleHeight + offsetY;
        TextPaint textPaint = new TextPaint();
        textPaint.setARGB(0xFF00, 0x00, 0x00, 0x00);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFCF5);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(dip2px(17));
        int width = dip2px(260);
        // The string wraps at 260dp width with normal spacing, and the layout height decides where
        // the button goes.
        StaticLayout layout = new StaticLayout(ApplicationContext.getContext().getString(R.string.common_tutorial_pair_novice_guide_new),
                textPaint,width , Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        //提示文案
        canvas.save();
        // If the hole is on the left half of the screen, the text block sits at x = 240dp.
        // Otherwise its x is measured back from the view's right edge, also allowing for offsetX.
        canvas.translate(this.mHoleRect.left < ScreenUtils.getScreenWidth(getContext()) / 2 ?
                        width - dip2px(20)
                        : (getWidth() - dip2px(20) - offsetX),
                textTop);//上距离
        layout.draw(canvas);
        canvas.restore();
        // 更新位置，按钮在文案下方
        textTop += layout.getHeight() + dip2px(20);
        // The button follows the same side rule as the text. On the right side, its 120dp width is
        // subtracted so it ends 20dp plus offsetX before the right edge.
        float textLeft = this.mHoleRect.left < ScreenUtils.getScreenWidth(getContext()) / 2 ?
                mHoleRect.left + dip2px(20)
                : (getWidth() - dip2px(120) - offsetX - dip2px(20));
        mBtnRect = new RectF(textLeft, textTop, textLeft + dip2px(120), textTop + dip2px(44));
        //产生圆角属性
        canvas.drawRoundRect(mBtnRect, dip2px(24), dip2px(24), mPaintBtn);
        // 画按钮字
        textTop = mBtnRect.centerY() + height / 2 - bottom;
        mPaintText.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getResources().getString(R.string.string_comfirm), mBtnRect.centerX(), textTop, mPaintText);
        // Pops the extra save calls as well and composites the layer back onto the screen.
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints are rebuilt only when the width actually changes, then a redraw is forced.
        if (mWidth != w) {
            mWidth = w;
            mHeight = h;
            prepareDraw();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && isValidClick(event.getX(), event.getY())) {
            // Clearing the preference means callers that check it will not show this tutorial
            // again.
            SharedPreferencesUtils.setIsShowPairTutorial(false);
            setVisibility(GONE);
            if (mICloseListener != null) {
                mICloseListener.close();
            }
        }
        // Every touch is consumed, so views below the overlay get nothing while it is visible.
        return true;
    }

    public void setCloseListener(ICloseListener listener) {
        mICloseListener = listener;
    }

    /**
     * Copies the values into the view's own RectF, reusing it on later calls, so later changes to
     * the caller's rect do not move the spotlight.
     */
    public void setHoleRect(RectF holeRect) {
        if (mHoleRect == null) {
            mHoleRect = new RectF();
        }
        mHoleRect.set(holeRect);
    }

    public interface ICloseListener {
        void close();
    }
}
