package com.dorvinia.squeak.usermodule.friendpage.recommend.showavatar

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.common.base.utils.RTLUtil

/**
 * The recommended avatars overlap a little: every avatar after the first is pulled 8dp under the
 * one before it (towards the start edge, so right in RTL layouts).
 */
class ShowAvatarItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) {
            return
        }
        if (RTLUtil.isRTL()) {
            outRect.right = -getDp(8)
        } else {
            outRect.left = -getDp(8)
        }
    }
}
