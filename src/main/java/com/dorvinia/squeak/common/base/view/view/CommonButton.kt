/*
 * A ConstraintLayout-based button that lays out an icon-font view and a text view as a packed
 * horizontal chain, with a spinning loading view stacked over them. Construction creates and adds
 * all three children, then reads XML attributes and applies them through the same setters callers
 * use. One type integer packs a color code and a size code. Color is pushed to every
 * CommonButtonColor child and exposed as a custom drawable state so color selectors resolve, while
 * size sets corner radius, text sizes and margins. The enabled and disable flags are kept in step
 * with each other and with clickability, and disabling or detaching stops any loading animation.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.isEmpty
import com.dorvinia.squeak.base.base.utils.isVisible
import com.dorvinia.squeak.base.base.utils.setRadius
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setInvisible
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible

/**
 * 通用按钮：图标字体 + 文本，支持颜色/尺寸类型、禁用与加载状态
 */
open class CommonButton @JvmOverloads constructor(
    context: Context,
    val attr: AttributeSet? = null,
    val def: Int = 0
) : ConstraintLayout(context, attr, def), CommonButtonColor, Disable {
    /**
     * Holds the bit layout of the combined type value, the color and size codes that fill it, and
     * IntDef annotations that limit which ints the setters accept in source.
     */
    companion object {
        /**
         * TYPE_MASK_SIZE keeps the low four bits, which hold the size code; BITS_PER_TYPE is the
         * shift that reaches the color code above them.
         */
        const val TYPE_MASK_SIZE = 0x0000000F
        const val BITS_PER_TYPE = 4

        // 颜色主色
        const val COLOR_PRIMARY = CommonButtonColor.COLOR_PRIMARY

        // 颜色次色
        const val COLOR_SECONDARY = CommonButtonColor.COLOR_SECONDARY

        // 颜色二级次色
        const val COLOR_TERTIARY = CommonButtonColor.COLOR_TERTIARY

        // 颜色
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            COLOR_PRIMARY, COLOR_SECONDARY, COLOR_TERTIARY
        )
        annotation class ColorType

        // 尺寸大
        const val SIZE_LARGER = 0

        // 尺寸中
        const val SIZE_MEDIUM = 1

        // 尺寸小
        const val SIZE_SMALL = 2

        /**
         * 尺寸
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            SIZE_LARGER, SIZE_MEDIUM, SIZE_SMALL
        )
        annotation class SizeType

        // 主色大中小型
        const val TYPE_PRIMARY_LARGER = 0x00000000

        const val TYPE_PRIMARY_MEDIUM = 0x00000001

        const val TYPE_PRIMARY_SMALL = 0x00000002

        // 次色大中小型
        const val TYPE_SECONDARY_LARGER = 0x00000010

        const val TYPE_SECONDARY_MEDIUM = 0x00000011

        const val TYPE_SECONDARY_SMALL = 0x00000012

        // 弱色大中小型
        const val TYPE_TERTIARY_LARGER = 0x00000020

        const val TYPE_TERTIARY_MEDIUM = 0x00000021

        const val TYPE_TERTIARY_SMALL = 0x00000022

        /**
         * Each valid type is (color code shl 4) or size code, so the nine values cover every
         * pairing of the three colors with the three sizes.
         */
        @IntDef(
            TYPE_PRIMARY_LARGER,
            TYPE_PRIMARY_MEDIUM,
            TYPE_PRIMARY_SMALL,
            TYPE_SECONDARY_LARGER,
            TYPE_SECONDARY_MEDIUM,
            TYPE_SECONDARY_SMALL,
            TYPE_TERTIARY_LARGER,
            TYPE_TERTIARY_MEDIUM,
            TYPE_TERTIARY_SMALL
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class Type

        // 对齐布局位置
        const val HORIZONTAL_GRAVITY_CENTER = 0
        const val HORIZONTAL_GRAVITY_START = 1
        const val HORIZONTAL_GRAVITY_END = 2
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(HORIZONTAL_GRAVITY_CENTER, HORIZONTAL_GRAVITY_START, HORIZONTAL_GRAVITY_END)
        annotation class HorizontalGravity
    }

    init {
        // Only in the layout editor preview, this writes the view's context into the field named
        // context on ApplicationContext by reflection; the null receiver means the field is
        // static. It runs before the later init block, so it precedes the ResUtil calls in
        // initView.
        if (isInEditMode) {
            val fContext = ApplicationContext::class.java.getDeclaredField("context")
            fContext.isAccessible = true
            fContext[null] = context
        }
    }

    /**
     * These fields sit between the two init blocks, and Kotlin runs initializers in textual order,
     * so their values and the child views already exist when initView runs.
     */
    private var colorType = COLOR_PRIMARY
    private var sizeType = SIZE_LARGER
    private var iconVisible = true
    private var textVisible = true
    private var isLoadingViewInit = false

    /**
     * Holds the last gravity after missing axes are filled in; it starts at 0 so setGravity can
     * skip a repeated value.
     */
    private var gravity = 0

    /**
     * Holds the inverse of the enabled flag; only setDisableInternal writes it.
     */
    var isDisable = false
        private set

    /**
     * Fixed to the large config and used only for the children's first text sizes; setSizeType
     * resolves its own config instead.
     */
    protected val sizeConfig: SizeConfig = LargeSizeConfig

    private val iftIcon = CommonButtonIconFont(context)

    private val tvName = CommonButtonTextView(context)

    /**
     * Although lazy, it is created during construction, because initView calls
     * ensureInitLoadingView.
     */
    private val loadingView by lazy {
        CommonButtonIconFont(context)
    }

    /**
     * Turns once around the view's own center every second at constant speed and repeats until
     * cancelled.
     */
    private val loadingAnim by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
            duration = 1000
            repeatCount = Animation.INFINITE
        }
    }

    init {
        // initView must come first, because the setters called from initAttr reach into the
        // children and their layout params.
        initView()
        initAttr()
    }

    private fun initView() {
        initIftIcon()
        initTvName()
        // The loading view is built now and kept hidden, so later size changes and showLoading
        // find it already in place.
        ensureInitLoadingView()
        background = ResUtil.getDrawable(R.drawable.common_rect_common_button_bg)
    }

    private fun initIftIcon() {
        iftIcon.id = R.id.common_button_ift_icon
        val iftIconLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // The icon is the head of a packed horizontal chain with the text; its end links to
            // the text's start. The packed style on the head keeps both together, centered unless
            // a bias is set.
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToStart = R.id.common_button_tv_name
            horizontalChainStyle = LayoutParams.CHAIN_PACKED
        }
        // This selector color list reacts to the custom color and disable states that the button
        // adds in onCreateDrawableState.
        iftIcon.setTextColor(
            ContextCompat.getColorStateList(context, R.color.common_selector_button_inside_color)
        )
        iftIcon.setColorType(colorType)
        iftIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeConfig.iconTextSize)
        // Visibility is decided before the view is added; with no icon text yet, the icon starts
        // GONE.
        checkShowOrHideIcon()
        addView(iftIcon, iftIconLayoutParams)
    }

    private fun initTvName() {
        tvName.id = R.id.common_button_tv_name
        val tvNameLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            // Closes the chain from the text side. goneStartMargin 0 drops the start gap when the
            // icon is GONE, so text on its own stays centered.
            startToEnd = R.id.common_button_ift_icon
            endToEnd = LayoutParams.PARENT_ID
            goneStartMargin = 0
        }
        styleTvName(tvName, tvNameLayoutParams)
        checkShowOrHideText()
        addView(tvName, tvNameLayoutParams)
    }

    /**
     * Open so subclasses can restyle the text view. It runs before the view is added, so changes
     * to params made here take effect when it is added.
     */
    protected open fun styleTvName(tvName: CommonButtonTextView, params: LayoutParams) {
        tvName.setTextColor(
            ContextCompat.getColorStateList(context, R.color.common_selector_button_inside_color)
        )
        // Keeps the existing start, top and end padding, but sets the bottom padding to 1dp.
        tvName.setPaddingRelative(tvName.paddingStart, tvName.paddingTop, tvName.paddingEnd, getDp(1))
        tvName.setSingleLine(true)
        tvName.maxLines = 1
        // Marquee ellipsizing together with single line keeps long labels on one line.
        tvName.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvName.setColorType(colorType)
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeConfig.textSize)
        // Font loading is skipped in the editor preview.
        if (!isInEditMode) {
            tvName.typeface = ResourcesCompat.getFont(context, R.font.font_semibold)
        }
    }

    private fun checkShowOrHideIcon() {
        // The view is shown only when the flag allows it and there is text; otherwise it is GONE
        // and leaves the chain, so the other child centers alone. Empty text hides it even when
        // iconVisible is true.
        if (iconVisible && !iftIcon.text.isEmpty()) {
            iftIcon.setVisible()
        } else {
            iftIcon.setGone()
        }
    }

    private fun checkShowOrHideText() {
        if (textVisible && !tvName.text.isEmpty()) {
            tvName.setVisible()
        } else {
            tvName.setGone()
        }
    }

    private fun initAttr() {
        // All attributes are read into locals, and the array is recycled before any setter runs.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.CommonButton)
        @Type val type = typedArray.getInt(R.styleable.CommonButton_type, TYPE_PRIMARY_LARGER)
        val text = typedArray.getText(R.styleable.CommonButton_text)
        val iconFontText = typedArray.getText(R.styleable.CommonButton_iconFont)
        val isEnabled = typedArray.getBoolean(R.styleable.CommonButton_android_enabled, true)
        val isDisable = typedArray.getBoolean(R.styleable.CommonButton_disable, false)
        val textColor = typedArray.getColor(R.styleable.CommonButton_textColor, Color.WHITE)
        val iconColor = typedArray.getColor(R.styleable.CommonButton_iconColor, Color.WHITE)
        val background = typedArray.getDrawable(R.styleable.CommonButton_btnBackground)
        val gravity = typedArray.getInt(R.styleable.CommonButton_android_gravity, 0)
        textVisible = typedArray.getBoolean(R.styleable.CommonButton_textVisible, true)
        iconVisible = typedArray.getBoolean(R.styleable.CommonButton_iconVisible, true)
        typedArray.recycle()

        // Rechecks visibility because textVisible and iconVisible were just read; setText and
        // setIconFontText check again later.
        checkShowOrHideIcon()
        checkShowOrHideText()
        setType(type)
        text?.run {
            setText(this)
        }
        iconFontText?.run {
            setIconFontText(iconFontText)
        }
        // The button ends up enabled only if android:enabled is true and disable is false;
        // setEnabled then brings isDisable in line.
        setEnabled(isEnabled && !isDisable)
        // White is the attribute default, so white is treated as not set. An explicit white in XML
        // therefore leaves the selector color list in place.
        if (textColor != Color.WHITE) {
            setTextColor(textColor)
        }
        if (iconColor != Color.WHITE) {
            setIconColor(iconColor)
        }
        background?.let {
            setBackground(it)
        }
        // With the default of 0 this equals the stored gravity, so the call returns early and
        // leaves the chain's bias untouched.
        setGravity(gravity)
    }

    /**
     * Pushes the color to each child that implements CommonButtonColor, then calls
     * refreshDrawableState so onCreateDrawableState adds the new color state and the selectors
     * recolor.
     */
    override fun setColorType(@ColorType colorType: Int) {
        this.colorType = colorType
        for (child in children) {
            if (child is CommonButtonColor) {
                child.setColorType(colorType)
            }
        }
        refreshDrawableState()
    }

    /**
     * Open so subclasses can map size codes to other configs; an unknown code falls back to the
     * large config.
     */
    protected open fun resolveSizeConfig(@SizeType sizeType: Int): SizeConfig = when (sizeType) {
        SIZE_LARGER -> LargeSizeConfig
        SIZE_MEDIUM -> MediumSizeConfig
        SIZE_SMALL -> SmallSizeConfig
        else -> LargeSizeConfig
    }

    private fun setSizeType(@SizeType sizeType: Int) {
        this.sizeType = sizeType
        val config = resolveSizeConfig(sizeType)
        // Applies the config's corner radius, the gap between icon and text, the loading view's
        // vertical margins and the three text sizes.
        setRadius(config.radius)
        (tvName.layoutParams as? LayoutParams)?.run {
            // The gap is set as the text's start margin, and reassigning layoutParams requests a
            // new layout.
            marginStart = config.componentGap
            tvName.layoutParams = this
        }
        (loadingView.layoutParams as? LayoutParams)?.run {
            // These margins are changed in place on the loading view's params.
            topMargin = config.paddingVertical
            bottomMargin = config.paddingVertical
        }
        iftIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.iconTextSize)
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize)
        if (isLoadingViewInit) {
            loadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.loadingTextSize)
        }
    }

    /**
     * Setting the text also re-evaluates visibility, so an empty CharSequence hides the icon.
     */
    fun setIconFontText(text: CharSequence) {
        iftIcon.text = text
        checkShowOrHideIcon()
    }

    fun setText(text: CharSequence) {
        tvName.text = text
        checkShowOrHideText()
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
    }

    /**
     * Replaces the selector color list with one fixed color, so the text no longer follows the
     * color or disable states.
     */
    fun setTextColor(@ColorInt textColor: Int) {
        tvName.setTextColor(textColor)
    }

    fun setIconColor(@ColorInt iconColor: Int) {
        iftIcon.setTextColor(iconColor)
    }

    protected fun getColorType(): Int {
        return colorType
    }

    protected fun getSizeType(): Int {
        return sizeType
    }

    // 高位为颜色类型，低 BITS_PER_TYPE 位为尺寸类型
    fun setType(@Type type: Int) {
        // Example: TYPE_SECONDARY_SMALL is 0x12; 0x12 shr 4 is 1, which is COLOR_SECONDARY, and
        // 0x12 and 0xF is 2, which is SIZE_SMALL.
        setColorType((type shr BITS_PER_TYPE))
        setSizeType((type and TYPE_MASK_SIZE))
    }

    /**
     * Fills any missing axis with center and stores the result, then maps the horizontal part to
     * the icon's horizontal bias; because the icon is the chain head, that bias places the whole
     * packed chain.
     */
    open fun setGravity(gravity: Int) {
        if (this.gravity != gravity) {
            var targetGravity = gravity
            // Example: Gravity.START alone has no vertical bits, so it becomes START or
            // CENTER_VERTICAL, and the mapping below then gives a bias of 0.0.
            if (targetGravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK == 0) {
                targetGravity = targetGravity or Gravity.CENTER_HORIZONTAL
            }
            if (targetGravity and Gravity.VERTICAL_GRAVITY_MASK == 0) {
                targetGravity = targetGravity or Gravity.CENTER_VERTICAL
            }
            this.gravity = targetGravity
            (iftIcon.layoutParams as? LayoutParams)?.run {
                // Only the relative START and END and CENTER_HORIZONTAL match a branch; LEFT or
                // RIGHT without the relative flag fall through to 0.5. The vertical part is stored
                // but not applied here.
                horizontalBias = when (this@CommonButton.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                    Gravity.START -> 0.0f
                    Gravity.CENTER_HORIZONTAL -> 0.5f
                    Gravity.END -> 1.0f
                    else -> 0.5f
                }
                iftIcon.layoutParams = this
            }
        }
    }

    fun setIconVisible() {
        iconVisible = true
        checkShowOrHideIcon()
    }

    fun setIconGone() {
        iconVisible = false
        checkShowOrHideIcon()
    }

    fun setTextVisible() {
        textVisible = true
        checkShowOrHideText()
    }

    fun setTextGone() {
        textVisible = false
        checkShowOrHideText()
    }

    /**
     * The flag ensures the loading view is added only once.
     */
    private fun ensureInitLoadingView() {
        if (isLoadingViewInit) return
        val tvNameLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // Constrained to all four parent edges, so it sits centered over the icon and text.
            topToTop = LayoutParams.PARENT_ID

            bottomToBottom = LayoutParams.PARENT_ID

            startToStart = LayoutParams.PARENT_ID

            endToEnd = LayoutParams.PARENT_ID
        }
        loadingView.setColorType(colorType)
        loadingView.setTextColor(
            ContextCompat.getColorStateList(context, R.color.common_selector_button_inside_color)
        )
        loadingView.text = ResUtil.getString(R.string.ic_加载转圈)
        loadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeConfig.loadingTextSize)
        loadingView.setInvisible()
        addView(loadingView, tvNameLayoutParams)
        isLoadingViewInit = true
    }

    /**
     * Loading cannot start while the button is disabled.
     */
    private fun canShowLoading(): Boolean = !isDisable

    fun isLoading(): Boolean {
        // Derived from the view's visibility and the animation's state rather than from a separate
        // flag, so cancelling the animation or hiding the view ends it.
        return isLoadingViewInit && loadingView.isVisible() && loadingAnim.hasStarted() && !loadingAnim.hasEnded()
    }

    fun showLoading() {
        // Does nothing if the button is already loading or is disabled.
        if (isLoading() || !canShowLoading()) {
            return
        }
        ensureInitLoadingView()
        // Icon and text become INVISIBLE, not GONE, so they keep their space and the button's size
        // stays the same while the spinner shows.
        tvName.setInvisible()
        iftIcon.setInvisible()
        loadingView.setVisible()
        // Reset lets the same animation object start again from 0 degrees.
        loadingAnim.reset()
        loadingView.startAnimation(loadingAnim)
        checkSetClickableOrNot(true)
    }

    fun hideLoading() {
        if (!isLoading()) {
            return
        }
        loadingAnim.cancel()
        loadingView.setInvisible()
        // Restores icon and text through the normal visibility rules, so empty or hidden ones stay
        // GONE.
        checkShowOrHideText()
        checkShowOrHideIcon()
        checkSetClickableOrNot(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endless animation when the view leaves the window.
        hideLoading()
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (pressed) {
            // Press feedback is half alpha on the whole button, children included.
            alpha = 0.5F
        } else {
            alpha = 1F
        }
    }

    private fun checkSetClickableOrNot(isLoading: Boolean) {
        // The button is clickable only when it is neither disabled nor loading.
        isClickable = !isDisable && !isLoading
    }

    override fun setDisable(isDisable: Boolean) {
        setDisableInternal(isDisable, false)
    }

    private fun setDisableInternal(isDisable: Boolean, fromSetEnable: Boolean) {
        // The early return on an unchanged value ends the recursion. setDisable assigns isDisable
        // before calling setEnabled, so the nested setDisableInternal call sees no change.
        if (isDisable == this.isDisable) {
            return
        }
        this.isDisable = isDisable
        if (!fromSetEnable) {
            setEnabled(!isDisable)
        }
        // Recomputes clickability with the current loading state, then passes the disable flag to
        // children that implement Disable and refreshes the drawable state.
        checkSetClickableOrNot(isLoading())
        for (child in children) {
            if (child is Disable) {
                child.setDisable(isDisable)
            }
        }
        refreshDrawableState()
        // Disabling also stops loading; hideLoading runs after isDisable is set, so clickable
        // stays false.
        if (this.isDisable) {
            hideLoading()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Every change to enabled, from XML or from callers, also updates isDisable, clickability
        // and children; fromSetEnable true stops setEnabled being called again.
        setDisableInternal(!enabled, true)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot for the color state and a second when disabled, since
        // mergeDrawableStates writes into the array's spare space.
        var drawableState = super.onCreateDrawableState(extraSpace + if (isDisable) 2 else 1)
        // An unknown color code yields an empty array and adds no state.
        drawableState = mergeDrawableStates(drawableState, CommonButtonColor.getStateAttr(colorType))
        if (isDisable) {
            drawableState = mergeDrawableStates(drawableState, Disable.STATE_DISABLE_ATTR)
        }
        return drawableState
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        // Children added through addView after construction also receive the button's current
        // disable and color state.
        super.addView(child, index, params)
        if (child is Disable) {
            child.setDisable(isDisable)
        }
        if (child is CommonButtonColor) {
            child.setColorType(colorType)
        }
    }
}
