/*
 * A ConstraintLayout that inflates its own content and hands the floating operate panel to a
 * MeetFloatOperateBlock. The block is created only in init, so showOperateView and hideOperateView
 * do nothing until init has run and again after onDestroy. The block gets the party id through a
 * provider whose getter reads mPartyId each time, so the id stored by init is what it sees.
 * release forwards to the block but keeps it, while onDestroy also drops it.
 */
package com.dorvinia.squeak.live.party.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.mini.block.MeetFloatOperateBlock

class MeetFloatOperateLayout : ConstraintLayout {

    private var mMeetFloatOperateBlock: MeetFloatOperateBlock? = null
    /**
     * Stays 0 until init stores the real id.
     */
    private var mPartyId: Long = 0


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.party_meet_operate_mini_float_layout, this)
    }


    private fun initViewModel(fragment: BaseFragment) {

    }

    private fun initBlock(fragment: BaseFragment) {
        mMeetFloatOperateBlock = MeetFloatOperateBlock(fragment, this, object : MeetFloatOperateBlock.IProvider {
            override val partyId: Long get() {
                return mPartyId
            }
        })
    }

    fun init(fragment: BaseFragment, partyId: Long) {
        // Stored before the block is built so the provider returns the right id from the first
        // read.
        mPartyId = partyId
        initBlock(fragment)
    }

    fun onDestroy() {
        if (null != mMeetFloatOperateBlock) {
            mMeetFloatOperateBlock?.onDestroy()
            // Clearing the reference turns later show, hide and release calls into no-ops until
            // init is called again.
            mMeetFloatOperateBlock = null
        }
    }

    fun release() {
        mMeetFloatOperateBlock?.release()
    }

    fun showOperateView(){
        if(null != mMeetFloatOperateBlock){
            mMeetFloatOperateBlock?.showOperate()
        }
    }

    fun hideOperateView(){
        if(null != mMeetFloatOperateBlock){
            mMeetFloatOperateBlock?.hideOperate()
        }
    }

}
