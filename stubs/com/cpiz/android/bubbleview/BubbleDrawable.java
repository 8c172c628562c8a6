// Stand-in for BubbleView (com.cpiz.android.bubbleview), which no registry serves: the members the app calls.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorvinia.squeak.R;

/** The bubble shape of one view: a rounded body and a triangular arrow on one side. */
class BubbleDrawable extends Drawable {
    private final View owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int basePaddingLeft;
    private final int basePaddingTop;
    private final int basePaddingRight;
    private final int basePaddingBottom;
    BubbleStyle.ArrowDirection direction = BubbleStyle.ArrowDirection.None;
    int arrowToId;
    View arrowToView;
    float cornerRadius = Utils.dp2px(4);
    float arrowHeight = Utils.dp2px(6);
    float arrowWidth = Utils.dp2px(10);

    BubbleDrawable(View owner, Context context, AttributeSet attrs) {
        this.owner = owner;
        paint.setColor(0xCC000000);
        basePaddingLeft = owner.getPaddingLeft();
        basePaddingTop = owner.getPaddingTop();
        basePaddingRight = owner.getPaddingRight();
        basePaddingBottom = owner.getPaddingBottom();
        if (attrs != null) {
            // Only the arrow direction, arrow target, fill colour, corner radius and arrow size
            // are read. The BubbleView library also styles a border, which this stub neither reads
            // nor draws.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleStyle);
            direction = BubbleStyle.ArrowDirection.valueOf(ta.getInt(R.styleable.BubbleStyle_bb_arrowDirection, 0));
            arrowToId = ta.getResourceId(R.styleable.BubbleStyle_bb_arrowTo, 0);
            paint.setColor(ta.getColor(R.styleable.BubbleStyle_bb_fillColor, paint.getColor()));
            cornerRadius = ta.getDimension(R.styleable.BubbleStyle_bb_cornerRadius, cornerRadius);
            arrowHeight = ta.getDimension(R.styleable.BubbleStyle_bb_arrowHeight, arrowHeight);
            arrowWidth = ta.getDimension(R.styleable.BubbleStyle_bb_arrowWidth, arrowWidth);
            ta.recycle();
        }
    }

    void setFillColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Direction the arrow is drawn in: Auto and arrow-to targets resolve to a side of the body. */
    BubbleStyle.ArrowDirection resolvedDirection() {
        View target = target();
        if (direction != BubbleStyle.ArrowDirection.Auto || target == null) {
            return direction == BubbleStyle.ArrowDirection.Auto ? BubbleStyle.ArrowDirection.None : direction;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        owner.getLocationInWindow(mine);
        target.getLocationInWindow(theirs);
        if (theirs[1] + target.getHeight() <= mine[1]) return BubbleStyle.ArrowDirection.Up;
        if (theirs[1] >= mine[1] + owner.getHeight()) return BubbleStyle.ArrowDirection.Down;
        return theirs[0] < mine[0] ? BubbleStyle.ArrowDirection.Left : BubbleStyle.ArrowDirection.Right;
    }

    private View target() {
        if (arrowToView != null) {
            return arrowToView;
        }
        if (arrowToId != 0 && owner.getParent() instanceof View) {
            return ((View) owner.getParent()).findViewById(arrowToId);
        }
        return null;
    }

    /** Padding of the owner: its own padding plus room for the arrow. */
    void applyPadding() {
        int a = (int) arrowHeight;
        BubbleStyle.ArrowDirection d = resolvedDirection();
        owner.setPadding(basePaddingLeft + (d == BubbleStyle.ArrowDirection.Left ? a : 0),
                basePaddingTop + (d == BubbleStyle.ArrowDirection.Up ? a : 0),
                basePaddingRight + (d == BubbleStyle.ArrowDirection.Right ? a : 0),
                basePaddingBottom + (d == BubbleStyle.ArrowDirection.Down ? a : 0));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        BubbleStyle.ArrowDirection d = resolvedDirection();
        RectF body = new RectF(b);
        if (d == BubbleStyle.ArrowDirection.Left) body.left += arrowHeight;
        if (d == BubbleStyle.ArrowDirection.Up) body.top += arrowHeight;
        if (d == BubbleStyle.ArrowDirection.Right) body.right -= arrowHeight;
        if (d == BubbleStyle.ArrowDirection.Down) body.bottom -= arrowHeight;
        Path path = new Path();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        float[] tip = arrowCenter(body, d);
        float half = arrowWidth / 2;
        Path arrow = new Path();
        switch (d) {
            case Left:
                arrow.moveTo(body.left, tip[1] - half);
                arrow.lineTo(b.left, tip[1]);
                arrow.lineTo(body.left, tip[1] + half);
                break;
            case Right:
                arrow.moveTo(body.right, tip[1] - half);
                arrow.lineTo(b.right, tip[1]);
                arrow.lineTo(body.right, tip[1] + half);
                break;
            case Up:
                arrow.moveTo(tip[0] - half, body.top);
                arrow.lineTo(tip[0], b.top);
                arrow.lineTo(tip[0] + half, body.top);
                break;
            case Down:
                arrow.moveTo(tip[0] - half, body.bottom);
                arrow.lineTo(tip[0], b.bottom);
                arrow.lineTo(tip[0] + half, body.bottom);
                break;
            default:
                break;
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, paint);
    }

    /** The arrow sits opposite the target's centre when there is a target, else in the middle. */
    private float[] arrowCenter(RectF body, BubbleStyle.ArrowDirection d) {
        float x = body.centerX();
        float y = body.centerY();
        View target = target();
        if (target != null) {
            int[] mine = new int[2];
            int[] theirs = new int[2];
            owner.getLocationInWindow(mine);
            target.getLocationInWindow(theirs);
            float min = cornerRadius + arrowWidth / 2;
            x = clamp(theirs[0] + target.getWidth() / 2f - mine[0], body.left + min, body.right - min);
            y = clamp(theirs[1] + target.getHeight() / 2f - mine[1], body.top + min, body.bottom - min);
        }
        return new float[]{x, y};
    }

    private static float clamp(float v, float lo, float hi) {
        return hi < lo ? (lo + hi) / 2 : Math.max(lo, Math.min(hi, v));
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
