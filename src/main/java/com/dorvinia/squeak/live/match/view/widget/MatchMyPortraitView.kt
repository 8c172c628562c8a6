/*
 * Holds the user's own portrait image and decides, per touch gesture, whether a horizontal drag
 * stays with this view or goes back to the parent. The decision uses the finger's last x position
 * and isMatching: a drag toward the layout's end direction is handed to the parent unless a match
 * is in progress.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.live.R
import kotlinx.android.synthetic.main.layout_match_my_portrait.view.*

/**
 * 头像所在的viewgroup
 */
class MatchMyPortraitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InterceptConstraintLayout(context, attrs, defStyleAttr) {

    // x of the last move that stayed with this view; the next move is measured against it.
    private var beforeX = 0f
    var isMatching = false

    /** The portraits of the users online for matching, which the online page hands this view. */
    var portraitUrl: List<String> = emptyList()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_match_my_portrait,this)
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                beforeX = ev.x
               // Claims the gesture from the start so the parent cannot intercept it before the
               // direction is known.
               parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Example in LTR: down at x=100, move to 90 gives diffX -10, which is kept and
                // sets beforeX to 90; a move to 95 gives +5, so the parent is allowed to intercept
                // and this view returns false.
                val diffX = ev.x - beforeX
                if (RTLUtil.isRTL()) {
                    if (diffX < 0 && !isMatching) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                } else {
                    if (diffX > 0 && !isMatching) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                }
                // Only reached when the move stays here, so beforeX follows the finger until the
                // drag turns.
                beforeX = ev.x
            }
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    val myPortraitView: ImageView
        get() = ivMyPortrait

    // w and h are in dp and are converted to pixels before the portrait's layout params are
    // reassigned.
    fun setMyPortraitView(w: Float, h: Float) {
        val layoutParams = ivMyPortrait.layoutParams
        layoutParams.width = ViewUtils.dipToPx(w)
        layoutParams.height = ViewUtils.dipToPx(h)
        ivMyPortrait.layoutParams = layoutParams
    }

}
