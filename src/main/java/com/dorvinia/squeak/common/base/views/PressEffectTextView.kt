/*
 * Draws a filled rounded rectangle or circle behind centered, clickable text, and changes its look
 * when the view is pressed or disabled. The constructor reads colors, shape and corner radii from
 * XML attributes. onDraw paints the shape with the shared fill paint before the text. setEnabled
 * and setPressed both route into one method, which either lowers the alpha or swaps in the
 * inactive shape and text colors.
 */
package com.dorvinia.squeak.common.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.dorvinia.squeak.common.R
import kotlin.math.min

class PressEffectTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        def: Int = 0
) : AppCompatTextView(context, attrs, def) {

    companion object {
        const val RECTANGLE = 0 //矩形
        const val CIRCLE = 1 //圆形
    }

    private val enablePressEffect = true

    private val mFillPaint = Paint().apply{
        this.isAntiAlias = true
        this.isFilterBitmap = true
        this.style = Paint.Style.FILL
    }

    /**
     * Eight values, an x and y radius for each of four corners, in the form Path.addRoundRect
     * takes them.
     */
    private var mCornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    private val mRoundPath = Path()

    /**
     * -0x1 is 0xFFFFFFFF, opaque white, and it also marks an inactive color as not set, so an
     * attribute set explicitly to white counts as unset.
     */
    private var inActiveTextColor = -0x1
    private var inActiveShapeColor = -0x1
    private var defaultShapeColor = -0x1
    private var defaultTextColor = -0x1
    private var shape = RECTANGLE


    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PressEffectTextView)
        defaultShapeColor = array.getColor(R.styleable.PressEffectTextView_shapeColor, Color.TRANSPARENT)
        // Captured before any press so it can be restored after the inactive text color has been
        // applied.
        defaultTextColor = currentTextColor
        mFillPaint.color = defaultShapeColor
        inActiveTextColor = array.getColor(R.styleable.PressEffectTextView_inActiveTextColor, inActiveTextColor)
        inActiveShapeColor = array.getColor(R.styleable.PressEffectTextView_inActiveShapeColor, inActiveShapeColor)

        shape = array.getInt(R.styleable.PressEffectTextView_shapeType, shape)

        when {
            shape == RECTANGLE -> {
                val tl = array.getDimensionPixelOffset(R.styleable.PressEffectTextView_topLeftRadius, 0).toFloat()
                val tr = array.getDimensionPixelOffset(R.styleable.PressEffectTextView_topRightRadius, 0).toFloat()
                val bl = array.getDimensionPixelOffset(R.styleable.PressEffectTextView_bottomLeftRadius, 0).toFloat()
                val br = array.getDimensionPixelOffset(R.styleable.PressEffectTextView_bottomRightRadius, 0).toFloat()
                val radius = array.getDimensionPixelOffset(R.styleable.PressEffectTextView_shapeRadius, 0).toFloat()
                // A uniform shapeRadius above zero overrides the per-corner values; for example,
                // shapeRadius 8px gives eight 8f entries whatever topLeftRadius says.
                mCornerRadii = if (radius > 0) {
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                } else {
                    floatArrayOf(tl, tl, tr, tr, bl, bl, br, br)
                }
            }
        }
        array.recycle()
        gravity = Gravity.CENTER
        // Clickable lets touches reach setPressed, which drives the press effect.
        isClickable = true
    }

    private fun changeColorOrAlpha(enabled: Boolean) {
        if (!enablePressEffect) return
        // With neither inactive color set, only alpha changes: 0.5 when disabled or pressed, 1.0
        // otherwise. If only one inactive color is set, the other part keeps its default color.
        if (inActiveShapeColor == -0x1 && inActiveTextColor == -0x1) {
            alpha = if (enabled) 1.0f else 0.5f
        } else {
            val shapeColor = if (enabled || inActiveShapeColor == -0x1) defaultShapeColor else inActiveShapeColor
            mFillPaint.color = shapeColor
            val textColor = if (enabled || inActiveTextColor == -0x1) defaultTextColor else inActiveTextColor
            setTextColor(textColor)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        when {
            shape == RECTANGLE -> {
                mRoundPath.reset()
                mRoundPath.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), mCornerRadii, Path.Direction.CW)
                canvas?.drawPath(mRoundPath, mFillPaint)
            }
            else -> {
                // The circle's diameter is the shorter side and the circle sits at the top-left; a
                // 200x100 view gets radius 50 centered at (50,50).
                val radius = min(width, height) / 2f
                canvas?.drawCircle(radius, radius, radius, mFillPaint)
            }
        }
        // Calling super after the shape makes the text draw on top of the fill.
        super.onDraw(canvas)
    }


    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        changeColorOrAlpha(enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Presses on a disabled view are ignored so the disabled look stays; a release
        // (pressed=false) passes enabled=true and restores the defaults.
        if (!isEnabled) return
        changeColorOrAlpha(!pressed)
    }

    /**
     * The color lasts until the next enabled or pressed change in color mode, which resets the
     * paint to defaultShapeColor or the inactive color; alpha-only mode leaves it as set here.
     */
    fun setShapeColor(@ColorInt color: Int) {
        mFillPaint.color = color
        invalidate()
    }
}
