/*
 * A bottom-anchored rating dialog that keeps the latest score from a ScoreLevelView and enables
 * the submit view only while that score is positive. The constructor sets the content, then the
 * window attributes, then looks up the views; initView must come after setContentView because
 * findViewById searches the inflated layout. Each score change first logs an analytics click event
 * carrying the score, then updates the stored score and the submit view's state.
 */
package com.dorvinia.squeak.common.base.views.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.views.widget.ScoreLevelView
import com.dorvinia.squeak.common.R

class ScoreDialog(context: Context, themeResId: Int) : PriorityDialog(context, themeResId) {

    var scoreLevel: ScoreLevelView? = null
    var now: TextView? = null
    /**
     * Holds the last value reported by the score callback and stays 0 until the user picks a
     * score.
     */
    var score: Int = 0

    init {
        setContentView(R.layout.dialog_base_score)
        setWindowWH()
        initView()
    }

    private fun initView() {
        scoreLevel = findViewById(R.id.scoreLevel)
        now = findViewById(R.id.submit)

        scoreLevel?.callback = object : ScoreLevelView.onScoreCallback {
            override fun onScore(res: Int) {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "exclusive_id","AC2021121501",
                    "\$title", "TIYA评分弹窗",
                    "\$element_name", "评分",
                    "page_type", "home_setting",
                    "business_num", res)
                score = res
                // For example, res 3 gives white text and a clickable submit view, while res 0
                // gives grey text and disables it.
                if (res > 0) {
                    now?.setTextColor(ResUtil.getColor(R.color.white))
                    now?.isClickable = true
                    now?.isEnabled = true
                } else {
                    now?.setTextColor(ResUtil.getColor(R.color.color_C1C1C3))
                    now?.isClickable = false
                    now?.isEnabled = false
                }
            }
        }
    }

    private fun setWindowWH() {
        window?.let {
            val lp: WindowManager.LayoutParams = it.attributes
            it.setDimAmount(0.6f)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.bottomDialogInOutAnimaStyle)
            // The dialog spans the full width, and its height wraps the layout under a 0.6 dim.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The edited params are assigned back so the window applies them.
            it.attributes = lp
        }
    }
}
