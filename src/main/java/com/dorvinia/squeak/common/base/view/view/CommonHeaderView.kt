/*
 * Header bar view that inflates common_include_header, binds a back icon, a title and an action
 * button, and forwards their clicks to the backAction and doneAction callbacks before reporting
 * each click to SensorsData tracking. Construction inflates the layout, looks up the views, then
 * reads the XML attributes, passing title, icon text, enable and visibility through the same
 * public setters callers use later.
 */
package com.dorvinia.squeak.common.base.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.asString

class CommonHeaderView @JvmOverloads constructor(context: Context, val attr: AttributeSet? = null, val def: Int = 0) :
    FrameLayout(context, attr, def) {

    /**
     * Order matters: initAttrs calls setters that touch the lateinit views, so running it before
     * initView would throw.
     */
    init {
        inflate(context, R.layout.common_include_header, this)
        initView()
        initAttrs()
    }

    private fun initAttrs() {
        val ta = context.obtainStyledAttributes(attr, R.styleable.CommonHeaderView)
        val backIcon = ta.getText(R.styleable.CommonHeaderView_backIconFont)
        val title = ta.getText(R.styleable.CommonHeaderView_title)
        val actionButtonText = ta.getText(R.styleable.CommonHeaderView_actionText)
        // With no XML values the action button ends up enabled but hidden, because actionVisible
        // defaults to false.
        val actionButtonEnable = ta.getBoolean(R.styleable.CommonHeaderView_actionEnable, true)
        val actionButtonVisible = ta.getBoolean(R.styleable.CommonHeaderView_actionVisible, false)
        ta.recycle()
        // Missing text attributes are skipped, so the views keep whatever text the layout already
        // holds.
        title?.run { this@CommonHeaderView.setTitle(this) }
        backIcon?.run { this@CommonHeaderView.setBackIcon(this) }
        actionButtonText?.run { this@CommonHeaderView.setActionText(this) }
        this@CommonHeaderView.setActionEnable(actionButtonEnable)
        this@CommonHeaderView.setActionVisible(actionButtonVisible)
    }

    private lateinit var tvTitle: TextView
    private lateinit var btnEnd: CommonButton
    private lateinit var iftStart: IconFontTextView


    private fun initView() {
        iftStart = findViewById(R.id.iftStart)
        tvTitle = findViewById(R.id.tvTitle)
        btnEnd = findViewById(R.id.btnEnd)
        // Tracking runs even when doneAction is null, so every tap is reported.
        btnEnd.setOnClickListener {
            doneAction?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        iftStart.setOnClickListener {
            backAction?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * action button 点击回调
     */
    var doneAction: (() -> Unit)? = null

    /**
     * back button 点击回调
     */
    var backAction: (() -> Unit)? = null


    /**
     * Inverts the flag: setActionEnable(false) calls btnEnd.setDisable(true).
     */
    fun setActionEnable(enable: Boolean) = btnEnd.setDisable(!enable)
    fun getActionEnable() = !btnEnd.isDisable

    fun setActionVisible(visible: Boolean) {
        btnEnd.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns false for both GONE and INVISIBLE.
     */
    fun getActionVisible() = btnEnd.visibility == View.VISIBLE

    /**
     * The resource id is turned into text through asString before it reaches the button.
     */
    fun setActionText(@StringRes resId: Int) = btnEnd.setText(asString(resId))
    fun setActionText(text: CharSequence) = btnEnd.setText(text)

    fun setBackIcon(@StringRes resId: Int) = iftStart.setText(resId)
    fun setBackIcon(text: CharSequence) = iftStart.setText(text)

    /**
     * A null title leaves the current text unchanged rather than clearing it.
     */
    fun setTitle(text: CharSequence?) {
        text?.let { tvTitle.text = it }
    }




}
