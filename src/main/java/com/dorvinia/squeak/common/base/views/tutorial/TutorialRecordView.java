/*
 * Draws a full-screen tutorial overlay. It dims the screen, cuts a rounded-rectangle spotlight
 * exactly over a caller-given rectangle, and shows an icon, two fixed lines of text and a button
 * placed relative to that rectangle. onSizeChanged creates the paints via prepareDraw, and onDraw
 * draws and records mBtnRect for onTouchEvent. setHoleRect must run before the first draw. A tap
 * released inside the button clears the record-tutorial preference, hides the view and calls the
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
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

public class TutorialRecordView extends RelativeLayout {

    /**
     * Used by dip2px for the display density.
     */
    private Context mContext;

    /**
     * Layer size, updated only when the width changes.
     */
    private int mWidth;
    private int mHeight;

    private Paint mPaintText;
    private Paint mPaintBackground;
    private Paint mPaintHole;
    private Paint mPaintBtn;

    /**
     * mBtnRect is rebuilt on every draw and checked by isValidClick. mHoleRect is a copy filled by
     * setHoleRect.
     */
    private RectF mBtnRect;
    private RectF mHoleRect;

    private ICloseListener mICloseListener;

    public TutorialRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        inflate(context, R.layout.view_tutorial, null);

        // A transparent background still makes the layout draw itself, so onDraw runs.
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    //提示按钮判断方法
    private boolean isValidClick(float x, float y) {
        // Returns false until the first draw has set the button. Touches exactly on an edge do not
        // count.
        if (null == mBtnRect) return false;
        return mBtnRect.left < x && x < mBtnRect.right && mBtnRect.top < y && y < mBtnRect.bottom;
    }

    private void prepareDraw() {
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(0xFFFFFCF5);
        mPaintText.setTextAlign(Paint.Align.LEFT);
        mPaintText.setTextSize(dip2px(17));

        // 背景最底层黑色半透明框
        mPaintBackground = new Paint();
        mPaintBackground.setColor(0xB2000000);
        // XOR lets the spotlight drawn later cut through this dim layer.
        mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        // 遮罩区域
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
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer makes the XOR shapes combine with each other only.
        int sc = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        // 背景最外层
        canvas.drawRect(0, 0, mWidth, mHeight, mPaintBackground);
        // 遮罩
        canvas.drawRoundRect(mHoleRect, dip2px(12), dip2px(12), mPaintHole);
        //小提示位置
        float tutorialLeft = mHoleRect.left - dip2px(55);
        float tutorialTop = mHoleRect.top + dip2px(10);
        //提示图片
        canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.ic_tutorial)).getBitmap(), tutorialLeft, tutorialTop, null);
        // 2行字
        mPaintText.setTextAlign(Paint.Align.LEFT);
        float textLeft = tutorialLeft;
        // This is the first baseline, 42dp below the hole. The second line is one full font height
        // lower.
        float textTop = mHoleRect.bottom + dip2px(42);
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        float ascent = fm.ascent;
        float descent = fm.descent;
        float top = fm.top;
        float bottom = fm.bottom;
        float height = bottom - top;
        canvas.drawText(ApplicationContext.getContext().getString(R.string.common_tutorial_record_view_recording_different_types_of_sound), textLeft, textTop, mPaintText);
        textTop += height;
        canvas.drawText(ApplicationContext.getContext().getString(R.string.common_tutorial_record_view_voice_finds_interesting_friends), textLeft, textTop, mPaintText);
        // 画button
        textTop += height + dip2px(2);

        mBtnRect = new RectF(textLeft, textTop, textLeft + dip2px(99), textTop + dip2px(48));
        canvas.drawRoundRect(mBtnRect, dip2px(24), dip2px(24), mPaintBtn);
        // 画字
        textTop = mBtnRect.centerY() + height / 2 - bottom;
        mPaintText.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(ApplicationContext.getContext().getString(R.string.common_tutorial_record_view_got_it), mBtnRect.centerX(), textTop, mPaintText);

        canvas.restoreToCount(sc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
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
            // Turning the preference off means callers that check it will not show this tutorial
            // again.
            SharedPreferencesUtils.setIsShowRecordTutorial(false);
            setVisibility(GONE);
            if (mICloseListener != null) {
                mICloseListener.close();
            }
        }
        // All touches are consumed, blocking the views underneath.
        return true;
    }

    public void setCloseListener(ICloseListener listener) {
        mICloseListener = listener;
    }

    /**
     * Copies into a reused private RectF, so changes to the caller's rect afterward have no
     * effect.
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
