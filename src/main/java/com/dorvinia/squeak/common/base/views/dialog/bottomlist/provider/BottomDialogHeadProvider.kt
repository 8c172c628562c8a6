/*
 * Binds head rows for the multitype list. The holder, inflated from the head layout, copies the
 * item's title into its title view on each bind, and no click handling is attached.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomHeadInfo

class BottomDialogHeadProvider : ItemViewBinder<TYBottomHeadInfo, BottomDialogHeadProvider.MyViewHolder>(){

    inner class MyViewHolder(var holderItemView: View) :  RecyclerView.ViewHolder(holderItemView){
        fun setData(item: TYBottomHeadInfo){
            // Unlike the cancel row, the title is set every time, so a null title shows as empty
            // text.
            holderItemView.findViewById<TextView>(R.id.tvDialogTitle).text = item.title
        }
    }

     override  fun onBindViewHolder(holder: MyViewHolder, item: TYBottomHeadInfo) {
        holder.setData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MyViewHolder {
        return MyViewHolder(inflater.inflate(R.layout.common_bottom_list_head_view, parent, false))
    }
}
