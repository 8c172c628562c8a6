/*
 * Renders one popup menu row and reports taps on it. MultiTypeAdapter calls onCreateViewHolder to
 * inflate a row and onBindViewHolder to fill it. The holder's setData hides the divider on the
 * first row and shows the icon font glyph only when one is given. It then sets the title and
 * installs a click handler that passes the item and its position to the optional listener.
 */
package com.dorvinia.squeak.common.base.views.dialog.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible

class CommonPopupItemDelegate(val itemClickListener: OnItemClickListener? = null) : ItemViewDelegate<TYPopWindowItemBean, CommonPopupItemDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: TYPopWindowItemBean) {
        holder.setData(item,itemClickListener)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.common_content_popup_item_view,parent,false))


    /**
     * The child views are found once per holder and kept as nullable fields. If the layout lacks
     * an id, the safe calls simply skip that view.
     */
    class ViewHolder(itemView : View): RecyclerView.ViewHolder(itemView) {

        var mContext: Context? =null
        var clContentLayout: View? = null
        var line: View? = null
        var iftvIcon: IconFontTextView? = null
        var tvPopTitle: TextView? = null

        init {
            mContext = itemView.context
            clContentLayout = itemView.findViewById(R.id.clContentLayout)
            line = itemView.findViewById(R.id.line)
            iftvIcon = itemView.findViewById(R.id.iftvIcon)
            tvPopTitle = itemView.findViewById(R.id.tvPopTitle)
        }

        fun setData(itemDate: TYPopWindowItemBean, itemClickListener: OnItemClickListener?) {
            // Row 0 has no divider above it, while every later row shows one.
            line?.visibility = if (this.bindingAdapterPosition == 0) View.GONE else View.VISIBLE
            if (itemDate.iconfont.isNullOrEmpty()) {
                iftvIcon?.setGone()
            } else {
                iftvIcon?.setVisible()
                iftvIcon?.text = itemDate.iconfont
            }
            tvPopTitle?.text = itemDate.title

            // A new listener is set on each bind, so a tap reports the item currently bound. The
            // position is read at tap time, and the click is then also recorded for analytics
            // tracking.
            clContentLayout?.setOnClickListener {
                itemClickListener?.onItemClick(itemDate,bindingAdapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: TYPopWindowItemBean, position: Int)
    }
}
