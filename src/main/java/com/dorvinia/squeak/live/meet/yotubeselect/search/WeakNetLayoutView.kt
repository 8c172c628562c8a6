/*
 * Shows either a loading spinner or a retry message, switching between them through
 * changeToProgress and changeToRetry. The curIsShowProgress flag set by those two methods decides
 * whether a click anywhere on the view reaches the callback given to setRetryClick.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.live.R

class WeakNetLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val tvRrrorRetry: TextView
    private val progressBar: ProgressBar
    /**
     * Stays null until setRetryClick runs, so clicks before then do nothing.
     */
    private var clickRetryClick: ((WeakNetLayoutView) -> Unit)? = null
    private var curIsShowProgress = false

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_weak_net_youtube_select, this, true)
        tvRrrorRetry = findViewById(R.id.tv_error_retry)
        progressBar = findViewById(R.id.progressBar)
        // The view starts in the retry state, so a click before any changeToProgress call already
        // reaches the callback.
        changeToRetry()
        // Retry is only triggered while the retry text is shown, not during loading
        setOnClickListener {
            if (!curIsShowProgress) {
                clickRetryClick?.invoke(this)
            }
        }
    }

    fun changeToProgress() {
        curIsShowProgress = true
        progressBar.visible()
        tvRrrorRetry.gone()
    }

    fun changeToRetry() {
        curIsShowProgress = false
        progressBar.gone()
        tvRrrorRetry.visible()
    }

    fun setRetryClick(clickRetryClick: (WeakNetLayoutView) -> Unit) {
        this.clickRetryClick = clickRetryClick
    }
}
