/*
 * A placeholder page for empty, error, locked or offline states, made of an icon, a tip, a title,
 * a bottom button and a retry text, inflated into this FrameLayout. Content lives in private
 * fields. Each *Purely setter stores its value and redraws its own child only when both this view
 * and that child pass isVisible(). show() applies its non-null arguments, redraws every child
 * through updateUI, recomputes clickability and makes the page visible. The deprecated methods
 * write straight to the child views and skip the fields, so a later show() redraws from whatever
 * the fields hold.
 */
package com.dorvinia.squeak.common.base.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.isVisible
import com.dorvinia.squeak.base.base.utils.setTextWithAutoGoneIfEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.view.view.CommonButton

open class DefaultPageView @JvmOverloads constructor(
    context: Context,
    val attr: AttributeSet? = null,
    val def: Int = 0
) : FrameLayout(context, attr, def) {

    /**
     * Drawable ids that setIconPurely chooses between; initAttr also uses IC_DEFAULT_FAILED as its
     * fallback attribute value.
     */
    companion object {
        val IC_DEFAULT_FAILED: Int = R.drawable.common_ic_default_failed

        val IC_DEFAULT_EMPTY: Int = R.drawable.common_ic_default_empty

        val IC_DEFAULT_LOCK: Int = R.drawable.common_ic_default_lock

        val IC_DEFAULT_NET_DISCONNECTED: Int = R.drawable.common_ic_default_net_disconnected

        val IC_DEFAULT_ADD: Int = R.drawable.common_ic_default_add
    }

    /**
     * Lazy lookups, so they resolve only after init has inflated the layout into this view.
     */
    private val ivDefaultIcon: ImageView by lazy { findViewById<ImageView>(R.id.ivDefaultIcon) }
    private val tvDefaultTip: TextView by lazy { findViewById<TextView>(R.id.tvDefaultTip) }
    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val btnBottom: CommonButton by lazy { findViewById<CommonButton>(R.id.btnBottom) }
    private val tvRetry: TextView by lazy { findViewById<TextView>(R.id.tvRetryText) }

    private var retryCallback: (() -> Unit)? = null
    /**
     * Colour resource read by MClickableSpan each time it draws; setRetryTextColor changes it and
     * reset() leaves it alone.
     */
    private var defaultTvColor = R.color.primary_100
    /**
     * initAttr always calls setIconPurely, so this starting value is replaced during construction.
     */
    private var defaultIcon: Int? = R.drawable.common_ic_net_error
    private var buttonClickListener: (() -> Unit)? = null
    private var buttonText: CharSequence? = null
    private var retryText: CharSequence? = null
    private var tipsText: CharSequence? = null
    private var titleText: CharSequence? = null

    init {
        // Must run before initAttr and initClick, because both reach the lazy child views.
        LayoutInflater.from(context).inflate(R.layout.common_default_page_view, this, true)
        initAttr()
        initClick()
    }

    private fun initAttr() {
        context.obtainStyledAttributes(attr, R.styleable.DefaultPageView).run {
            // The fallback is a drawable id rather than 0..4, so with no iconType attribute
            // setIconPurely takes its else branch and the failed icon is used.
            val iconType = getInt(R.styleable.DefaultPageView_iconType, IC_DEFAULT_FAILED)
            val tips = getText(R.styleable.DefaultPageView_tips)
            val retryText = getText(R.styleable.DefaultPageView_retryText)
            val buttonText = getText(R.styleable.DefaultPageView_buttonText)
            val title = getText(R.styleable.DefaultPageView_title)
            // Every attribute is read into a local before recycle(); reading the TypedArray after
            // recycling it is not allowed.
            recycle()

            setIconPurely(iconType)
            tips?.let { setTipsTextPurely(it) }
            retryText?.let { setRetryTextPurely(it) }
            buttonText?.let { setButtonTextPurely(it) }
            title?.let { setTitleTextPurely(it) }
        }
    }

    private fun initClick() {
        // Clicking the page itself runs both the retry callback and the button listener, while the
        // button and the retry text each run only their own. The fields are read when the click
        // happens, so callbacks set later still fire.
        click {
            retryCallback?.invoke()
            buttonClickListener?.invoke()
        }
        btnBottom?.click {
            buttonClickListener?.invoke()
        }

        tvRetry?.click {
            retryCallback?.invoke()
        }
    }

    /**
     * Clears only the stored state and does not touch any view; the next updateUI draws the
     * cleared values.
     */
    private fun reset() {
        retryCallback = null
        buttonClickListener = null
        retryText = null
        tipsText = null
        defaultIcon = IC_DEFAULT_FAILED
        buttonText = null
        titleText = null
        retryCallback = null
        buttonClickListener = null
    }

    private fun setClickable() {
        // A button listener with no button text does not make the page clickable. For example,
        // retryCallback null and buttonText "OK" gives true, while buttonText null with only a
        // listener gives false.
        setClickable(retryCallback != null || buttonText != null)
    }

    private fun setDefaultIconInternal(@DrawableRes icon: Int?) {
        defaultIcon = icon
        if (this.isVisible() && ivDefaultIcon.isVisible()) {
            updateIcon()
        }
    }

    private fun updateButton() {
        // Null and "" both hide the button and clear its label, so no old text remains when it is
        // shown again.
        if (buttonText.isNullOrEmpty()) {
            btnBottom.setGone()
            btnBottom.setText("")
        } else {
            btnBottom.setVisible()
            btnBottom.setText(buttonText!!)
        }
    }

    private fun updateIcon() {
        // A null icon leaves the icon view exactly as it was, without hiding it.
        defaultIcon?.let {
            ivDefaultIcon.visible()
            Glide.with(context).load(it).into(ivDefaultIcon)
        }
    }

    private fun updateRetryText(showRetry: Boolean) {
        // The view is made visible first, then its text is passed to setTextWithAutoGoneIfEmpty.
        if (showRetry) {
            tvRetry.visible()
            tvRetry.setTextWithAutoGoneIfEmpty(retryText)
        } else {
            tvRetry.setGone()
        }
    }

    private fun updateTips() {
        tvDefaultTip.visible()
        tvDefaultTip.setTextWithAutoGoneIfEmpty(tipsText)
    }

    private fun updateTitle() {
        if (titleText.isNullOrEmpty()) {
            tvTitle.setGone()
            tvTitle.text = titleText
        } else {
            tvTitle.setVisible()
            tvTitle.text = titleText
        }
    }

    /**
     * Redraws every part from the stored fields. Only the retry text depends on the argument;
     * false hides it whatever retryText holds.
     */
    private fun updateUI(showRetry: Boolean) {
        updateIcon()
        updateTips()
        updateTitle()
        updateButton()
        updateRetryText(showRetry)
    }

    /**
     * Hides the tip, the icon and the page, and stops any button spinner. Title, button and retry
     * views keep their own visibility until the next updateUI.
     */
    fun hideAll() {
        tvDefaultTip.setGone()
        ivDefaultIcon.setGone()
        hideButtonLoading()
        setGone()
    }

    fun hideButtonLoading() {
        if (btnBottom.isLoading()) {
            btnBottom.hideLoading()
        }
    }

    fun setButtonClickListenerPurely(listener: (() -> Unit)? = null): DefaultPageView {
        buttonClickListener = listener
        // Replaces the button's click listener with one that reads the field when clicked.
        btnBottom.setOnClickListener {
            buttonClickListener?.invoke()
        }
        return this
    }

    fun setButtonTextPurely(buttonText: CharSequence): DefaultPageView {
        this.buttonText = buttonText
        if (this.isVisible() && btnBottom.isVisible()) {
            updateButton()
        }
        return this
    }

    fun setDarkMode(isDarkMode: Boolean) {
        // Changes only the tip colour; the title and the retry text keep their colours.
        tvDefaultTip.setTextColor(if (isDarkMode) R.color.white_60.asColor() else R.color.black_60.asColor())
    }

    /**
     * 建议使用 setTipsTextPurely 和 show 组合替代
     */
    @Deprecated("建议使用 setTipsTextPurely 和 show 组合替代")
    fun setDefaultTip(text: CharSequence? = asString(R.string.没有匹配结果)) {
        // Sets the text directly and leaves tipsText unset, so a later show() redraws the tip from
        // tipsText.
        setVisible()
        tvDefaultTip.text = text
    }

    /**
     * 建议使用 setDefaultIconPurely 和 show 组合替代
     */
    @Deprecated("建议使用 setDefaultIconPurely 和 show 组合替代")
    fun setDefaultIcon(@DrawableRes resId: Int? = R.drawable.common_ic_net_error) {
        setVisible()
        // A null id keeps the current image. This draws synchronously, whereas updateIcon loads
        // through Glide.
        resId?.let { ivDefaultIcon.setImageResource(it) }
    }

    @JvmOverloads
    @Deprecated("使用show替代")
    fun showRetryView(
        tipText: CharSequence? = asString(R.string.没有匹配结果),
        @DrawableRes errorIcon: Int? = R.drawable.common_ic_net_error,
        retryText: CharSequence? = asString(R.string.重试_4150),
        callback: () -> Unit
    ) {
        setDefaultIcon(errorIcon)
        // Setting the callback before setClickable makes the page clickable. The retry view's
        // visibility is not changed here.
        retryCallback = callback
        retryText?.let { tvRetry.text = it }
        tipText?.let { tvDefaultTip.text = it }
        setVisible()
        setClickable()
    }

    @Deprecated("使用show替代")
    @JvmOverloads
    fun showTipView(
        tipText: CharSequence? = asString(R.string.没有匹配结果),
        @DrawableRes tipIcon: Int? = R.drawable.common_ic_net_error
    ) {
        setDefaultTip(tipText)
        setDefaultIcon(tipIcon)
        setVisible()
        // Clickability here comes from whatever retryCallback and buttonText already hold.
        setClickable()
    }

    fun setIconPurely(@DefaultIcon iconType: Int): DefaultPageView {
        // Maps the 0..4 codes to drawables; any other value falls back to the failed icon. For
        // example, 3 gives IC_DEFAULT_NET_DISCONNECTED and 7 gives IC_DEFAULT_FAILED.
        val iconRes = when(iconType) {
            0 -> IC_DEFAULT_EMPTY
            1 -> IC_DEFAULT_LOCK
            2 -> IC_DEFAULT_FAILED
            3 -> IC_DEFAULT_NET_DISCONNECTED
            4 -> IC_DEFAULT_ADD
            else -> IC_DEFAULT_FAILED
        }
        setDefaultIconInternal(iconRes)
        return this
    }

    @Deprecated("使用setIconPurely代替")
    fun setDefaultIconPurely(@DrawableRes icon: Int?): DefaultPageView {
        setDefaultIconInternal(icon)
        return this
    }

    fun setRetryCallbackPurely(callback: (() -> Unit)): DefaultPageView {
        retryCallback = callback
        return this
    }

    /**
     * 修改重试文字的颜色，注意只对使用了重试文本的功能生效
 */ fun setRetryTextColor(@ColorRes color: Int) {
        // Only stored here; the change shows the next time MClickableSpan draws.
        defaultTvColor = color
    }

    fun setRetryTextPurely(retryText: CharSequence? = asString(R.string.重试_4150)): DefaultPageView {
        // Null is accepted and stored, so a later updateRetryText gets null text.
        this.retryText = retryText
        if (this.isVisible() && tvRetry.isVisible()) {
            updateRetryText(true)
        }
        return this
    }

    fun setTipsTextPurely(tipsText: CharSequence): DefaultPageView {
        this.tipsText = tipsText
        if (this.isVisible() && tvDefaultTip.isVisible()) {
            updateTips()
        }
        return this
    }

    fun setTipsTextPurely(@StringRes res: Int): DefaultPageView {
        // Resolves the string resource here, then takes the same path as the CharSequence
        // overload.
        val tipsText = ResUtil.getString(res)
        setTipsTextPurely(tipsText)
        return this
    }

    fun setTitleTextPurely(buttonText: CharSequence): DefaultPageView {
        // The parameter holds the title text and is stored as titleText.
        this.titleText = buttonText
        if (this.isVisible() && tvTitle.isVisible()) {
            updateTitle()
        }
        return this
    }

    @Deprecated("建议使用show替代")
    fun setVisible() {
        // Shows only the tip, the icon and the page; the title, button and retry views are not
        // touched.
        tvDefaultTip.setVisible()
        ivDefaultIcon.setVisible()
        setVisibility(View.VISIBLE)
    }

    @JvmOverloads
    open fun show(
        showRetry: Boolean = true,
        reset: Boolean = false,
        @DefaultIcon icon: Int? = null,
        tips: CharSequence? = null,
        retryText: CharSequence? = null,
        title: CharSequence? = null,
        buttonText: CharSequence? = null,
        buttonCallback: (() -> Unit)? = null,
        retryCallback: (() -> Unit)? = null
    ) {
        // reset() runs before the arguments are applied, so the arguments take effect on a cleared
        // state. Without reset, null arguments leave earlier values in place instead of clearing
        // them.
        if (reset) reset()
        icon?.let { setIconPurely(it) }
        tips?.let { setTipsTextPurely(it) }
        retryText?.let { setRetryTextPurely(it) }
        title?.let { setTitleTextPurely(it) }
        buttonText?.let { setButtonTextPurely(it) }
        buttonCallback?.let { setButtonClickListenerPurely(it) }
        retryCallback?.let { setRetryCallbackPurely(it) }
        // Redraws everything even when the setters above already refreshed some parts. For
        // example, show(icon = 0, tips = "x") on a fresh view gives the empty icon, tip "x", a
        // hidden title and button, and a retry text shown with retryText.
        updateUI(showRetry)
        setClickable()
        setVisibility(View.VISIBLE)
    }

    fun showButtonLoading() {
        // Only a visible button gets the spinner; on a hidden button this does nothing.
        if (btnBottom.isVisible()) {
            btnBottom.showLoading()
        }
    }

    inner class MClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            (widget as? TextView)?.highlightColor = Color.TRANSPARENT
            retryCallback?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Uses defaultTvColor, set by setRetryTextColor, without an underline.
            ds.color = defaultTvColor.asColor()
            ds.isUnderlineText = false
        }
    }

}
