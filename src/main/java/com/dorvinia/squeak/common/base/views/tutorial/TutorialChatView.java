/*
 * Draws a full-screen tutorial overlay: a dimmed layer with a rounded hole over a caller-supplied
 * region, an icon and wrapped caption next to it, and an outlined button reading the got-it
 * string. onSizeChanged stores the size and builds the paints, setHoleRect supplies the hole, and
 * each onDraw lays everything out relative to the hole and records the button bounds. A tap
 * released inside those bounds saves a preference so the chat-list tutorial is not shown again,
 * hides the view and calls the close listener.
 */
package com.dorvinia.squeak.common.base.views.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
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

public class TutorialChatView extends RelativeLayout{
    
    private int mWidth;
    private int mHeight;
    /**
     * Null until the first onDraw; then holds the button bounds that isValidClick tests against.
     */
    private RectF mBtnRect;
    private RectF mHoleRect;
    private Context mContext;
    private Paint mPaintText;
    private Paint mPaintBackground;
    private Paint mPaintHole;
    private Paint mPaintBtn;
    private ICloseListener mICloseListener;
    
    public TutorialChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.view_tutorial, null);
        // Giving the layout any background, even a fully transparent one, lets its onDraw run.
        setBackgroundColor(Color.parseColor("#00000000"));
    }
    
    private boolean isValidClick(float x, float y) {
        if (mBtnRect == null) {
            return false;
        }

        // Comparisons are strict, so a touch exactly on an edge does not count as a click.
        return mBtnRect.left < x && x < mBtnRect.right
                && mBtnRect.top < y && y < mBtnRect.bottom;
    }
    
    private void prepareDraw(){
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(0xFFFFFCF5);
        mPaintText.setTextAlign(Paint.Align.LEFT);
        mPaintText.setTextSize(dip2px(17.f));

        mPaintBackground = new Paint();
        mPaintBackground.setColor(0xB2000000);
        // XOR on both the background and hole paints lets the hole combine with the dimmed layer
        // inside the saved layer.
        mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        mPaintHole = new Paint();
        mPaintHole.setAntiAlias(true);
        mPaintHole.setColor(0xFFFFFFFF);
        mPaintHole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        mPaintBtn = new Paint();
        mPaintBtn.setAntiAlias(true);
        mPaintBtn.setColor(0xFFFFFFFF);
        mPaintBtn.setStyle(Paint.Style.STROKE);
        mPaintBtn.setStrokeWidth(dip2px(1.f));
    }

    public int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 17 dp at density 1.5 gives 25.5 + 0.5 = 26 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer keeps the XOR blending between the overlay's own shapes;
        // restoreToCount at the end merges the layer onto the view.
        int layer = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        //灰色背景
        canvas.drawRect(0, 0, mWidth, mHeight, mPaintBackground);
        //挖掉中间的镂空圆角矩形
        canvas.drawRoundRect(mHoleRect, dip2px(12.f), dip2px(12.f), mPaintHole);
        //画"这是好友列表"的图标
        float picLeft = mHoleRect.left - dip2px(57.f);
        float picTop = mHoleRect.top + dip2px(4.f);
        Drawable drawableTutorial = getResources().getDrawable(R.drawable.ic_tutorial);
        Bitmap bitmapTutorial = ((BitmapDrawable) drawableTutorial).getBitmap();
        canvas.drawBitmap(bitmapTutorial, picLeft, picTop, null);
        //画"这是好友列表"文本
        mPaintText.setTextAlign(Paint.Align.LEFT);
        float textLeft = picLeft;
        float textTop = mHoleRect.bottom + dip2px(42.f);
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
        float offsetTop = fontMetrics.ascent;
        float offsetBottom = fontMetrics.descent;
        float fontHeight = fontMetrics.top;
        // fontHeight becomes the full line height from top to bottom, used later to centre the
        // button label.
        fontHeight = fontMetrics.bottom - fontHeight;
        TextPaint tp = new TextPaint();
        tp.setARGB(0xFF00, 0x00, 0x00, 0x00);
        tp.setAntiAlias(true);
        tp.setColor(0xFFFFFCF5);
        tp.setTextAlign(Paint.Align.LEFT);
        tp.setTextSize(dip2px(17.f));
        // The caption wraps within the width from the icon's left edge to the screen's right edge,
        // e.g. 1080 - 100 = 980 px.
        int rtW = (int) (ScreenUtils.getScreenWidth(getContext()) - picLeft);
        StaticLayout sl = new StaticLayout(ApplicationContext.getContext().getString(R.string.common_tutorial_chat_view_here_is_list_of_friends), tp, rtW, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, true);
        canvas.save();
        //初始的左上角位置
        canvas.translate(textLeft, textTop);
        sl.draw(canvas);
        //输出文字
        canvas.restore();
        //画白色边框的按钮
        float btnLeft = textLeft;
        // The button sits 10 dp below the laid-out caption, so its position follows how many lines
        // the text wraps to.
        float btnTop = textTop + sl.getHeight() + dip2px(10.f);
        float btnRight = btnLeft + dip2px(99);
        float btnBottom = btnTop + dip2px(48);
        mBtnRect = new RectF(btnLeft, btnTop, btnRight, btnBottom);
        // A corner radius of half the 48 dp height makes the button a pill shape.
        canvas.drawRoundRect(mBtnRect, dip2px(24), dip2px(24), mPaintBtn);
        //输出按钮文字
        float x = mBtnRect.centerX();
        // Shifts the baseline so the text box is centred: with top -40 and bottom 10, fontHeight
        // is 50 and the offset is 25 - 10 = 15 px below centre.
        float y = mBtnRect.centerY() + (fontHeight / 2 - fontMetrics.bottom);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(ApplicationContext.getContext().getString(R.string.common_tutorial_chat_view_got_it), x, y, mPaintText);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints are rebuilt and the view redrawn only when the width differs from the stored one.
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
            if (isValidClick(event.getX(), event.getY())) {
                SharedPreferencesUtils.setIsShowChatListTutorial(false);
                setVisibility(GONE);
                if(mICloseListener != null){
                    mICloseListener.close();
                }
            }
        }
        // Returning true for every event consumes all touches, so views underneath receive none
        // while the overlay is shown.
        return true;
    }

    public void setCloseListener(ICloseListener iCloseListener) {
        this.mICloseListener = iCloseListener;
    }

    public interface ICloseListener{
        void close();
    }

    /**
     * Copies the values into the view's own RectF; onDraw reads mHoleRect without a null check, so
     * this must be called before the first draw.
     */
    public void setHoleRect(RectF hole) {
        if(mHoleRect == null){
            mHoleRect = new RectF();
        }
        mHoleRect.set(hole);
    }
}
