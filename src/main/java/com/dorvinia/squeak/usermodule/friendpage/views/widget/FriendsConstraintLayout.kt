/*
 * A ConstraintLayout that, given a positive ratio attribute, makes its height equal its width
 * times that ratio. The ratio is read once from the RatioConstraintLayout styleable and defaults
 * to zero, which keeps normal measuring.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.common.R

class FriendsConstraintLayout: ConstraintLayout{

    var ratio: Float
    var mIsMe: Boolean = false

    @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs){
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioConstraintLayout)
            ratio = typedArray.getFloat(R.styleable.RatioConstraintLayout_ratio, 0F)
            typedArray.recycle()
        }else{
            ratio = 0F
        }
    }

    /**
     * While mIsMe is true, the view reports no overlapping rendering, so the framework can skip an
     * offscreen layer when alpha is applied.
     */
    override fun hasOverlappingRendering(): Boolean {
        return !mIsMe
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0){
            // Width comes from the parent spec first so that measuredWidth can be read. For
            // example, a width of 300 with ratio 1.5 gives an exact height of 450.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec))
            val child = measuredWidth
            super.onMeasure(MeasureSpec.makeMeasureSpec(child, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                (child * ratio).toInt(), MeasureSpec.EXACTLY))
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
