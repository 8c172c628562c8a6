/*
 * Draws a full-screen translucent overlay with a rectangular cut-out at the target rectangle, a
 * hand image and wrapped guide text below it, and an outlined button below the text, and closes
 * when that button is tapped. onSizeChanged stores the size and builds the paints. onDraw lays
 * everything out from mHoleRect's left and bottom edges and records the button rectangle, which
 * onTouchEvent hit-tests. setHoleRect must be called before the first draw, because onDraw reads
 * mHoleRect without a null check. Closing clears the pair-tutorial preference flag, hides the view
 * and calls the listener.
 */
package com.dorvinia.squeak.common.base.views.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class TutorialPairView extends RelativeLayout {

    /**
     * The cut-out is drawn exactly at this rectangle, and its left and bottom edges anchor the
     * image, text and button.
     */
    private RectF mHoleRect;
    /**
     * Written by onDraw and read by isValidClick. It is null before the first draw, so earlier
     * taps are ignored.
     */
    private RectF mBtnRect;

    private Paint mPaintBackground;
    private Paint mPaintText;
    private Paint mPaintHole;
    private Paint mPaintBtn;

    private int mWidth;
    private int mHeight;
    private Context mContext;

    private ICloseListener mICloseListener;

    public TutorialPairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.view_tutorial, null);
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Uses open intervals on both axes, so pixels on the button's edge miss.
     */
    private boolean isValidClick(float x, float y) {
        if (mBtnRect == null) {
            return false;
        }
        return mBtnRect.left < x && x < mBtnRect.right && mBtnRect.top < y && y < mBtnRect.bottom;
    }

    /**
     * Runs only from onSizeChanged. The backdrop and hole paints use XOR, which combines with the
     * layer opened in onDraw instead of painting over it.
     */
    private void prepareDraw() {
        //帮助新用户的文字
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(0xFFFFFCF5);
        mPaintText.setTextAlign(Paint.Align.LEFT);
        mPaintText.setTextSize(dip2px(17));

        //背景
        mPaintBackground = new Paint();
        mPaintBackground.setColor(0xB2000000);
        mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        //镂空高亮区域
        mPaintHole = new Paint();
        mPaintHole.setAntiAlias(true);
        mPaintHole.setColor(0xFFFFFFFF);
        mPaintHole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        //白色按钮
        mPaintBtn = new Paint();
        mPaintBtn.setAntiAlias(true);
        mPaintBtn.setColor(0xFFFFFFFF);
        mPaintBtn.setStyle(Paint.Style.STROKE);
        mPaintBtn.setStrokeWidth(dip2px(1));
    }

    /**
     * For example, 24 dp at density 1.5 gives 36 + 0.5 = 36.5, which truncates to 36 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer limits the XOR cut-out to this view's own backdrop, leaving the
        // content behind the view untouched.
        int saved = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);

        //全黑的背景，透明度是70%
        canvas.drawRect(0, 0, mWidth, mHeight, mPaintBackground);

        //镂空高亮区域
        canvas.drawRoundRect(mHoleRect, dip2px(0), dip2px(0), mPaintHole);

        //绘制小手
        int drawableId = R.drawable.ic_tutorial;
        // The resource must resolve to a BitmapDrawable for the cast below. Its bitmap is drawn at
        // native pixel size with its top-left corner 16 dp right of and 16 dp below the cut-out's
        // bottom-left corner.
        Drawable drawable = getResources().getDrawable(drawableId);
        float hintOriginX = mHoleRect.left + dip2px(16);
        float hintOriginY = mHoleRect.bottom + dip2px(16);
        canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), hintOriginX, hintOriginY, null);

        //绘制引导文字，字体白色，17号
        mPaintText.setTextAlign(Paint.Align.LEFT);
        // The text column starts 73 dp right of the cut-out's left edge, further in than the
        // image's 16 dp.
        float paddingLeft = mHoleRect.left + dip2px(73);
        float originY = mHoleRect.bottom;
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
        float topText = fontMetrics.ascent;
        float middle = fontMetrics.descent;
        float bottom = fontMetrics.bottom;
        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        String content = ApplicationContext.getContext().getString(R.string.common_tutorial_pair_view_click_on_switch_to_find_different_types_of_friends);
        TextPaint textPaint = new TextPaint();
        textPaint.setARGB(0xFF00, 0x00, 0x00, 0x00);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFCF5);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dip2px(17));
        // The text wraps to whatever screen width remains right of the column. For example, a 1080
        // px screen with paddingLeft 300 gives 780 px.
        int textWidth = (int) (ScreenUtils.getScreenWidth(getContext()) - paddingLeft);

        //文字排版
        StaticLayout staticLayout = new StaticLayout(content, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        // The text's top lines up with the image's top, 16 dp below the cut-out.
        canvas.translate(paddingLeft, mHoleRect.bottom + dip2px(16));

        staticLayout.draw(canvas);
        canvas.restore();

        //绘制按钮
        float btnWidth = dip2px(99);
        float btnHeight = dip2px(48);
        float cornorRadius = dip2px(24);
        float left = paddingLeft;
        // The button's top is 55 dp below the cut-out plus the text height, which is 39 dp below
        // the text's bottom, so the button moves down as the text wraps to more lines.
        float top = mHoleRect.bottom + dip2px(55) + staticLayout.getHeight();
        mBtnRect = new RectF(left, top, left + btnWidth, top + btnHeight);
        canvas.drawRoundRect(mBtnRect, cornorRadius, cornorRadius, mPaintBtn);

        //绘制按钮文字
        float dy = fontHeight / 2 - bottom;
        float y = mBtnRect.centerY() + dy;
        mPaintText.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(ApplicationContext.getContext().getString(R.string.common_tutorial_pair_view_got_it), mBtnRect.centerX(), y, mPaintText);

        canvas.restoreToCount(saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change stores the size, rebuilds the paints and redraws; a height-only
        // change keeps the old mHeight.
        if (mWidth != w) {
            mWidth = w;
            mHeight = h;
            prepareDraw();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (isValidClick(x, y)) {
                SharedPreferencesUtils.setIsShowPairTutorial(false);
                setVisibility(GONE);
                if (mICloseListener != null) {
                    mICloseListener.close();
                }
            }
        }
        // Every touch is consumed, so nothing under the overlay receives input while it is shown.
        return true;
    }

    public void setCloseListener(ICloseListener iCloseListener) {
        this.mICloseListener = iCloseListener;
    }

    public interface ICloseListener {
        void close();
    }

    /**
     * Copies into a reused instance, so the caller's RectF can change afterwards without moving
     * the cut-out. This method does not redraw the view.
     */
    public void setHoleRect(RectF holeRect) {
        if (mHoleRect == null) {
            mHoleRect = new RectF();
        }
        mHoleRect.set(holeRect);
    }
}
