/*
 * A single-child container that centres its child and, while showBorder is on, draws a gradient
 * ring over it, shaped as a rounded rectangle or a circle. onSizeChanged builds the ring path and
 * gradient shader from the new size. dispatchDraw paints the ring after the children and, when
 * animation is on, rotates the shader one step per frame and schedules the next frame.
 * startAnimation and stopAnimation set both flags together. Measuring adds twice borderWidth
 * around the child so the ring has room.
 */
package com.dorvinia.squeak.common.base.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewGroup
import com.dorvinia.squeak.base.base.utils.dpFloat
import com.dorvinia.squeak.common.R

/**
 * 自定义矩形渐变边框
 */
@SuppressLint("Recycle")
class GradientCornerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) :
    ViewGroup(context, attrs, def) {


    private val rect = RectF()

    private var outRadius = 20.dpFloat

    private var innerRadius = 18.dpFloat

    /**
     * Current gradient rotation in degrees, kept in the range 0 to under 360.
     */
    private var degree = 0f

    private var borderWidth = 2.dpFloat

    /**
     * 外围路径
     */
    private val outPath = Path()

    private val animMatrix = Matrix()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var isCircle = false

    /**
     * 是否播放边框流光动画
     */
    private var playAnimation = false

    /**
     * 显示边框
     */
    var showBorder: Boolean = false
        set(value) {
            field = value
            // Hiding the border resets the rotation, so the next show starts from 0 degrees.
            if (!value)
                degree = 0f
            invalidate()
        }

    init {
        paint.style = Paint.Style.FILL
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientCornerRectLayout)
        // toInt() truncates the default before the lookup, so a default of 5.25 px becomes 5 when
        // no attribute is given.
        outRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientCornerRectLayout_outRadius, outRadius.toInt()).toFloat()
        innerRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientCornerRectLayout_innerRadius, innerRadius.toInt()).toFloat()
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.GradientCornerRectLayout_borderWidth, borderWidth.toInt()).toFloat()
        isCircle = typedArray.getBoolean(R.styleable.GradientCornerRectLayout_isCircle, isCircle)
        playAnimation = typedArray.getBoolean(R.styleable.GradientCornerRectLayout_playAnimation, playAnimation)
        typedArray.recycle()
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (showBorder) {
            canvas.drawPath(outPath, paint)
            if (playAnimation) {
                // 3 degrees per frame with a 30 ms delay gives 120 frames per turn, at least 3.6 s
                // per full rotation.
                degree += 3
                if (degree >= 360f)
                    degree = 0f
                animMatrix.setRotate(degree, rect.width() / 2, rect.height() / 2)
                // Relies on onSizeChanged having already set paint.shader.
                paint.shader.setLocalMatrix(animMatrix)
                // Keeps redrawing while both flags stay on; clearing either one means no further
                // frame is scheduled.
                postInvalidateDelayed(30)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only children inflated from XML are checked here.
        if (childCount > 1)
            throw RuntimeException("GradientCornerLayout can host only one direct child")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount == 1) {
            val child = getChildAt(0)
            // Centres the child with equal margins; for example a 100 px parent and a 90 px child
            // gives childLeft 5.
            val childLeft = 1f * measuredWidth / 2 - 1f * child.measuredWidth / 2
            val childTop = 1f * measuredHeight / 2 - 1f * child.measuredHeight / 2
            child.layout(childLeft.toInt(), childTop.toInt(), childLeft.toInt() + child.measuredWidth, childTop.toInt() + child.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 1) {
            // The parent's specs are passed on unchanged, so the child may measure up to the full
            // available size.
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            var width = widthSize
            var height = heightSize
            val child = getChildAt(0)
            if (widthSpecMode != MeasureSpec.EXACTLY)
                // Uses the larger of the left/right and start/end padding sums, plus the child
                // width capped at the spec size, plus both border widths; padding 0, child 80 and
                // border 2 give 84.
                width = ((paddingLeft + paddingRight).coerceAtLeast(paddingStart + paddingEnd) +
                        child.measuredWidth.coerceAtMost(widthSize) + 2 * borderWidth).toInt()
            if (heightSpecMode != MeasureSpec.EXACTLY)
                height = (paddingTop + paddingBottom + child.measuredHeight.coerceAtMost(heightSize) + 2 * borderWidth).toInt()
            setMeasuredDimension(width, height)
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // rect starts as the full view bounds; the gradient below runs from the bottom-left to the
        // top-right corner.
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        //获取前两端渐变色数组
        paint.shader = LinearGradient(rect.left, rect.bottom, rect.right, rect.top, intArrayOf(Color.parseColor("#00A6FF"), Color.parseColor("#4BC2C2"), Color.parseColor("#18D19B"), Color.parseColor("#AFE646")), floatArrayOf(0f, 0.25f, 0.75f, 1f), Shader.TileMode.CLAMP)
        // Half the shorter side, so the circle fits; 100 by 60 gives a radius of 30.
        val f = rect.width().coerceAtMost(rect.height()) / 2
        val tempPath = Path()
        // 尺寸多次变化时不叠加旧的路径
        outPath.reset()
        if (isCircle) {
            outPath.addCircle(rect.width() / 2, rect.height() / 2, f, Path.Direction.CCW)
            tempPath.addCircle(rect.width() / 2, rect.height() / 2, f - borderWidth, Path.Direction.CCW)
        } else {
            outPath.addRoundRect(rect, outRadius, outRadius, Path.Direction.CCW)
            // From here on, rect holds the inner bounds, and dispatchDraw uses these for its
            // rotation pivot.
            rect.inset(borderWidth, borderWidth)
            tempPath.addRoundRect(rect, innerRadius, innerRadius, Path.Direction.CCW)
        }
        // Subtracting the inner shape leaves only the ring, which the FILL paint covers.
        outPath.op(tempPath, Path.Op.DIFFERENCE)
    }

    /**
     * Restarts the rotation from 0 and turns on both the border and the animation.
     */
    fun startAnimation() {
        playAnimation = true
        showBorder = true
        degree = 0f
        invalidate()
    }

    /**
     * Hides the border as well; a frame that is already pending just redraws without it.
     */
    fun stopAnimation() {
        playAnimation = false
        showBorder = false
        degree = 0f
        invalidate()
    }

}
