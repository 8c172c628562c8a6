/*
 * On every touch it dispatches or handles, this layout tells its parent class whether to skip
 * interception. Touches within the top 120dp skip interception unless forced interception has been
 * turned on through the setter.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.dorvinia.squeak.base.base.utils.getDpFloat

/**
 * 麦上群聊模式 父View
 */
class GroupSpaceChatConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GroupSpacePartyConstraintLayout(context, attrs, defStyleAttr) {

    //点击顶部120dp内是否分发点击事件
    private var isForceIntercept = false

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // For a touch at y = 100dp this passes true when forcing is off and false when forcing is
        // on.
        setNotIntercept(!isForceIntercept && event.y <= getDpFloat(120))
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        setNotIntercept(!isForceIntercept && event.y <= getDpFloat(120))
        return super.onTouchEvent(event)
    }

    fun setIsForceIntercept(isForceIntercept: Boolean){
        this.isForceIntercept = isForceIntercept
    }
}
