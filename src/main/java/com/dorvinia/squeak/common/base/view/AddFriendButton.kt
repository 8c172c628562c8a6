/*
 * A frame layout that inflates the add-friend status layout into itself and switches between two
 * view groups, the add button and a loading indicator. Callers change state with the two show
 * methods, and each makes one group visible and hides the other.
 */
package com.dorvinia.squeak.common.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R

class AddFriendButton @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defaultStyle: Int = 0
) : FrameLayout(context, attr, defaultStyle) {
    val fl: IconFontTextView
    val groupShowAddBtn: Group
    val groupShowLoading: Group
    val tv_show: TextView
    init {
        // The layout must be attached to this frame layout before the findViewById lookups below,
        // because they search its inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_add_friend_show_status, this, true)

        fl = findViewById(R.id.fl)
        groupShowAddBtn = findViewById(R.id.group_show_add_btn)
        groupShowLoading = findViewById(R.id.group_show_loading)
        tv_show = findViewById(R.id.tv_show)
    }

    /**
     * 展示可以添加的按钮状态
     */
    fun showAddFriendBtn() {
        groupShowAddBtn.visible()
        groupShowLoading.gone()
    }

    /**
     * 展示loading
     */
    fun showLoading() {
        groupShowAddBtn.gone()
        groupShowLoading.visible()
    }
}
