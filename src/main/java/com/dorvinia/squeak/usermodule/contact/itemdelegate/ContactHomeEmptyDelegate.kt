/*
 * Shows the contact list's empty or error state as a single list row. The delegate inflates the
 * layout, and each bind maps the item's type to one mode of defaultPageView: a tip with text and
 * image for 0, a retry view that runs the constructor callback for 1, and hideAll for any other
 * value.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.ContactEmptyBean
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeEmptyItemBinding

/**
 * retryCallback comes from the owner of the delegate and is run only from the retry view, so the
 * owner decides how to reload.
 */
class ContactHomeEmptyDelegate(val retryCallback: () -> Unit) : ItemViewDelegate<ContactEmptyBean, ContactHomeEmptyDelegate.VH>() {

    override fun onBindViewHolder(holder: VH, item: ContactEmptyBean) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        val binding = UserContactHomeEmptyItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    inner class VH(val binding: UserContactHomeEmptyItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(item: ContactEmptyBean) {
            if (item.type == 0) {
                //空布局
                binding.defaultPageView.showTipView(
                    asString(R.string.还没有好友噢),
                    R.drawable.img_contact_none_logo
                )
            } else if (item.type == 1) {
                //错误重试
                binding.defaultPageView.showRetryView {
                    retryCallback.invoke()
                }
            } else {
                //其它
                binding.defaultPageView.hideAll()
            }
        }
    }
}
