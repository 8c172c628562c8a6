/*
 * Shows adapter-supplied tags in a single column. Each tag view is wrapped in a TagView container
 * and gets a background chosen by text direction. Text tags are clipped to one ellipsized line.
 * setAdapter registers this layout as the adapter's listener and rebuilds every child through
 * changeAdapter. onMeasure sizes the layout to the widest child and the sum of the child heights,
 * and onLayout stacks the children top to bottom, aligning each to the start or end edge by
 * gravity. Both methods cast every child's params to MarginLayoutParams, so each child must carry
 * them.
 */
package com.dorvinia.squeak.common.base.views.tag

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.Tags
import com.dorvinia.squeak.common.base.utils.RTLUtil
import kotlin.math.max

/**
 *  实现标签动画切换的flowlayout
 */
class TagAnimationLayout : FlowLayout, TagAdapter.OnDataChangedListener {
    private var mTagAdapter: TagAdapter<Tags>? = null
    /**
     * These are background resource ids read from XML, where -1 means none was given and the tag
     * keeps its own background. The reverse id is used instead when RTLUtil reports right-to-left.
     */
    private var tagBackground = -1
    private var tagBackgroundReverse = -1

    /**
     * Holds the containers created by changeAdapter, in item order; setAdapter clears it before
     * each rebuild.
     */
    private val mTagViews: MutableList<TagView> = mutableListOf()

    constructor(context: Context) : this(context, null) {
    }

    /**
     * Only this constructor reads the XML attributes. The one-argument form reaches it, but
     * calling the three-argument constructor directly skips initView and leaves both backgrounds
     * at -1.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * 更新Adapter
     */
    private fun changeAdapter() {
        // Removing every child first keeps the rebuild from appending new tags after the old ones.
        removeAllViews()
        mTagAdapter?.let { adapter ->
            val itemCount = adapter.getCount()
            for (i in 0 until itemCount) {
                val tagView = adapter.getView(this, i, adapter.getItem(i))
                val tagViewContainer = TagView(context)
                // The tag takes its drawable state, such as pressed or selected, from the
                // container, so its background follows the container.
                tagView.isDuplicateParentStateEnabled = true
                if (RTLUtil.isRTL()) {
                    if (tagBackgroundReverse != -1) {
                        tagView.setBackgroundResource(tagBackgroundReverse)
                    }
                } else {
                    if (tagBackground != -1) {
                        tagView.setBackgroundResource(tagBackground)
                    }
                }
                // The tag's own params move to the container; if it has none, the container gets
                // wrap-content size, a bottom margin of 12f passed through dip2px and an end
                // margin of 2 px. Params taken from the tag must be MarginLayoutParams, or the
                // casts in onMeasure and onLayout throw.
                val lp = tagView.layoutParams
                if (lp != null) {
                    tagViewContainer.layoutParams = lp
                } else {
                    val mlp = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    mlp.bottomMargin = TagFlowLayout.dip2px(context, 12f)
                    mlp.marginStart = 0
                    mlp.marginEnd = 2
                    tagViewContainer.layoutParams = mlp
                }
                // The tag itself then wraps its width and fills the container's height.
                val lp2 = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                tagView.layoutParams = lp2
                // Text tags stay on one line and are cut with an ellipsis once they pass 238dp.
                if (tagView is TextView) {
                    (tagView as TextView).setSingleLine()
                    (tagView as TextView).maxLines = 1
                    (tagView as TextView).ellipsize = TextUtils.TruncateAt.END
                    (tagView as TextView).maxWidth = ViewUtils.dipToPx(238f)
                }
                tagViewContainer.addView(tagView)
                this.mTagViews.add(tagViewContainer)
                addView(tagViewContainer)
                tagView.isClickable = false
            }
            adapter.notifyDataChanged()
        }
    }

    /**
     * 解析style
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        // Without attrs, as when built from code, both backgrounds stay -1.
        attrs?.let {
            val array: TypedArray = context.obtainStyledAttributes(
                it, R.styleable.TagAnimationLayout
            )
            tagBackground = array.getResourceId(R.styleable.TagAnimationLayout_tagBackground, -1)
            tagBackgroundReverse =
                array.getResourceId(R.styleable.TagAnimationLayout_tagBackgroundReverse, -1)
            // Both ids are copied into fields before the TypedArray is released.
            array.recycle()
        }
    }

    override fun onChanged() {

    }

    /**
     * Places one child per row. top starts at paddingTop and grows by each visible child's height
     * plus its top and bottom margins, so no two children share a row, and gone children take no
     * space.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cCount = childCount
        Logz.d("onLayout, cCount: $cCount")
        var left = paddingStart
        var top = paddingTop
        Logz.d("onLayout, left: $left")
        Logz.d("onLayout, top: $top")
        for (i in 0 until cCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val cw = child.measuredWidth
            val ch = child.measuredHeight
            // gravity: -1 / 0 靠起始边排列, 1 靠结束边排列
            when (gravity) {
                -1, 0 -> {
                    val cl = left + lp.marginStart
                    val ct = top + lp.topMargin
                    val cr = cl + cw
                    val cb = ct + ch
                    child.layout(cl, ct, cr, cb)
                }
                1 -> {
                    // End alignment starts from the view width minus paddingEnd and the child's
                    // end margin, then backs off by the child width. For example, width 300,
                    // paddingEnd 16, marginEnd 2 and a child 100 wide give left 182 and right 282.
                    val cr = this.width - paddingEnd - lp.marginEnd
                    val cl = cr - cw
                    val ct = top + lp.topMargin
                    val cb = ct + ch
                    child.layout(cl, ct, cr, cb)
                }
            }
            // top still advances when gravity is not -1, 0 or 1; in that case the child is never
            // laid out and its row stays empty.
            top += ch + lp.topMargin + lp.bottomMargin
            Logz.d("onLayout, top after layout: $top")
        }
    }

    /**
     * Width is the widest child plus its start and end margins, and height is the sum of the child
     * heights plus margins, each with padding added, which matches onLayout's single column. For
     * example, two 100x40 children with a bottom margin of 24 and an end margin of 2 give 102x128
     * before padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var maxChildWidth = 0
        var maxChildHeight = 0

        for (child in children) {
            if (child.visibility == View.GONE) {
                if (child == children.lastOrNull()) {
                    maxChildWidth = max(0, maxChildWidth)
                    maxChildHeight += 0
                }
                continue
            }
            // measureChild passes the parent specs on without subtracting the child's margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val childWidth = child.measuredWidth + lp.marginStart + lp.marginEnd
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            maxChildWidth = max(maxChildWidth, childWidth)
            maxChildHeight += childHeight
        }
        maxChildWidth += paddingStart + paddingEnd
        maxChildHeight += paddingTop + paddingBottom
        // Only an EXACTLY spec replaces the content size; under AT_MOST the content size is used
        // even if it exceeds the given size.
        val selfWidth = if (widthMode != MeasureSpec.EXACTLY) maxChildWidth else width
        val selfHeight = if (heightMode != MeasureSpec.EXACTLY) maxChildHeight else height
        setMeasuredDimension(selfWidth, selfHeight)
    }

    /**
     * Swapping the adapter registers this layout as its listener and rebuilds every child from the
     * new items.
     */
    fun setAdapter(adapter: TagAdapter<Tags>) {
        this.mTagAdapter = adapter
        mTagAdapter?.setOnDataChangedListener(this)
        this.mTagViews.clear()
        changeAdapter()
    }
}
