/*
 * A popup panel for one group member with two actions, making the member staff and removing them
 * from the group. It inflates its layout and wires both rows to a single listener that the caller
 * sets later. The caller can also relabel the staff row or hide it.
 */
package com.dorvinia.squeak.im.group.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.im.R

class GroupMemberItemPopupView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * This is null until setOnItemClickListener is called, and the safe calls drop any clicks made
     * before then.
     */
    private var onItemClickListener: OnItemClickListener? = null

    init {
        inflate(context, R.layout.im_group_member_item_popup, this)
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.llAsStaff).setOnClickListener {
            onItemClickListener?.onMemberStaff()
        }
        findViewById<LinearLayout>(R.id.llRemoveGroup).setOnClickListener {
            onItemClickListener?.onMemberRemove()
        }
    }

    fun setMemberStaffText(text: String) {
        findViewById<TextView>(R.id.tvAsStaff).text = text
    }

    fun setMemberStaffTextVisibility(visible: Boolean) {
        findViewById<LinearLayout>(R.id.llAsStaff).visibility = if (visible) View.VISIBLE else View.GONE
        // The separator line is hidden and shown together with the staff row, so no stray divider
        // is left when only the remove row is visible.
        findViewById<View>(R.id.line).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onMemberStaff()
        fun onMemberRemove()
    }
}
