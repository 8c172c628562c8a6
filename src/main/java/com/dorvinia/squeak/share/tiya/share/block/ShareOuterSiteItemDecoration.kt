package com.dorvinia.squeak.share.tiya.share.block

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.squeak.base.base.views.widget.android_tag_view.Utils

/**
 * The gap between the apps of the share sheet's outside-app row, and before the first one.
 */
class ShareOuterSiteItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = Utils.dp2px(parent.context, 16f).toInt()
        outRect.left = if (parent.getChildAdapterPosition(view) == 0) gap else gap / 2
    }
}
