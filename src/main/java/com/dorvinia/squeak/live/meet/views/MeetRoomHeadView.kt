/*
 * Inflates meet_room_head_layout into this ConstraintLayout and keeps a reference to its
 * headRootView child; the attribute set is passed along but never read.
 */
package com.dorvinia.squeak.live.meet.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.live.R

class MeetRoomHeadView(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet, 0) {
    private var headRootView: View? = null

    private fun getLayoutId(): Int {
        return R.layout.meet_room_head_layout
    }

    init {
        init(context, attributeSet)
    }

    fun init(context: Context?, attributeSet: AttributeSet?) {
        View.inflate(context, getLayoutId(), this)
        headRootView = findViewById(R.id.headRootView)

    }

}
