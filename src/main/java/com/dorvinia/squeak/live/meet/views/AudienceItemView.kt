/*
 * Builds one audience list item by inflating layout_audience_list_item into this ConstraintLayout,
 * finding the portrait, nickname, operate, mic flag and loading views, and exposing setters that
 * change them. Sizes start as pixel defaults, can be overridden by AudienceItemView XML
 * attributes, and reach the child views only when an attribute set is present. Setters use safe
 * calls, so before inflation or with a missing view id they do nothing; loadRemotePortrait instead
 * throws.
 */
package com.dorvinia.squeak.live.meet.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.live.R

class AudienceItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context!!, attrs, defStyleAttr) {

    private var ivPortrait: ImageView? = null
    private var tvNickName: TextView? = null
    private var iftvOperate: IconFontTextView? = null
    private var iftvMicFlag: IconFontTextView? = null
    private var flLoading: FrameLayout? = null

    /**
     * Sizes in pixels: the portrait defaults to 72 by 72 dp and the operate view to 48 by 28 dp.
     * Each is replaced when its styleable attribute is set.
     */
    private var mPortraitWidth = ViewUtils.dipToPx(72f)
    private var mPortraitHeight = ViewUtils.dipToPx(72f)
    private var mOperateHeight = ViewUtils.dipToPx(28f)
    private var mOperateWidth = ViewUtils.dipToPx(48f)
    /**
     * Text sizes are held in pixels and turned back into sp before they reach TextView.textSize.
     */
    private var mNickNameTextSize = ScreenUtil.sp2px(10f)
    private var mOperateTextSize = ScreenUtil.sp2px(20f)

    private fun getLayoutId(): Int {
        return R.layout.layout_audience_list_item
    }

    /**
     * Inflation must come first, because initAttrs writes into the child views. If those views
     * were still null, every setter it calls would do nothing.
     */
    init {
        init(context)
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // With no attribute set nothing is applied here, so the child views keep the sizes from
        // the layout file.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AudienceItemView)
            mPortraitWidth = typedArray.getDimensionPixelSize(
                R.styleable.AudienceItemView_PortraitWidth,
                mPortraitWidth
            )
            mPortraitHeight = typedArray.getDimensionPixelSize(
                R.styleable.AudienceItemView_PortraitHeight,
                mPortraitHeight
            )

            mOperateHeight = typedArray.getDimensionPixelSize(
                R.styleable.AudienceItemView_OperateHeight,
                mOperateHeight
            )
            mOperateWidth = typedArray.getDimensionPixelSize(
                R.styleable.AudienceItemView_OperateWidth,
                mOperateWidth
            )

            mNickNameTextSize = typedArray.getDimensionPixelSize(
                R.styleable.AudienceItemView_NickNameTextSize,
                mNickNameTextSize
            )
            mOperateTextSize = typedArray.getDimensionPixelSize(
                R.styleable.AudienceItemView_OperateTextSize,
                mOperateTextSize
            )

            // Recycling here is fine because every value is already copied into the fields.
            typedArray.recycle()
            setPortraitSize(mPortraitWidth, mPortraitHeight)
            setOperateSize(mOperateWidth, mOperateHeight)
            // TextView.textSize takes sp, so the rounded pixel value is converted back; the 10sp
            // default returns as roughly 10sp.
            setNickNameSize(ViewUtils.pxToSp(context, mNickNameTextSize.toFloat()).toFloat())
            setOperateTextSize(ViewUtils.pxToSp(context, mOperateTextSize.toFloat()).toFloat())
        }
    }

    private fun setPortraitSize(width: Int, height: Int) {
        // Writes both dimensions into the existing params and assigns them back, so the portrait
        // requests a new layout.
        ivPortrait?.layoutParams?.apply {
            this.width = width
        }?.apply {
            this.height = height
        }.apply {
            ivPortrait?.layoutParams = this
        }
    }

    fun init(context: Context?) {
        View.inflate(context, getLayoutId(), this)
        ivPortrait = findViewById(R.id.ivPortrait)
        tvNickName = findViewById(R.id.tvNickName)
        iftvOperate = findViewById(R.id.iftvOperate)
        iftvMicFlag = findViewById(R.id.iftvMicFlag)
        flLoading = findViewById(R.id.flLoading)
    }

    /**
     * Passes url with 200 and 200 to PictureUtil.getImageThumbUrl and crops the result to a
     * circle. It shows app_default_user_cover while loading and on failure.
     */
    fun loadRemotePortrait(url: String?) {
        Glide.with(context).load(PictureUtil.getImageThumbUrl(url, 200, 200))
            .circleCrop()
            .placeholder(R.mipmap.app_default_user_cover)
            .error(R.mipmap.app_default_user_cover)
            .into(ivPortrait!!)
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE, like the other visibility setters.
     */
    fun setLoadingVisibility(visibility: Int) {
        flLoading?.visibility = visibility
    }

    fun setMicFlagVisibility(visibility: Int) {
        iftvMicFlag?.visibility = visibility
    }

    fun setNickNameSize(textSize: Float) {
        tvNickName?.textSize = textSize
    }

    fun setNickNameText(text: String) {
        tvNickName?.text = text
    }

    /**
     * bg is a drawable resource id.
     */
    fun setOperateBg(bg: Int) {
        iftvOperate?.setBackgroundResource(bg)
    }

    /**
     * Public counterpart of setPortraitSize for the operate view; width and height are in pixels.
     */
    fun setOperateSize(width: Int, height: Int) {
        iftvOperate?.layoutParams?.apply {
            this.width = width
        }?.apply {
            this.height = height
        }.apply {
            iftvOperate?.layoutParams = this
        }
    }

    fun setOperateText(text: String) {
        iftvOperate?.text = text
    }

    fun setOperateTextColor(color: Int) {
        iftvOperate?.setTextColor(color)
    }

    fun setOperateTextSize(textSize: Float) {
        iftvOperate?.textSize = textSize
    }

    fun setOperateVisibility(visibility: Int) {
        iftvOperate?.visibility = visibility
    }
}
