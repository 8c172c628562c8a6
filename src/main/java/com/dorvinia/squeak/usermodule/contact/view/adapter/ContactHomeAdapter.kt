/*
 * Fills an indexed contact list with two kinds of row: index title rows that show a section
 * letter, and content rows that show one friend from a ContactEntity. The IndexableAdapter base
 * calls the create and bind hooks for each kind. Title rows are held by IndexVH and content rows
 * by ContentVH, and each bind hook casts its holder to the matching class.
 */
package com.dorvinia.squeak.usermodule.contact.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.usermodule.contact.bean.ContactEntity
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeFriendIndexItemBinding
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeFriendItemBinding

import me.yokeyword.indexablerv.IndexableAdapter

/**
 * 通讯录分组adapter
 */
class ContactHomeAdapter(val context: Context) : IndexableAdapter<ContactEntity>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The cast assumes the index item layout's root view is a TextView; any other root throws
     * ClassCastException.
     */
    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder?, indexTitle: String?) {
        ((holder as IndexVH).itemView as TextView).text = indexTitle
    }

    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val binding = UserContactHomeFriendItemBinding.inflate(mInflater, parent, false)
        return ContentVH(binding)
    }


    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val binding = UserContactHomeFriendIndexItemBinding.inflate(mInflater, parent, false)
        return IndexVH(binding)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, entity: ContactEntity?) {
        (holder as ContentVH).bindData(entity)
    }

    private class IndexVH(binding: UserContactHomeFriendIndexItemBinding) : RecyclerView.ViewHolder(binding.root)
    private class ContentVH(val binding: UserContactHomeFriendItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindData(entity: ContactEntity?) {
            // A null entity or a null friendEntity leaves the row's views and click listener
            // untouched.
            entity?.run {
                friendEntity?.run {
                    binding.tvNickName.text = friendEntity?.nickname
                    binding.ivAvatar.loadAvatarWithCircleBorder(friendEntity?.portrait)
                    // A click starts the friend center activity for this friend's userId, passing
                    // 29 and an empty string as the remaining arguments.
                    RxViewUtil.setOnClickListeners({
                        NavActivityUtils.startFriendCenterActivity(itemView.context, entity.friendEntity.userId, 29, "")
                    }, itemView)
                }
            }
        }

    }
}
