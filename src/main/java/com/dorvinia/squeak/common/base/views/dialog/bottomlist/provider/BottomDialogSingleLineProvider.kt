/*
 * Binds plain rows for the multitype list. Each bind passes the item and its adapter position to
 * the holder. The holder writes the title, picks the text colour from isRed, shows or hides the
 * divider by position, and passes clicks with the position and item to the optional listener.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.TYBottomListDialog
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomSingleLineInfo

class BottomDialogSingleLineProvider(var onItemClickListener: TYBottomListDialog.IOnItemClickListener? = null) : ItemViewBinder<TYBottomSingleLineInfo, BottomDialogSingleLineProvider.MyViewHolder>() {

    inner class MyViewHolder(var holderItemView: View) :  RecyclerView.ViewHolder(holderItemView){
        fun setData(item: TYBottomSingleLineInfo, position:Int){
            holderItemView.findViewById<TextView>(R.id.tvDialogItemTitle).text = item.title
            // When isRed is set the text uses the function_danger colour, and otherwise black_90;
            // both are resolved through the asColor extension.
            holderItemView.findViewById<TextView>(R.id.tvDialogItemTitle).setTextColor(if (item.isRed) R.color.function_danger.asColor() else R.color.black_90.asColor())
            // the divider is hidden above the first item
            holderItemView.findViewById<View>(R.id.tvListLine).isVisible =position != 0
            // Clicks are taken on the listSingleView container rather than the whole itemView;
            // with a null listener they are ignored.
            holderItemView.findViewById<ConstraintLayout>(R.id.listSingleView).setOnClickListener {
                onItemClickListener?.onItemClick(position,item,it)
            }
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, item: TYBottomSingleLineInfo) {
        // bindingAdapterPosition counts every row in the adapter, so with a head row at 0 the
        // first single line row sits at 1 and still shows its divider.
        holder.setData(item,holder.bindingAdapterPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MyViewHolder {
        return MyViewHolder(inflater.inflate(R.layout.common_bottom_list_single_line_view, parent, false))
    }
}
