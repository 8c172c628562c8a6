/*
 * Draws divider rows built in code rather than from a layout file. Each divider is a black_08
 * view, full width and 0.5 dp tall, with a 16 dp inset on both sides. On bind, the DividerBean's
 * marginTop becomes the view's top margin.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.im.R

class TagDividerViewDelegate() : ItemViewDelegate<DividerBean, TagDividerViewDelegate.ViewHolder>() {
    class ViewHolder(val binding: View) : RecyclerView.ViewHolder(binding)

    override fun onBindViewHolder(holder: ViewHolder, item: DividerBean) {
        /**
         * If the layout params are not margin params, bind returns and leaves the view unchanged.
         */
        val lp = holder.binding.rootView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        /**
         * Assigned as is, with no dp conversion, so marginTop is taken as pixels.
         */
        lp.topMargin = item.marginTop
        holder.binding.rootView.layoutParams = lp
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View(context).apply {
            setBackgroundColor(ResUtil.getColor(R.color.black_08))
            // Margin params are set here so the cast in onBindViewHolder succeeds.
            val marginLayoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, 0.5f.getDp()
            )
            marginLayoutParams.marginStart = 16.getDp()
            marginLayoutParams.marginEnd = 16.getDp()
            layoutParams = marginLayoutParams
        }

        return ViewHolder(view)
    }
}
