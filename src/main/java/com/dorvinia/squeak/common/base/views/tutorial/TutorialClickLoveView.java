/*
 * Draws a full-screen translucent overlay with an oval spotlight around a target rectangle, a
 * faint ring around the spotlight, wrapped guide text above it and an outlined confirm button, and
 * closes when that button is tapped. setHoleRect must be called before the first draw, because
 * onDraw reads mHoleRect without a null check. onSizeChanged stores the size and builds the
 * paints. onDraw paints everything and records the button rectangle, which onTouchEvent then
 * hit-tests. Closing clears the click-love tutorial flag in shared preferences, hides the view and
 * calls the close listener.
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

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

public class TutorialClickLoveView extends RelativeLayout {

    /**
     * Target area from setHoleRect. Only its centre and top matter, because the spotlight and ring
     * are redrawn at fixed dp sizes centred on it.
     */
    private RectF mHoleRect;
    /**
     * Rebuilt on every onDraw and null before the first one, so isValidClick ignores any tap that
     * comes before the view has drawn.
     */
    private RectF mBtnRect;

    private Paint mPaintBackground;
    private Paint mPaintText;
    private Paint mPaintHole;
    private Paint mPaintBtn;
    private Paint mPaintGrayCircle;

    /**
     * Zero until onSizeChanged runs. The saved layer and the backdrop are sized from these values.
     */
    private int mWidth;
    private int mHeight;
    private Context mContext;

    private ICloseListener mICloseListener;

    public TutorialClickLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        removeAllViews();
        inflate(context, R.layout.view_tutorial, null);
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Uses strict inequalities, so a touch exactly on a button edge does not count.
     */
    private boolean isValidClick(float x, float y) {
        if (mBtnRect == null) {
            return false;
        }
        return mBtnRect.left < x && x < mBtnRect.right && mBtnRect.top < y && y < mBtnRect.bottom;
    }

    /**
     * Called only from onSizeChanged, so the paints stay null until the view is first sized. The
     * backdrop, spotlight and ring use XOR, so each shape combines with what is already in the
     * layer instead of painting over it.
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

        //高亮区域外的灰色圈圈
        mPaintGrayCircle = new Paint();
        mPaintGrayCircle.setAntiAlias(true);
        mPaintGrayCircle.setColor(0xFFFFFFFF);
        mPaintGrayCircle.setAlpha(25);
        mPaintGrayCircle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 17 dp at density
     * 2.75 gives 46.75 + 0.5 = 47.25, which becomes 47 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer keeps the XOR shapes combining only with this view's backdrop, not
        // with what lies beneath it. restoreToCount at the end composites the layer back.
        int saved = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);

        //全黑的背景，透明度是70%
        canvas.drawRect(0, 0, mWidth, mHeight, mPaintBackground);

        //镂空高亮区域
        canvas.save();
        int realBtnWidth = dip2px(72);
        int realBtnHeight = dip2px(72);
        // The ring is the button size plus 12 dp on each side. At density 2 that is 144 px for the
        // spotlight and 48 + 144 = 192 px for the ring.
        int oriBorderWidth = dip2px(12) * 2 + realBtnWidth;
        int oriBorderHeight = dip2px(12) * 2 + realBtnHeight;
        float originalWidth = mHoleRect.right - mHoleRect.left;
        float originalHeight = mHoleRect.bottom - mHoleRect.top;
        // Half the size difference re-centres the ring on the target. A 100 px wide target with a
        // 192 px ring gives dx = 46, so the ring starts 46 px left of the target's left edge.
        float dx = (oriBorderWidth - originalWidth) / 2;
        float dy = (oriBorderHeight - originalHeight) / 2;
        //绘制灰色的圈圈
        float left = mHoleRect.left - dx;
        float top = mHoleRect.top - dy;
        RectF grayRect = new RectF(left, top, left + oriBorderWidth, top + oriBorderHeight);
        canvas.drawOval(grayRect, mPaintGrayCircle);

        //绘制高亮区域
        originalWidth = mHoleRect.right - mHoleRect.left;
        originalHeight = mHoleRect.bottom - mHoleRect.top;
        // Uses the same centring at button size. The resulting top is the spotlight's top edge,
        // and both the text and the button are placed from it.
        dx = (realBtnWidth - originalWidth) / 2;
        dy = (realBtnHeight - originalHeight) / 2;
        left = mHoleRect.left - dx;
        top = mHoleRect.top - dy;
        RectF holeRect = new RectF(left, top, left + realBtnWidth, top + realBtnHeight);
        canvas.drawOval(holeRect, mPaintHole);

        //绘制引导文字，字体白色，17号
        mPaintText.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
        float topText = fontMetrics.ascent;
        float middle = fontMetrics.descent;
        float baselineText = top;
        float bottom = fontMetrics.bottom;
        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        String content = ResUtil.getString(R.string.common_tutorial_click_love_guide_new);
        TextPaint textPaint = new TextPaint();
        textPaint.setARGB(0xFF00, 0x00, 0x00, 0x00);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFCF5);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dip2px(17));
        int textWidth = dip2px(320);

        //文字排版
        StaticLayout staticLayout = new StaticLayout(content, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        // Puts the bottom of the wrapped text 24 dp above the spotlight, however many lines the
        // text wraps to.
        float ty = baselineText - staticLayout.getHeight() - dip2px(24);
        // Centres the fixed 320 dp text column horizontally in the view.
        canvas.translate((float) ((mWidth - textWidth) / 2.0), ty);

        staticLayout.draw(canvas);
        canvas.restore();

        //绘制按钮
        float btnWidth = dip2px(120);
        float btnHeight = dip2px(44);
        float cornorRadius = dip2px(24);
        float paddingLeft = (float) ((mWidth - textWidth) / 2.0);
        // Puts the button on the side away from the target. A target starting in the left half of
        // the screen gets a button flush with the right edge of the text column; otherwise the
        // button sits at its left edge. The test uses the screen width, not mWidth.
        if (mHoleRect.left < ScreenUtils.getScreenWidth(getContext()) / 2) {
            left = mWidth - paddingLeft - btnWidth;
        } else {
            left = paddingLeft;
        }

        // The button's top lines up with the spotlight's top. Storing the rectangle here keeps the
        // touch hit test in step with the latest layout.
        mBtnRect = new RectF(left, top, left + btnWidth, top + btnHeight);
        canvas.drawRoundRect(mBtnRect, cornorRadius, cornorRadius, mPaintBtn);

        //绘制按钮文字
        float dy1 = fontHeight / 2 - bottom;
        float y = mBtnRect.centerY() + dy1;
        mPaintText.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getResources().getString(R.string.string_comfirm), mBtnRect.centerX(), y, mPaintText);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change stores the size, rebuilds the paints and redraws. A height-only
        // change leaves mHeight at its old value.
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
        // Only a release that lands inside the button closes the overlay.
        if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (isValidClick(x, y)) {
                SharedPreferencesUtils.setIsShowClickLoveTutorial(false);
                setVisibility(GONE);
                if (mICloseListener != null) {
                    mICloseListener.close();
                }
            }
        }
        // Consumes every touch, so views under the overlay get no input while it is shown.
        return true;
    }

    public void setCloseListener(ICloseListener iCloseListener) {
        this.mICloseListener = iCloseListener;
    }

    public interface ICloseListener {
        void close();
    }

    /**
     * Copies into a reused instance, so later edits to the caller's RectF do not move the
     * spotlight. There is no invalidate here, so a change made after the first draw appears only
     * on the next redraw.
     */
    public void setHoleRect(RectF holeRect) {
        if (mHoleRect == null) {
            mHoleRect = new RectF();
        }
        mHoleRect.set(holeRect);
    }
}
