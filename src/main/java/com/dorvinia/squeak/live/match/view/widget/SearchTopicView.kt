/*
 * A topic bar that shows the current topic text and, when tapped, opens a tips dialog. It keeps
 * one dialog at a time, creating it on demand and dropping the reference when it is closed.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.view.dialog.TipsTopicDialog
import kotlinx.android.synthetic.main.include_search_topic.view.*

/**
 * 搜索话题栏，点击弹出话题提示弹窗
 */
class SearchTopicView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var mTipsTopicDialog: TipsTopicDialog? = null

    fun setTopic(topic: String) {
        tvSearchTopic.text = topic
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.include_search_topic, this)

        setOnClickListener {
            // Reuses an open dialog instead of stacking a second one on repeat taps.
            if (mTipsTopicDialog == null) {
                mTipsTopicDialog = TipsTopicDialog(context) {
                    it.dismiss()
                    mTipsTopicDialog = null
                }.apply {
                    // Clears the reference on any dismissal, including back press or an outside
                    // tap, so the next tap builds a fresh dialog.
                    setOnDismissListener {
                        mTipsTopicDialog = null
                    }
                }
            }
            mTipsTopicDialog?.run {
                show()
            }
        }
    }

}
