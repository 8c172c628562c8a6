/*
 * Frame container that holds page content and a lazily built default page for loading or error
 * display, drawn above the content. The default page adds itself as the last child the first time
 * show is called. onLayout places ordinary children the way a FrameLayout does, by gravity and
 * margins, and places the default page centred horizontally with its middle at 45% of the screen
 * height. The companion functions build a container around an inflated layout or an existing view,
 * or inside an existing ViewGroup.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.IntRange
import androidx.annotation.LayoutRes

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.common.base.view.DefaultIcon
import com.dorvinia.squeak.common.base.view.DefaultPageView

/**
 * 页面加载，页面错误缺省页兼容一（LayoutInflate需要需要本View拥有加载View）
 */
class CommonDefaultViewContainer @JvmOverloads constructor(
    context: Context,
    val attr: AttributeSet? = null,
    val def: Int = 0
) : FrameLayout(context, attr, def) {




    /**
     * Read once at construction; every later layout uses this stored value.
     */
    val screenHeight: Int= ScreenUtil.getScreenHeight(context)
    /**
     * Reused buffer for getLocationOnScreen, holding the container's screen x and y.
     */
    val loaction = IntArray(2)

    /**
     * 获取DefaultView 延迟加载
     */
    val defaultView: DefaultPageView by lazy {
        // Starts GONE and unattached; the raised translationZ makes it draw over sibling content
        // in this container.
        ContainerPageView(context).apply {
            translationZ = 10f
            visibility = View.GONE
        }
    }

    // A named class: kotlin-android-extensions writes its view cache twice into an anonymous
    // View subclass, which the class loader rejects (ClassFormatError).
    private inner class ContainerPageView(context: Context) : DefaultPageView(context) {
        override fun show(
            showRetry: Boolean, reset: Boolean,
            @DefaultIcon icon: Int?, tips: CharSequence?, retryText: CharSequence?,
            title: CharSequence?,
            buttonText: CharSequence?, buttonCallback: (() -> Unit)?, retryCallback: (() -> Unit)?) {
            // Attaching first means the page is a child of this container before super.show runs,
            // so whatever show changes on the page takes effect here.
            ensureAddView()
            super.show(showRetry, reset, icon, tips, retryText, title, buttonText, buttonCallback, retryCallback)
        }
    }

     /**
     * 确保defaultView 已添加到容器中
     */
    internal fun ensureAddView(){
        // The parent check stops repeated show calls from adding the page twice, which addView
        // would reject with IllegalStateException; index childCount appends it as the topmost
        // child.
        if (defaultView.parent == null) {
            val params = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            addView(defaultView, childCount, params)
        }
    }




    private fun layoutDefaultView(@IntRange(from = 0) l: Int, @IntRange(from = 0) t: Int,
                                  @IntRange(from = 0) r: Int, @IntRange(from = 0) b:
                                  Int) {
        if (defaultView.visibility == View.GONE) {
            return
        }

        getLocationOnScreen(loaction)
        Logz.tag(CommonDefaultViewContainer::class.java.simpleName).d("loaction : x:${loaction[0]},y:${loaction[1]}")
        // 缺省页中心位于屏幕高度45%处
        var childTop = (0.45 * screenHeight - loaction[1] - defaultView.measuredHeight / 2 - paddingTop)
        Logz.tag(CommonDefaultViewContainer::class.java.simpleName).d("childTop : $childTop,screenHeight : $screenHeight,childHeight:${defaultView.measuredHeight}")


        // Centres within the padded width: a width of 1080, no padding and a page width of 600
        // give 240.
        val childLeft = (measuredWidth - paddingLeft - paddingRight - defaultView.measuredWidth) / 2

        defaultView.layout(childLeft, childTop.toInt(), childLeft + defaultView.measuredWidth,
                           childTop.toInt() + defaultView.measuredHeight)

    }

    /**
     * Mirrors FrameLayout's child layout; l, t, r and b are this container's bounds in its parent,
     * so only their differences are used, as width and height.
     */
    fun layoutChildren(
        @IntRange(from = 0) l: Int,
        @IntRange(from = 0) t: Int,
        @IntRange(from = 0) r: Int,
        @IntRange(from = 0) b: Int,
        forceLeftGravity: Boolean
    ) {
        val count: Int = getChildCount()

        val paddingLeft: Int = getPaddingLeft()
        val width: Int = (r - l)
        val childRight: Int = (width - getPaddingRight())

        val paddingTop: Int = getPaddingTop()
        val height: Int = (b - t)
        val childBottom: Int = (height - getPaddingBottom())
        var child: View
        for (i in 0 until count) {
            child = getChildAt(i)

            // Any DefaultPageView child is routed to layoutDefaultView, which positions
            // defaultView whatever its gravity and skips it while GONE.
            if(child is DefaultPageView){
                layoutDefaultView(l, t, r, b)
            }else if (child.visibility != View.GONE) {
                val lp: LayoutParams = child.getLayoutParams() as LayoutParams
                val width = child.measuredWidth
                val height = child.measuredHeight
                var childLeft: Int
                var childTop: Int
                var gravity: Int = lp.gravity
                // -1 is FrameLayout's unspecified gravity, which falls back to top-start.
                if (gravity == -1) {
                    gravity = Gravity.TOP or Gravity.START
                }
                val layoutDirection: Int = getLayoutDirection()
                // START and END resolve to LEFT or RIGHT by layout direction, so START in a
                // right-to-left layout lands in the RIGHT branch.
                val absoluteGravity: Int = Gravity.getAbsoluteGravity(gravity, layoutDirection)
                val verticalGravity: Int = gravity and Gravity.VERTICAL_GRAVITY_MASK
                when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                    // Example: width 1000, no padding or margins and a child width of 400 give
                    // childLeft = (1000 - 0 - 400) / 2 = 300.
                    Gravity.CENTER_HORIZONTAL -> childLeft =
                        (childRight - paddingLeft - width) / 2 + paddingLeft + lp.leftMargin - lp.rightMargin
                    // forceLeftGravity turns right gravity into left; onLayout passes false.
                    Gravity.RIGHT -> if (!forceLeftGravity) {
                        childLeft = childRight - width - lp.rightMargin
                    } else {
                        childLeft = paddingLeft + lp.leftMargin
                    }
                    Gravity.LEFT -> childLeft = paddingLeft + lp.leftMargin
                    else -> childLeft = paddingLeft + lp.leftMargin
                }
                when (verticalGravity) {
                    Gravity.TOP -> childTop = paddingTop + lp.topMargin
                    Gravity.CENTER_VERTICAL -> childTop =
                        (childBottom - paddingTop - height) / 2 + paddingTop + lp.topMargin - lp.bottomMargin
                    Gravity.BOTTOM -> childTop = childBottom - height - lp.bottomMargin
                    else -> childTop = paddingTop + lp.topMargin
                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutChildren(l, t, r, b, false )
    }

    companion object {
        /**
         * 只是针对布局没有额外的带来大量的Container的层级（为了LayoutInflater）
         */
        fun inflate(inflater: LayoutInflater, @LayoutRes layout: Int): CommonDefaultViewContainer {
            // The layout is inflated with this container as its parent and attached, so the layout
            // root gets FrameLayout params. The container's own params are set below because it
            // has no parent yet.
            val container = CommonDefaultViewContainer(inflater.context)
            inflater.inflate(layout, container, true)
            // 撑满界面剩余所有空间
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return container
        }

        fun transformToDefaultContainer(originContainer: ViewGroup?): CommonDefaultViewContainer? {
            // Returns null for a null container; otherwise the new container is appended as the
            // last child of originContainer, filling it.
            if (originContainer == null) return null
            // 构建一个CommonDefaultViewContainer并添加到原容器中
            val container = CommonDefaultViewContainer(originContainer.context)
            originContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return container
        }


        fun inflate(originRootView: View): CommonDefaultViewContainer {
            val container = CommonDefaultViewContainer(originRootView.context)
            // originRootView must not already have a parent, or addView throws
            // IllegalStateException.
            container.addView(originRootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // 撑满界面剩余所有空间
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return container
        }
    }
}
