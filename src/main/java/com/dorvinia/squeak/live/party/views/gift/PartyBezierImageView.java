/*
 * Draws a bitmap stretched to the view's laid-out size and clipped to a tab-like outline. The
 * outline has a rounded top-left corner and a straight edge to BezierStart. A cubic curve then
 * steps to BezierEnd, followed by a straight edge, a rounded top-right corner, and the bottom edge
 * along mEnd.y. onLayout records the size, setPosition supplies the outline points and derives the
 * curve's control points, and setBitmap triggers the draw.
 */
package com.dorvinia.squeak.live.party.views.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class PartyBezierImageView extends View {
    private Paint mPaint;

    private Bitmap mBitmap;
    private PointF mStart;
    private PointF mEnd;
    /**
     * Endpoints of the curved top segment; setPosition replaces them with the caller's objects
     * rather than copying values.
     */
    private PointF BezierStart;
    private PointF BezierEnd;
    private int mWidth;
    private int mHeight;

    /**
     * Owned by the view and overwritten in place by setPosition.
     */
    private PointF control1;
    private PointF control2;


    public PartyBezierImageView(Context context) {
        super(context);
    }

    public PartyBezierImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(4f);

        BezierStart = new PointF(0, 0);
        BezierEnd = new PointF(0, 0);
        control1 = new PointF(0, 0);
        control2 = new PointF(0, 0);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            return;
        }
        // Rescales to mWidth by mHeight on every draw; for example, a 200x100 bitmap in a 400x100
        // view gets scales 2 and 1.
        bitmap = setImgSize(bitmap, mWidth, mHeight);

        Path mPath = new Path();
        // 裁剪出带圆角和贝塞尔曲线边缘的图形形状
        mPath.moveTo(mStart.x, mStart.y + 40f);
        // The quad with its control at the mStart corner rounds it with a 40 px radius, running
        // from 40 below to 40 to the right.
        mPath.quadTo(mStart.x, mStart.y, mStart.x + 40f, mStart.y);

        mPath.lineTo(BezierStart.x, BezierStart.y);
        mPath.cubicTo(control1.x, control1.y, control2.x, control2.y, BezierEnd.x, BezierEnd.y);

        // The right part of the top edge stays at BezierEnd.y, so the top-right corner sits at the
        // curve's end height rather than at mStart.y.
        mPath.lineTo(mEnd.x - 40f, BezierEnd.y);
        mPath.quadTo(mEnd.x, BezierEnd.y, mEnd.x, BezierEnd.y + 40f);

        mPath.lineTo(mEnd.x, mEnd.y);
        mPath.lineTo(mStart.x, mEnd.y);
        mPath.close();

        // Clipping must come before drawBitmap, so only pixels inside the outline are painted.
        canvas.clipPath(mPath);
        canvas.drawBitmap(bitmap, 0f, 0f, mPaint);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the size is recorded here, because the view has no children to place.
        mWidth = right - left;
        mHeight = bottom - top;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public Bitmap setImgSize(Bitmap src, float newWidth, float newHeight) {
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();

        // 计算缩放比例
        float scaleWidth = newWidth / w;
        float scaleHeight = newHeight / h;

        // 矩阵缩放bitMap
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        return newbmp;
    }


    public void setPosition(PointF start, PointF end, PointF beziStart, PointF beziEnd) {
        mStart = start;
        mEnd = end;
        BezierStart = beziStart;
        BezierEnd = beziEnd;
        // 两个控制点取起止点的水平中点，纵坐标分别与起点、终点一致
        control1.x = (BezierEnd.x - BezierStart.x) / 2f + BezierStart.x;
        control1.y = BezierStart.y;
        control2.x = (BezierEnd.x - BezierStart.x) / 2f + BezierStart.x;
        control2.y = BezierEnd.y;
    }

}
