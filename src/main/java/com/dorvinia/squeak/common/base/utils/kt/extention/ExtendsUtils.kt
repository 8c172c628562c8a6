/*
 * Shared Kotlin extension and top-level helpers: resource lookup, dp conversion, RecyclerView
 * visibility checks, text coloring, view visibility, EventBus registration, delayed posting and
 * Glide image loading. The avatar helpers build a RequestOptions and pass it to
 * ImageView.loadImage. loadImage checks the context with assertNotDestroyed, sizes the request
 * from the layout params, and can report success or failure through a callback. The two low-memory
 * loaders branch on MemoryUtil.isLowMemory before choosing how to decode. The EventBus helpers for
 * activities, fragments and view models all use the default bus and check isRegistered first, so
 * repeated calls do nothing.
 */
package com.dorvinia.squeak.common.base.utils.kt.extention

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.zentezo.component.basetool.common.MemoryUtil
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.MD5
import com.dorvinia.squeak.base.base.utils.TYToastUtil
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.image.TiyaAvatarTransform
import com.dorvinia.squeak.common.base.transform.GlideRoundBorderTransform
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.StateUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.glide.CircleTransform
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Resolves a string resource id through ResUtil, so the receiver must be a resource id rather than
 * an arbitrary number.
 */
fun Int.asString(): String = ResUtil.getString(this)

/**
 * The JvmName is required because this function and Int.asString both compile to a static
 * asString(int) in the same file class, which would clash on the JVM.
 */
@JvmName("asStringOf")
fun asString(@StringRes id: Int): String = ResUtil.getString(id)

fun Int.asColor(): Int = ResUtil.getColor(this)

fun Int.asDrawable(): Drawable = ResUtil.getDrawable(this)

inline fun BaseActivity.logd(message: String, vararg args: Any) {
    Logz.d(message, args)
}

/**
 * Returns true when the context cannot be used for loading: when it is null, or when it is an
 * Activity that is finishing or destroyed. Any other context, such as the application context,
 * returns false.
 */
fun assertNotDestroyed(context: Context?) = when (context) {
    null -> true
    is Activity -> context.isFinishing || context.isDestroyed
    else -> false
}

/**
 * Uses the system display metrics rather than a context's resources. For example, at density 2.0,
 * 16f becomes 32f.
 */
inline fun Float.dip2px(): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

inline fun dp2px(dp: Float) = dp.dip2px()

// 取数组中的最小值
fun findMin(firstPositions: IntArray): Int {
    // Expects at least one element, because an empty array throws at index 0. Example: [4, 2, 7]
    // starts at 4, drops to 2 and returns 2.
    var min = firstPositions[0]
    for (value in firstPositions) {
        if (value < min) {
            min = value
        }
    }
    return min
}

/**
 * Only the erased class T::class.java reaches Gson, so for a generic T such as List<Foo> the
 * element type is not passed along.
 */
inline fun <reified T> Gson.fromJson(json: String): T = this.fromJson(json, T::class.java)

inline fun <reified T : ViewModel> ViewModelProvider.get() = get(T::class.java)

/**
 * Handles grid, staggered and linear layout managers. Any other layout manager, or a null one,
 * fails the cast in the last branch.
 */
inline fun RecyclerView.getFirstVisiblePosition(): Int {
    return when (layoutManager) {
        is androidx.recyclerview.widget.GridLayoutManager -> {
            (layoutManager as androidx.recyclerview.widget.GridLayoutManager)
                    .findFirstVisibleItemPosition()
        }
        is androidx.recyclerview.widget.StaggeredGridLayoutManager -> {
            val staggeredGridLayoutManager = (layoutManager as androidx.recyclerview.widget.
                    StaggeredGridLayoutManager)
            // A staggered layout reports one first-visible position per span, so the array is
            // sized by spanCount and the smallest entry is the first visible item. For example,
            // spans reporting [5, 3] give 3.
            val firstPositions = IntArray(staggeredGridLayoutManager.spanCount)
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions)

            findMin(firstPositions)
        }
        else -> {
            (layoutManager as androidx.recyclerview.widget.LinearLayoutManager)
                    .findFirstVisibleItemPosition()
        }
    }
}

/**
 * Returns the fraction of the item's height that is visible on screen, from 0 to 1. A position
 * with no laid-out view, or a view of zero height, gives 0.
 */
inline fun LinearLayoutManager.getPercentInScreen(position: Int): Float {
    val child = findViewByPosition(position) ?: return 0f
    val rect = Rect()
    child.getGlobalVisibleRect(rect)
    val height = child.height
    if (height <= 0) {
        return 0f
    }
    // Example: a child 200 px tall whose visible rect spans 150 px gives 0.75.
    val diff = (rect.bottom - rect.top)
    val percent = (diff * 1.0f) / height
    Logz.d("getPercentInScreen height is %s diff is %s percent is %s", height, diff, percent)
    return percent
}

/**
 * Reading adapter can throw when the delegate is not attached to an adapter. Any exception here
 * yields null instead of propagating.
 */
val <T, VH : RecyclerView.ViewHolder> ItemViewDelegate<T, VH>.safeAdapter: MultiTypeAdapter?
    get() {
        var safeAdapter: MultiTypeAdapter? = null
        try {
            safeAdapter = adapter
        } catch (e: Exception) {
        }
        return safeAdapter
    }


/**
 * The hide runs on the UI thread after delay ms. windowToken is read when the runnable runs, not
 * when it is posted.
 */
inline fun EditText.hideSoftKeyboard(delay: Long = 0) {
    postDelayed({
        val imm: InputMethodManager = ApplicationContext.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }, delay)
}

/**
 * True only when the visible rect's height equals the full child height. Partial visibility, or no
 * view at that position, gives false.
 */
inline fun LinearLayoutManager.iFullVisible(position: Int): Boolean {
    val child = findViewByPosition(position) ?: return false

    val rect = Rect()
    child.getGlobalVisibleRect(rect)
    val height = child.height
    return (rect.bottom - rect.top) == height
}

fun BaseActivity.inflate(@LayoutRes layoutRes: Int, root: ViewGroup? = null, attachToRoot: Boolean = false): View =
        LayoutInflater.from(this).inflate(layoutRes, root, attachToRoot)

fun Int.isTrue(flag: Int) = StateUtil.isTrue(this, flag)

val View.isVisible get() = visibility == View.VISIBLE

/**
 * In an English locale with reverse false, the first character gets lightColor and the rest
 * normalColor. Otherwise the whole text gets normalColor. Example: "Hi" gives a light "H" and a
 * normal "i". Empty text is set back unchanged.
 */
fun TextView.lightFistChar(
        content: CharSequence? = null,
        @ColorInt lightColor: Int = R.color.primary_100.asColor(),
        @ColorInt normalColor: Int = R.color.black.asColor(),
        reverse: Boolean = false
) {
    // Falls back to the view's current text when content is null.
    val spannableString = SpannableString(content ?: text)
    val length = spannableString.length
    if (length > 0) {
        if (reverse || !LocaleUtil.isEnglish(context)) {
            // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end take the same color.
            spannableString.setSpan(
                    ForegroundColorSpan(normalColor),
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else {
            spannableString.setSpan(
                    ForegroundColorSpan(lightColor),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                    ForegroundColorSpan(normalColor),
                    1,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    this.text = spannableString
}


/**
 * Loads a circle-cropped avatar with an optional border. The default user cover serves both while
 * loading and on error, and the listener is passed through to loadImage.
 */
@JvmOverloads
fun ImageView.loadAvatarWithCircleBorder(
        url: Any?,
        @ColorInt borderColor: Int = Color.TRANSPARENT,
        borderWidth: Float = 0f,
        showCrossFade: Boolean = true,
        listener: ((isSuccess: Boolean, url: Any?, bitmap: Bitmap?) -> Unit)? = null
) {
    loadImage(
            url,
            requestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.app_default_user_cover)
                    .error(R.mipmap.app_default_user_cover)
                    .transform(CircleTransform(borderColor, borderWidth)),
            showCrossFade = showCrossFade,
            listener = listener
    )
}

/**
 * Requests a 200x200 thumbnail URL and rounds its corners by dp, converted with getDpFloat, with
 * an optional border. The placeholder drawable also serves as the error image.
 */
inline fun ImageView.loadAvatarWithRound(
        url: String?,
        dp: Float = 16f,
        borderWidth: Float = 0f,
        @ColorInt borderColor: Int = Color.BLACK,
        @DrawableRes placeholder: Int = R.drawable.shape_load_group_img_bg
) {
    loadImage(
            PictureUtil.getImageThumbUrl(url, 200, 200),
            requestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(placeholder.asDrawable())
                    .error(placeholder.asDrawable())
                    .transform(GlideRoundBorderTransform(getDpFloat(dp), borderWidth, borderColor)))
}

/**
 * Requests a 200x200 thumbnail URL and shapes it with TiyaAvatarTransform, showing the group
 * placeholder while loading and on error.
 */
@JvmOverloads
fun ImageView.loadAvatarWithSuperEllipse(url: String?) {
    loadImage(
            PictureUtil.getImageThumbUrl(url, 200, 200),
            requestOptions = RequestOptions()
                    .placeholder(R.drawable.shape_load_group_img_bg)
                    .error(R.drawable.shape_load_group_img_bg)
                    .centerCrop()
                    .transform(TiyaAvatarTransform()))
}

/**
 * Sets the view's background from a drawable resource. Under low memory it decodes the resource
 * itself on the IO dispatcher, with a sample size and RGB_565. Otherwise Glide decodes it as an
 * RGB_565 bitmap and its target assigns the background.
 */
@JvmOverloads
inline fun View.loadBackgroundCheckLowMemory(
        context: Context, @DrawableRes drawable: Int,
        sampleSize: Int = 3
) {
    if (MemoryUtil.isLowMemory(context)) {
        ZYUmsAgentUtil.onEvent("CLIENT_MEMORY_OPT", "type", "1")
        GlobalScope.launch(Dispatchers.Main) {
            val backgroundSimpleTarget = withContext(Dispatchers.IO) {
                val currentTimeMillis = System.currentTimeMillis()
                // BitmapFactory rounds inSampleSize down to a power of two, so the default 3 acts
                // as 2: each side halves and the pixel count drops to a quarter. RGB_565 then uses
                // 2 bytes per pixel instead of 4.
                val options = BitmapFactory.Options()
                options.inSampleSize = sampleSize
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val backgroundbitmap = BitmapFactory.decodeResource(resources, drawable, options)
                val backgroundSimpleTarget = BitmapDrawable(resources, backgroundbitmap)
                val currentTimeMillis1 = System.currentTimeMillis()
                Logz.tag("大图加载").d("loadBackgroundCheckLowMemory 加载到占位图时间： " + (currentTimeMillis1 - currentTimeMillis))
                backgroundSimpleTarget
            }
            if (backgroundSimpleTarget == null || backgroundSimpleTarget.bitmap.isRecycled) {
                return@launch
            }
            // Back on the main thread, the background is assigned only if the activity is still
            // alive, this coroutine is still active and the view is still attached, because the
            // decode can finish after the screen closes. A non-Activity context never gets the
            // background on this path.
            if (context is Activity && !context.isDestroyed && !context.isFinishing && this.isActive && isAttachedToWindow) {
                Logz.tag("大图加载").d("loadBackgroundCheckLowMemory ${backgroundSimpleTarget.bitmap.allocationByteCount}")
                background = backgroundSimpleTarget
            }
        }
    } else {
        Logz.tag("大图加载").d("loadBackgroundCheckLowMemory 原始加载")
        // Glide delivers the decoded bitmap to this target, and onResourceReady replaces the
        // view's background with it.
        val backgroundSimpleTarget = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                background = BitmapDrawable(context.resources, resource)
            }
        }
        Glide.with(context)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .load(drawable)
                .into(backgroundSimpleTarget)
    }
}

/**
 * Main loader behind the avatar helpers. When the context is unusable, it reports failure at once
 * and never calls Glide.
 */
fun ImageView.loadImage(
        url: Any?,
        requestOptions: RequestOptions? = null,
        showCrossFade: Boolean = true,
        listener: ((isSuccess: Boolean, url: Any?, bitmap: Bitmap?) -> Unit)? = null
) {
    if (assertNotDestroyed(context)) {
        listener?.invoke(false, url, null)
        return
    }
    var myRequestOptions = requestOptions ?: RequestOptions()
    // Only positive sizes become an override, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) leave
    // sizing to Glide. For example, a 96x96 px layout makes Glide decode at 96x96.
    if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
        myRequestOptions = (myRequestOptions.override(layoutParams.width, layoutParams.height))
    }
    // 地址为空且设置了占位图时只加载占位图
    if ((url == null || (url is String && TextUtils.isNullOrEmpty(url))) && myRequestOptions.placeholderId != 0)
        // The listener fires right after into() returns, not when the placeholder appears, and
        // always with false because no real image was requested.
        Glide.with(context).load(myRequestOptions.placeholderId).apply(myRequestOptions).into(this).apply { listener?.invoke(false, url, null) }
    else {
        // The cross-fade lasts 300 ms, and setCrossFadeEnabled fades the old drawable out while
        // the new one fades in. RESOURCE disk caching stores the decoded, transformed result
        // rather than the source data.
        Glide.with(context).load(url).run {
            if (showCrossFade)
                transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
            else this
        }.apply(myRequestOptions)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .run {
                    // Both callbacks return false, so Glide still delivers the drawable or error
                    // image to the view and the listener only observes. On success the drawable is
                    // converted with toBitmap, and the bitmap is null only when resource is null.
                    if (listener != null) {
                        this.listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                listener.invoke(false, url, null)
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                listener.invoke(true, url, resource?.toBitmap())
                                return false
                            }
                        })
                    } else this
                }
                .into(this@loadImage)
    }
}

@JvmOverloads
inline fun ImageView.loadImageCheckLowMemory(
        context: Context,
        url: String? = "",
        @DrawableRes placeholder: Int,
        sampleSize: Int = 3
) {
    // The first branch runs only when memory is low and the url is null or does not end in ".gif".
    // A GIF url, or normal memory, goes to the Glide load.
    if (MemoryUtil.isLowMemory(context) && (url == null || !url.endsWith(".gif"))) {
        ZYUmsAgentUtil.onEvent("CLIENT_MEMORY_OPT", "type", "0")
    } else {
        Logz.tag("大图加载").d("loadImageCheckLowMemory 原始加载")
        Glide.with(context)
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(placeholder)
                .into(this)
    }
}

@JvmOverloads
inline fun ImageView.loadSmallAvatarWithCircleBorder(
        url: String,
        @ColorInt borderColor: Int = Color.TRANSPARENT,
        borderWidth: Float = 0f,
        showCrossFade: Boolean = true,
        noinline listener: ((isSuccess: Boolean, url: Any?, bitmap: Bitmap?) -> Unit)? = null
) {
    // Shrinks the url to a 200x200 thumbnail URL before the circle crop.
    loadAvatarWithCircleBorder(
            PictureUtil.getImageThumbUrl(url, 200, 200),
            borderColor = borderColor,
            borderWidth = borderWidth,
            showCrossFade = showCrossFade,
            listener = listener
    )
}

inline fun Int.mark(flag: Int) = StateUtil.mark(this, flag)

/**
 * Falls back to an empty string when MD5.hexdigest returns null.
 */
inline fun String.md5() = MD5.hexdigest(this) ?: ""

/**
 * T must be an interface, since Proxy only implements interfaces. Every method call on the result
 * runs the empty handler.
 */
inline fun <reified T> noDelegate() = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf<Class<*>>(T::class.java)) { _, _, _ ->

} as T

/**
 * Posts to the shared main-thread handler, so the block runs on the main thread after delayMillis
 * no matter which thread calls this.
 */
inline fun BaseActivity.postDelayed(crossinline block: () -> Unit, delayMillis: Long) {
    ApplicationUtils.mMainHandler.postDelayed({
        block.invoke()
    }, delayMillis)
}

/**
 * 注册EventBus
 */
inline fun BaseActivity.registertEventBus(obj: Any) {
    // The isRegistered check turns a repeated call into a no-op, since EventBus throws when the
    // same subscriber is registered twice.
    if (!EventBus.getDefault().isRegistered(obj)) {
        EventBus.getDefault().register(obj)
    }
}

inline fun Int.remove(flag: Int) = StateUtil.remove(this, flag)

/**
 * Removing through the iterator avoids ConcurrentModificationException. Returns true if at least
 * one element matched, and false for an empty list.
 */
fun <E> MutableList<E>.removeWhen(filter: (E) -> Boolean): Boolean {
    val iterator = iterator()
    var removed = false
    while (iterator.hasNext()) {
        if (filter.invoke(iterator.next())) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}


/**
 * Launches on the IO dispatcher, returns the Job, and calls onRepeatInMain on the main thread with
 * the zero-based round index. The delay applies before every round, not only the first. Example:
 * times 3, delay 100, period 1000 waits 100, calls 0, waits 1000, waits 100, calls 1, and so on.
 * The default times of Int.MAX_VALUE keeps it going until the job is cancelled.
 */
inline fun repeatPro(times: Int = Int.MAX_VALUE, delay: Long = 0, period: Long,
                     noinline onRepeatInMain: (Int) -> Unit = {},
                     scope: CoroutineScope = GlobalScope
) = scope.launch(Dispatchers.IO) {
    try {
        repeat(times) {
            // Checked at the start of each round, so a job cancelled between rounds stops before
            // the next callback.
            if (!isActive) {
                return@launch
            }
            if (delay > 0) {
                delay(delay)
            }
            Logz.d("repeat 数据回来 $it")
            withContext(Dispatchers.Main) {
                onRepeatInMain.invoke(it)
            }
            delay(period)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Logz.d("repeat 出异常 $e")
    }
}

/**
 * The request runs on the view's queue after delay ms. A call made before the view is attached
 * waits until it attaches.
 */
fun EditText.requestFocus(delay: Long = 0) {
    postDelayed({
        requestFocus()
    }, delay)
}

/**
 * setCompoundDrawables uses the drawable's existing bounds, so those bounds must be set first.
 * Gravities other than left, right, start and end only log a warning and leave the drawables
 * unchanged.
 */
inline fun TextView.setDrawableExt(drawable: Drawable?, gravity: Int) {
    when (gravity) {
        Gravity.LEFT, Gravity.START -> {
            if (RTLUtil.isRTL()) {
                setCompoundDrawables(drawable, null, null, null)
            } else {
                setCompoundDrawables(null, null, drawable, null)
            }
        }
        Gravity.RIGHT, Gravity.END -> {
            if (RTLUtil.isRTL()) {
                setCompoundDrawables(null, null, drawable, null)
            } else {
                setCompoundDrawables(drawable, null, null, null)
            }
        }
        else -> {
            Logz.w("TextView.setDrawable gravity $gravity 参数设置错误")
        }
    }
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Each view gets its own listener wrapping the same onClick. An empty array does nothing.
 */
fun Array<View>.setOnclickListener(onClick: (View) -> Unit = {}) {
    for (view in this) {
        view.setOnClickListener { v ->
            onClick.invoke(v)
        }
    }
}

/**
 * Clips the view to a rounded rectangle of the given radius. getOutline skips a view with zero
 * width or height, as before the first layout, and leaves the outline empty until it is asked
 * again.
 */
fun View.setViewOutline(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            val w = view.width
            val h = view.height
            if (w == 0 || h == 0 || outline == null) return
            outline.setRoundRect(0, 0, w, h, radius)
        }
    }
    // Without clipToOutline, the outline would shape only the shadow, not the drawn content.
    clipToOutline = true
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * Shows a two-button dialog with an empty message, passing cancelBlock and okBlock to
 * showPosiNaviDialog.
 */
inline fun BaseFragment.showProgress(title: String, cancelTitle: String, noinline cancelBlock: () -> Unit, okTitle: String, noinline okBlock: () -> Unit) {
    showPosiNaviDialog(title, "", cancelTitle, cancelBlock, okTitle, okBlock)
}

/**
 * Starts activity T with an explicit Intent that carries no extras.
 */
inline fun <reified T : Activity> Activity.startActivity() = startActivity(Intent(this, T::class.java))

/**
 * Runs the callback only for a collection that is non-null and has at least one element.
 */
inline fun <T> Collection<T>?.takeNotNullOrEmpty(callback: (Collection<T>) -> Unit) {
    if (this != null && this.isNotEmpty()) {
        callback.invoke(this)
    }
}

/**
 * Runs the callback when the collection is null or has no elements.
 */
inline fun <T> Collection<T>?.takeNullOrEmpty(callback: () -> Unit) {
    if (this == null || this.isEmpty()) {
        callback.invoke()
    }
}

fun String.toast() {
    TYToastUtil.showToast(this)
}

fun String.toastDebug() {
    TYToastUtil.showToastDebug(this)
}

/**
 * The isRegistered check makes this a no-op for a subscriber that was never registered.
 */
inline fun BaseActivity.unregisterEventBus(obj: Any) {
    if (EventBus.getDefault().isRegistered(obj)) {
        EventBus.getDefault().unregister(obj)
    }
}

/**
 * Passing false hides the view with GONE, which also frees its layout space, rather than
 * INVISIBLE.
 */
fun View.visibleIfTrue(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Returns the activity itself as its context.
 */
inline fun BaseActivity.getCurrentContext(): Context {
    return this
}

fun ViewModel.unregisterEventBus(obj: Any) {
    if (EventBus.getDefault().isRegistered(obj)) {
        EventBus.getDefault().unregister(obj)
    }
}

/**
 * View models use the same default bus as activities and fragments, so one object is registered at
 * most once across all of them.
 */
fun ViewModel.registertEventBus(obj: Any) {
    if (!EventBus.getDefault().isRegistered(obj)) {
        EventBus.getDefault().register(obj)
    }
}

inline fun Any?.isNull() = this == null

inline fun BaseBlock.logd(message: String, vararg args: Any) {
    Logz.d(message, args)
}

inline fun BaseFragment.logd(message: String, vararg args: Any) {
    Logz.d(message, args)
}

inline fun BaseViewModel.logd(message: String, vararg args: Any) {
    Logz.d(message, args)
}

/**
 * Same shared main-thread handler as the activity version, so the block runs on the main thread
 * after delayMillis.
 */
inline fun BaseFragment.postDelayed(crossinline block: () -> Unit, delayMillis: Long) {
    ApplicationUtils.mMainHandler.postDelayed({
        block.invoke()
    }, delayMillis)
}

/**
 * 注册EventBus
 */
inline fun BaseFragment.registertEventBus(obj: Any) {
    // Skips registration when the object is already on the default bus, since EventBus rejects a
    // second registration.
    if (!EventBus.getDefault().isRegistered(obj)) {
        EventBus.getDefault().register(obj)
    }
}

/**
 * Unregisters only a subscriber that is currently registered, so a second call does nothing.
 */
inline fun BaseFragment.unregisterEventBus(obj: Any) {
    if (EventBus.getDefault().isRegistered(obj)) {
        EventBus.getDefault().unregister(obj)
    }
}
