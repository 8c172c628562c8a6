/*
 * Kotlin extension helpers for Android screens: visibility and text toggles, ConstraintLayout and
 * layout-param edits, alpha fades, ScreenUtil unit conversions, color and drawable lookups,
 * EventBus registration, debounced clicks, a larger touch area, and an animated ViewPager2 page
 * change. Most helpers act only on their receiver; the shared state is appContext, the default
 * Context for resource lookups, and the MultiTouchDelegate a parent holds for every child enlarged
 * through expandClickArea. expandClickArea must run while the view is attached to a ViewGroup, and
 * it records its rectangle only after a posted layout pass.
 */
package com.dorvinia.squeak.base.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Space
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.ViewGroupUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Read once, when this file's top-level properties are first initialized, and used as the default
 * Context by asColor and asDrawable.
 */
private val appContext = ApplicationContext.getContext()

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * The ViewModel is created or fetched from this fragment's own store on first access; without a
 * factoryProducer the fragment's default factory is used.
 */
inline fun <reified VM : ViewModel> Fragment.viewmodels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ViewModelLazy(VM::class, { viewModelStore }, factoryProducer ?: { defaultViewModelProviderFactory })

inline fun <reified VM : ViewModel> AppCompatActivity.viewmodels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = ViewModelLazy(VM::class, { viewModelStore }, factoryProducer ?: { defaultViewModelProviderFactory })

/**
 * A null receiver gives false here, so only a non-null blank or empty text returns true.
 */
fun CharSequence?.isEmpty() = this?.isBlank() ?: false

fun CharSequence?.notEmpty() = this != null && !isBlank()

/**
 * A null collection also gives false; the inner call resolves to the Collection member, not to
 * this extension.
 */
fun <T> Collection<T>?.isEmpty(): Boolean = this?.isEmpty() ?: false

fun <T> Collection<T>?.notEmpty(): Boolean = this != null && !isEmpty()

//Fragment----------------------------------------------------------------------
fun Fragment.interceptOnBackPressed(onBack: (() -> Unit)? = null) {
    // The fragment is the lifecycle owner, so the callback is active only while the fragment is
    // started and is dropped when it is destroyed. Because it is created enabled, every back press
    // is consumed here; with a null onBack the press is swallowed.
    requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBack?.invoke()
        }
    })
}

fun Fragment.startSystemSettingActivity() {
    // Opens the system details page for this app, identified by a "package:" URI built from the
    // context's package name.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        data = uri
    }
    requireActivity().startActivity(intent)
}
//Activity----------------------------------------------------------------------

fun Activity.startSystemSettingActivity() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        val uri = Uri.fromParts("package", packageName, null)
        data = uri
    }
    startActivity(intent)
}

//EventBus----------------------------------------------------------------------
fun Any.registerEventBus() {
    // Checking first makes repeated calls no-ops, since EventBus rejects registering the same
    // subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}

fun Any.unRegisterEventBus() {
    // The same guard makes unregistering an object that was never registered harmless.
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this)
    }
}

//TextView----------------------------------------------------------------------

inline fun TextView.drawableLeft(@DrawableRes res: Int) {
    this.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
}

inline fun TextView.drawableRight(@DrawableRes res: Int) {
    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0)
}

/**
 * Hides the view on null or empty text but never makes it visible again, so a caller reusing a
 * view must call visible() itself.
 */
inline fun TextView.setTextWithAutoGoneIfEmpty(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        gone()
        return
    }
    this.text = text
}

inline fun TextView.setTextWithAutoGoneIfNull(text: CharSequence?) {
    if (text == null) {
        gone()
        return
    }
    this.text = text
}

inline fun TextView.setTextIfNotNull(text: CharSequence?): Unit {
    text?.let { setText(it) }
}

inline fun TextView.setTextIfNotEmpty(text: CharSequence?) {
    if (!text.isNullOrEmpty()) this.text = text
}

inline fun TextView.textGoneIfEmpty(text: CharSequence?) {
    // Uses notEmpty, so whitespace-only text counts as empty; the text is cleared before hiding so
    // stale content is not left behind.
    if (text.notEmpty()) {
        setText(text)
        visible()
    } else {
        setText("")
        gone()
    }
}

var EditText.editable: Boolean
    get() {
        // Reports editable only when both focus flags are set; the setter always changes them
        // together.
        return isFocusableInTouchMode && isFocusable
    }
    set(value) {
        isFocusable = value
        isFocusableInTouchMode = value
    }

fun EditText.showKeyboard() {
    isFocusable = true
    // Focus is requested before asking the input method, because showSoftInput acts on the focused
    // view.
    requestFocus()
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, 0)
}

fun View.click(click: (view: View) -> (Unit)) {
    // Clicks go through NoDoubleClickListener, and the lambda runs from its onSingleClick
    // callback.
    this.setOnClickListener(object : NoDoubleClickListener() {
        override fun onSingleClick(v: View) {
            click.invoke(v)
        }
    })
}

fun EditText.hideKeyboard() {
    this.clearFocus()
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

//View----------------------------------------------------------------------
infix fun View.goneIf(goneIf: Boolean) {
    this.visibility = if (goneIf) View.GONE else View.VISIBLE
}

infix fun View.inVisibleIf(inVisibleIf: Boolean) {
    this.visibility = if (inVisibleIf) View.INVISIBLE else View.VISIBLE
}

infix fun View.visibleIf(showIf: Boolean) {
    this.visibility = if (showIf) View.VISIBLE else View.GONE
}

infix fun View.enableIf(enableIf: Boolean) {
    this.isEnabled = enableIf
}

/**
 * Each constraint helper works the same way: clone the parent's current constraints, change one
 * entry for this view's id, apply them back, and return the set. A view whose parent is not a
 * ConstraintLayout is left unchanged and null is returned.
 */
infix fun View.constraintWidth(width: Int): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.constrainWidth(this.id, width)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintHeight(height: Int): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.constrainHeight(this.id, height)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintPercentWidth(percent: Float): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.constrainPercentWidth(this.id, percent)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintPercentHeight(percent: Float): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.constrainPercentHeight(this.id, percent)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

fun View.constraintSize(width: Int, height: Int): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.constrainWidth(this.id, width)
        constraintSet.constrainHeight(this.id, height)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintMarginStart(margin: Int): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        // Target id 0 is ConstraintSet.PARENT_ID, so the start edge is tied to the parent's start
        // with the given margin, replacing any existing start connection.
        constraintSet.connect(this.id, ConstraintSet.START, 0, ConstraintSet.START, margin)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintMarginEnd(margin: Int): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(this.id, ConstraintSet.END, 0, ConstraintSet.END, margin)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintMarginTop(margin: Int): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(this.id, ConstraintSet.TOP, 0, ConstraintSet.TOP, margin)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintMarginBottom(margin: Int): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(this.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, margin)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintHorizontalBias(bias: Float): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setHorizontalBias(this.id, bias)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.constraintVerticalBias(bias: Float): ConstraintSet? {
    val constraintLayout = parent as? ConstraintLayout
    constraintLayout?.let {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setVerticalBias(this.id, bias)
        constraintSet.applyTo(constraintLayout)
        return constraintSet
    }
    return null
}

infix fun View.layoutWidth(width: Int): Unit? {
    // Assigning layoutParams back makes the view request a new layout; with no ViewGroup parent
    // nothing changes and null is returned.
    return (parent as? ViewGroup)?.let {
        val layoutParams = layoutParams
        layoutParams.width = width
        this@layoutWidth.layoutParams = layoutParams
    }
}

infix fun View.layoutHeight(height: Int): Unit? {
    return (parent as? ViewGroup)?.let {
        val layoutParams = layoutParams
        layoutParams.height = height
        this@layoutHeight.layoutParams = layoutParams
    }
}

fun View.layoutSize(width: Int, height: Int): Unit? {
    return (parent as? ViewGroup)?.let {
        val layoutParams = layoutParams
        layoutParams.width = width
        layoutParams.height = height
        this@layoutSize.layoutParams = layoutParams
    }
}

fun View.click(debounceDuration: Long, click: (view: View) -> (Unit)) {
    this.setOnClickListener(object : NoDoubleClickListener(debounceDuration) {
        override fun onSingleClick(v: View) {
            click.invoke(v)
        }
    })
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.goneWithAlphaAnim(duration: Long) {
    // setListener replaces any listener already set on this view's animator; the view is set to
    // GONE only once the fade finishes.
    this.animate()
        .setDuration(duration)
        .alpha(0f)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                this@goneWithAlphaAnim.gone()
            }
        }).start()
}

fun View.invisibleWithAlphaAnim(duration: Long) {
    this.animate()
        .setDuration(duration)
        .alpha(0f)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                this@invisibleWithAlphaAnim.invisible()
            }
        })
        .start()
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.showWithAlphaAnim(duration: Long) {
    // Alpha starts at 0 and the view is shown first, so the fade-in is visible; the end callback
    // forces full opacity again.
    this.alpha = 0f
    visible()
    this.animate()
        .setDuration(duration)
        .alpha(1f)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                visible()
                this@showWithAlphaAnim.alpha = 1f
            }
        }).start()
}

/**
 * These properties forward to ScreenUtil, widening Int receivers to Float first; Float.px and
 * Int.px both pass through ScreenUtil.px2dp.
 */
val Float.px: Int
    get() {
        return ScreenUtil.px2dp(this)
    }

val Float.pxFloat: Float
    get() {
        return ScreenUtil.px2dpFloat(this)
    }

val Int.dp: Int
    get() {
        return ScreenUtil.dp2px(this.toFloat())
    }

val Float.dp: Int
    get() {
        return ScreenUtil.dp2px(this)
    }

val Float.dpFloat: Float
    get() {
        return ScreenUtil.dp2pxFloat(this)
    }

val Int.dpFloat: Float
    get() {
        return ScreenUtil.dp2pxFloat(this.toFloat())
    }

val Int.sp: Int
    get() {
        return ScreenUtil.sp2px(this.toFloat())
    }

val Int.px: Int
    get() {
        return ScreenUtil.px2dp(this.toFloat())
    }

val Int.pxFloat: Float
    get() {
        return ScreenUtil.px2dpFloat(this.toFloat())
    }


/**
 * Sets the Space's height in its ConstraintLayout parent to the status bar height; returns null
 * under any other parent.
 */
fun Space.initStatusBarHeight(): ConstraintSet? =
    constraintHeight(ScreenUtil.getStatusBarHeight())


fun View.alphaBySpeed(progress: Float, speed: Float) {
    // Alpha stays 0 until progress passes 1 - 1/speed, then rises linearly to 1 at progress 1.
    // With speed 4 the threshold is 0.75, so progress 0.875 gives (0.875 - 0.75) * 4 = 0.5. The
    // view is hidden at alpha 0 and enabled only above 0.8.
    this.alpha = Math.max(0f, Math.min(1f, (progress - (1f - 1f / speed)) * speed))
    this.visibleIf(this.alpha > 0f)
    this.enableIf(this.alpha > 0.8)
}

fun View.alphaBySpeed(progress: Float, speed: Float, min: Float) {
    // Below the threshold alpha rises from 0 to min, above it from min to 1. With speed 4 and min
    // 0.3, progress 0.375 gives 0.3 * 1.5 / 3 = 0.15, progress 0.75 gives exactly 0.3, and
    // progress 0.875 gives 0.5.
    this.alpha = if ((1f - progress) > 1f / speed) {
        Math.max(0f, min * (progress * speed) / (speed - 1))
    } else {
        Math.max(min, Math.min(1f, (progress - (1f - 1f / speed)) * speed))
    }
    this.visibleIf(this.alpha > 0f)
    this.enableIf(this.alpha > 0.8f)
}

fun View.setRadius(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            val width = view.width
            val height = view.height
            // A view not yet laid out has zero size, so no outline is set until it has real
            // bounds.
            if (width != 0 && height != 0) {
                outline?.setRoundRect(0, 0, width, height, radius)
            }
        }
    }
    // Clipping is what makes children and background follow the rounded outline.
    clipToOutline = true
}

fun View.setRadius(radius: Int) {
    this.setRadius(radius.toFloat())
}

fun Int.asColor(context: Context = appContext): Int = ContextCompat.getColor(context, this)

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Int.asDrawable(context: Context = appContext): Drawable? = ContextCompat.getDrawable(context, this)

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun View.backgroundColor(@ColorInt color: Int) {
    val drawable = background
    // Only GradientDrawable and ColorDrawable backgrounds are recolored, and a missing background
    // is replaced; any other drawable type is left untouched.
    when (drawable) {
        is GradientDrawable -> drawable.setColor(color)
        is ColorDrawable -> drawable.color = color
        null -> background = ColorDrawable(color)
    }
}

fun View.backgroundColor(context: Context, @ColorRes colorRes: Int) {
    backgroundColor(context.color(colorRes))
}

fun View.backgroundColor(color: String?): Boolean {
    if (color == null) {
        Logz.tag("KtxUtils").e("Null Color String ! ")
        return false
    }
    // Only the leading "#" and a total length of 7 or 9 are checked here, as in "#RRGGBB" or
    // "#AARRGGBB"; Color.parseColor checks the hex digits.
    return if (color.startsWith("#", true) && (color.length == 7 || color.length == 9)) {
        backgroundColor(Color.parseColor(color))
        true
    } else {
        Logz.tag("KtxUtils").e("Wrong Color String ! ")
        false
    }
}

fun View.backgroundRadius(@ColorInt bgColor: Int, cornerRadius: Int) {
    // Replaces the whole background with a new rounded shape, dropping any previous drawable.
    val shapeDrawable = GradientDrawable()
    shapeDrawable.setColor(bgColor)
    shapeDrawable.cornerRadius = cornerRadius.toFloat()
    background = shapeDrawable
}

fun delayInMainThread(delayTimes: Long, block: (() -> Unit)) {
    // Runs on GlobalScope, so the block is not cancelled with any screen lifecycle and runs on the
    // main thread after the delay even if the view is gone.
    GlobalScope.launch(Dispatchers.Main) {
        delay(delayTimes)
        block()
    }
}

infix fun Context.toast(message: String) {
    TYToastUtil.showToast(message)
}

infix fun Context.toastLong(message: String) {
    TYToastUtil.showToast(message)
}

/** View额外的点击区域 **/
@SuppressLint("RestrictedApi")
fun View.expandClickArea(dx: Int, dy: Int) {
    // A parent already holding some other TouchDelegate keeps it, and in that case no area is
    // recorded for this view.
    if (parent is ViewGroup) {
        val parentView = parent as ViewGroup
        if (parentView.touchDelegate == null) {
            parentView.touchDelegate =
                MultiTouchDelegate(delegateView = this)
        }

        // Posting waits until layout has placed the view, so the rectangle uses real positions in
        // the parent's coordinates.
        this.post {
            val rect = Rect()
            ViewGroupUtils.getDescendantRect(parentView, this, rect)
            // A negative inset grows each side: a view at (10,10)-(110,50) with dx 8 and dy 6
            // becomes (2,4)-(118,56). Calling again for the same view replaces its entry.
            rect.inset(-dx, -dy)
            val touchDelegate = parentView.touchDelegate
            if (touchDelegate is MultiTouchDelegate) {
                touchDelegate.delegateViewMap[this] = rect
            }
        }
    }
}

/** 触摸事件委托 **/
private class MultiTouchDelegate(bounds: Rect? = null, delegateView: View) :
    TouchDelegate(bounds, delegateView) {
    /**
     * Holds the child picked on ACTION_DOWN, so the rest of the gesture goes to it even if the
     * finger leaves the enlarged area.
     */
    private var delegateView: View? = null

    /**
     * Maps each enlarged child to its touch rectangle in parent coordinates; filled by
     * expandClickArea.
     */
    val delegateViewMap: MutableMap<View, Rect> =
        mutableMapOf()

    /** 通过坐标轴获取查询出在 View 中的范围 **/
    private fun findDelegateViewUnder(x: Int, y: Int): View? {
        // Returns the first matching child in insertion order, so where rectangles overlap the
        // child added earliest wins.
        for ((key, value) in delegateViewMap) {
            if (value.contains(x, y)) {
                return key
            }
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only ACTION_DOWN picks a target and only ACTION_CANCEL clears it; after
                // ACTION_UP the old target stays until the next down.
                delegateView = findDelegateViewUnder(x, y)
            }
            MotionEvent.ACTION_CANCEL -> {
                delegateView = null
            }
        }
        val delegateView = this.delegateView ?: return false

        // The event is moved to the child's center so it falls inside the child's own bounds and
        // registers as a press on it.
        event.setLocation(
            delegateView.width / 2f,
            delegateView.height / 2f
        )
        return delegateView.dispatchTouchEvent(event)
    }
}

fun ViewPager2.setCurrentItem(
    item: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pagePxHeight: Int = height
) {
    // Distance is page size times the number of pages to move: from item 1 to item 3 with
    // pagePxHeight 800 it is 1600, and moving back gives a negative value. The default page size
    // is the pager's height.
    val pxToDrag = pagePxHeight * (item - currentItem)
    val animator = ValueAnimator.ofInt(0, pxToDrag)
    var previousValue = 0
    animator.addUpdateListener {
        val currentValue = it.animatedValue as Int
        // Only the change since the last frame is dragged, and it is negated because fakeDragBy
        // moves forward on negative offsets.
        val currentPxToDragPx = currentValue - previousValue
        fakeDragBy(-currentPxToDragPx.toFloat())
        previousValue = currentValue
    }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) {
            endFakeDrag()
        }

        override fun onAnimationCancel(animation: Animator?) {}
        // The fake drag must begin before the first update and end after the last, so both calls
        // sit in the animator's start and end callbacks.
        override fun onAnimationStart(animation: Animator?) {
            beginFakeDrag()
        }
    })
    animator.interpolator = interpolator
    animator.duration = duration
    animator.start()
}

inline val View?.isCompleteVisible: Boolean
    get() {
        var visible = false
        this?.let {
            val rect = Rect()
            // getGlobalVisibleRect is true if any part shows; the view counts as fully visible
            // only when the visible part is at least its measured size. A null view gives false.
            visible = it.getGlobalVisibleRect(rect) &&
                    rect.width() >= it.measuredWidth && rect.height() >= it.measuredHeight
        }
        return visible
    }

inline val View?.isHorizontalCompleteVisible: Boolean
    get() {
        var visible = false
        this?.let {
            val rect = Rect()
            visible = it.getGlobalVisibleRect(rect) &&
                    rect.width() >= it.measuredWidth
        }
        return visible
    }
