/*
 * Binds cancel rows for the multitype list. onCreateViewHolder inflates the cancel layout, and
 * onBindViewHolder passes the item and its adapter position to the holder. The holder sets the
 * label and sends a click on the whole row to the optional listener.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.TYBottomListDialog
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomCancelInfo

class BottomDialogCancelProvider(var onItemClickListener: TYBottomListDialog.IOnItemClickListener? = null) : ItemViewBinder<TYBottomCancelInfo, BottomDialogCancelProvider.MyViewHolder>() {

    inner class MyViewHolder(var holderItemView: View) :  RecyclerView.ViewHolder(holderItemView){
        fun setData(item: TYBottomCancelInfo, position:Int){
            // An empty or null title leaves the label as the layout defines it, so callers may
            // omit the text.
            if(!item.title.isNullOrEmpty()){
                holderItemView.findViewById<TextView>(R.id.tvDialogCancel).text = item.title
            }
            // The position passed on is the one read at bind time; with no listener set, a click
            // does nothing.
            this.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(position,item,it)
            }
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, item: TYBottomCancelInfo) {
        holder.setData(item,holder.bindingAdapterPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MyViewHolder {
        return MyViewHolder(inflater.inflate(R.layout.common_bottom_list_cancel_view, parent, false))
    }
}
